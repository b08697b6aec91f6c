// Stand-in for RxTools' com.vondear.rxtools.RxDataTool (RxTools is not served here).
package com.vondear.rxtools;

public class RxDataTool {

    private RxDataTool() {
    }

    /**
     * @return the number the text holds, or 0 when it is empty or not a number
     */
    public static int stringToInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
