/*
 * Loads images into ImageViews through one shared xUtils BitmapUtils, falling back to a default
 * resource for empty URLs, and clears that instance's caches on request.
 */
package sg.dravanix.desheng.app.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import sg.dravanix.desheng.app.application.MyApplication;

public class BitmapLoadUtil {
    /**
     * Built when the class is first used, so the application instance must already exist;
     * BitmapHelp keeps the first head-icon instance it made, whatever cache path that one was
     * given.
     */
    public static BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(MyApplication.getInstance(),
            SdLocal.getTempFolder(MyApplication.getInstance()));//弄过一个常用的就行了

    public static void displayImage(int resIconDefaultId, final String photoUrl, final ImageView iconImage) {
        if (TextUtils.isEmpty(photoUrl)) {
            iconImage.setImageResource(resIconDefaultId);
        } else {

            bitmapUtils.configDefaultLoadingImage(resIconDefaultId);
            bitmapUtils.configDefaultLoadFailedImage(resIconDefaultId);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
            BitmapSize size = BitmapCommonUtils.getScreenSize(MyApplication.getInstance());
            // Caps decoded size at a third of the screen per side, e.g. 1080x1920 gives 360x640.
            bitmapUtils.configDefaultBitmapMaxSize(size.scaleDown(3));
            bitmapUtils.display(iconImage, photoUrl);
            System.gc();
        }
    }

    public static void clearAllCache() {
        bitmapUtils.clearMemoryCache();
        bitmapUtils.clearCache();
        bitmapUtils.clearDiskCache();
    }
}
