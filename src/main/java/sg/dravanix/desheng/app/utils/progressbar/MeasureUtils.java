/*
 * Reads the screen width in pixels from the context's current display metrics.
 */
package sg.dravanix.desheng.app.utils.progressbar;

import android.content.Context;

public class MeasureUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
