/*
 * Static front end to the Universal Image Loader singleton, fetched once in a static initializer.
 * The display methods share one pattern. A null or empty URL sets the fallback resource directly
 * and returns. Otherwise a DisplayImageOptions is built per call and the load starts, with any
 * Exception or OutOfMemoryError swallowed. The methods differ in bitmap format, scaling, disk
 * caching and whether loading and failure use separate images. The remaining methods pass cache
 * clearing and pause, resume, stop and destroy straight to the loader, and checkImageLoader
 * reports whether it has been initialised.
 */
package com.core.lib.utils.photo;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 图片加载器
 */
public class UniversalImageLoadTool {

    private static ImageLoader imageLoader = null;

    static {
        imageLoader = ImageLoader.getInstance();
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static boolean checkImageLoader() {
        return imageLoader.isInited();
    }

    /**
     * Decodes as ARGB_8888 with no scale type set, keeping alpha at twice the memory of RGB_565.
     * For example, a 1000x1000 image takes about 4 MB here against about 2 MB in disPlay.
     */
    public static void disPlayOrign(String url, ImageView imaView, int pic_ID) {
        if (TextUtils.isEmpty(url)) {
            imaView.setImageResource(pic_ID);
            return;
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(pic_ID)
                .showImageForEmptyUri(pic_ID)
                .showImageOnFail(pic_ID)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).
                        build();
        // Swallowing OutOfMemoryError as well keeps an oversized image from crashing the caller;
        // the view keeps whatever it already showed.
        try {
            imageLoader.displayImage(url, imaView, options);
        } catch (Exception | OutOfMemoryError e) {

        }
    }


    public static void disPlay(String strURL, ImageView imaView, int pic_ID) {
        if (TextUtils.isEmpty(strURL)) {
            imaView.setImageResource(pic_ID);
            return;
        }
        // RGB_565 uses 2 bytes per pixel and drops alpha, and EXACTLY scales the decoded image to
        // the target view size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(pic_ID)
                .showImageForEmptyUri(pic_ID)
                .showImageOnFail(pic_ID)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new SimpleBitmapDisplayer()).
                        build();
        try {
            imageLoader.displayImage(strURL, imaView, options);
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Uses separate placeholders: load_default_pic_ID while loading, and load_error_pic_ID for an
     * empty URL or a failure. An empty URL therefore shows the error image, not the loading one.
     */
    public static void disPlay(String strURL, ImageView imaView, int load_default_pic_ID, int load_error_pic_ID) {
        if (TextUtils.isEmpty(strURL)) {
            imaView.setImageResource(load_error_pic_ID);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(load_default_pic_ID)
                .showImageForEmptyUri(load_error_pic_ID)
                .showImageOnFail(load_error_pic_ID)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new SimpleBitmapDisplayer()).
                        build();
        try {
            imageLoader.displayImage(strURL, imaView, options);
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * 不缓存图片处理
     */
    public static void disPlayNoCache(String strURL, ImageView imaView, int pic_ID) {
        if (TextUtils.isEmpty(strURL)) {
            imaView.setImageResource(pic_ID);
            return;
        }
        // Same options as disPlay but without cacheOnDisk, so the downloaded file is not kept on
        // disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(pic_ID)
                .showImageForEmptyUri(pic_ID)
                .showImageOnFail(pic_ID)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new SimpleBitmapDisplayer()).
                        build();
        try {
            imageLoader.displayImage(strURL, imaView, options);
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * 清除内存缓存
     */
    public static void clear() {
        imageLoader.clearMemoryCache();
    }

    /**
     * 清除内存缓存、磁盘缓存
     */
    public static void clearAllCache() {
        // The memory cache is cleared first, then the disk cache, so neither can serve an old
        // image afterwards.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }

    /**
     * 恢复加载器
     */
    public static void resume() {
        // The photo grid calls this when scrolling stops, after pause was called while it moved.
        imageLoader.resume();
    }

    /**
     * 暂停加载器
     */
    public static void pause() {
        imageLoader.pause();
    }

    /**
     * 停止加载器
     */
    public static void stop() {
        imageLoader.stop();
    }

    /**
     * 销毁加载器
     */
    public static void destroy() {
        // After destroy the loader must be initialised again before any display call can work.
        imageLoader.destroy();
    }
}
