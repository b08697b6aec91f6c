/*
 * Holds generated data-binding ids: _all is 0 and test is 1.
 */
package sg.dravanix.desheng;

public class BR {
    public static final int _all = 0;

    public static final int test = 1;
}
