/*
 * Declares the FLASHLIGHT permission name as a constant for code to reference.
 */
package sg.dravanix.desheng;

public final class Manifest {
  public static final class permission {
    public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
  }
}
