/*
 * Loads a head image URL into an ImageView through UniversalImageLoadTool, with the given default
 * image, and does nothing when the view is null.
 */
package sg.dravanix.desheng.app.utils;

import android.widget.ImageView;

import com.core.lib.utils.photo.UniversalImageLoadTool;

/**
 * 头像加载：空地址或加载失败时显示默认图。
 */
public class HeadIconLoadUtil {

    public static void displayImage(int resIconDefaultId, String photoUrl, ImageView iconImage) {
        if (iconImage == null) {
            return;
        }
        UniversalImageLoadTool.disPlayOrign(photoUrl, iconImage, resIconDefaultId);
    }
}
