/*
 * Declares an empty utility class with no members.
 */
package sz.itguy.utils;

public class BitmapUtil {
}
