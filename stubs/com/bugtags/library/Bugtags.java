// Stand-in for the Bugtags SDK's com.bugtags.library.Bugtags (not served here). The bug-reporting
// service is not rebuilt: the activity hooks BugtagHelper calls do nothing.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {

    private Bugtags() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
