/*
 * Forwards activity resume, pause and touch events to the Bugtags SDK, and can switch off Umeng's
 * automatic activity duration tracking. Every call is skipped while the static DEBUG flag is true.
 * Any Exception the SDK throws is swallowed, so reporting failures do not reach the calling
 * activity.
 */
package com.core.lib.utils.main;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.umeng.analytics.MobclickAgent;

public class BugtagHelper {
    public static boolean mOpenActivityDurationTrack = true;
    public static boolean DEBUG = false;

    /**
     * Runs only when DEBUG is false. The flag is cleared before the SDK call, so it reads false
     * even if that call throws.
     */
    public static void openActivityDurationTrack() {
        if (!DEBUG) {
            mOpenActivityDurationTrack = false;
            try {
                MobclickAgent.openActivityDurationTrack(false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delegates with an empty name, which the two-argument overload ignores anyway.
     */
    public static void onResume(FragmentActivity context) {
        onResume(context, "");
    }

    public static void onPause(FragmentActivity context) {
        onPause(context, "");
    }

    /**
     * customName is ignored here; only the activity is handed to Bugtags.
     */
    public static void onResume(FragmentActivity context, String customName) {
        if (!DEBUG) {
            try {
                Bugtags.onResume(context);
            } catch (Exception e) {
            }
        }
    }


    public static void onPause(FragmentActivity context, String customName) {
        if (!DEBUG) {
            try {
                Bugtags.onPause(context);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Meant to be called from the activity's dispatchTouchEvent so Bugtags sees every touch before
     * the view tree handles it.
     */
    public static void onDispatchTouchEvent(FragmentActivity context, MotionEvent ev) {
        if (!DEBUG) {
            try {
                Bugtags.onDispatchTouchEvent(context, ev);
            } catch (Exception e) {
            }
        }
    }
}
