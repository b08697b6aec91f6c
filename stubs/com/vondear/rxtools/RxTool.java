// Stand-in for RxTools' com.vondear.rxtools.RxTool (RxTools is not served here): keeps the
// application context the other Rx tools use.
package com.vondear.rxtools;

import android.content.Context;

public class RxTool {
    private static Context sContext;

    private RxTool() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("RxTool.init(Context) has not been called");
        }
        return sContext;
    }
}
