// Stand-in for RxTools' com.vondear.rxtools.RxSPTool (RxTools is not served here): strings kept in
// the app's SharedPreferences.
package com.vondear.rxtools;

import android.content.Context;
import android.content.SharedPreferences;

public class RxSPTool {
    private static final String PREFS_NAME = "RxSPTool";

    private RxSPTool() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored string, or "" when there is none
     */
    public static String getContent(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putContent(Context context, String key, String content) {
        prefs(context).edit().putString(key, content).apply();
    }
}
