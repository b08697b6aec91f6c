package sg.dravanix.desheng.app.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 提供全局共用的BitmapUtils实例
 */
public class BitmapHelp {
    private static BitmapUtils bitmapUtilsCommon;//提供通用的Bitmaputils
    private static BitmapUtils bitmapUtilsHeadIcon;//提供专门用于头像的Bitmaputils

    private BitmapHelp() {
    }

    /**
     * @param appContext
     * @return a BitmapUtils instance
     */
    public static BitmapUtils getBitmapUtils(Context appContext) {
        // Lazily created without synchronization; the first context passed is kept for the life of
        // the process.
        if (bitmapUtilsCommon == null) {
            bitmapUtilsCommon = new BitmapUtils(appContext);
        }
        return bitmapUtilsCommon;
    }

    /**
     * return the bitmapUtils instance for user's head icon
     *
     * @param appContext
     * @param diskCachePath
     * @return
     */
    public static BitmapUtils getBitmapUtils(Context appContext, String diskCachePath) {
        // Created once; later calls return the same instance even if a different diskCachePath is
        // passed.
        if (bitmapUtilsHeadIcon == null)
            bitmapUtilsHeadIcon = new BitmapUtils(appContext, diskCachePath);//比如H:/myphotos/aaa;

        return bitmapUtilsHeadIcon;
    }

}
