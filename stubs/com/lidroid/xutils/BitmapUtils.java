// Stand-in for xUtils' com.lidroid.xutils.BitmapUtils (xUtils is not served here). It hands the
// loading, caching and display of pictures on to universal-image-loader's ImageLoader, which
// MyApplication sets up (with its disk cache in the app's temp folder) before any screen runs, with
// this instance's default placeholders, bitmap config and size limit.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class BitmapUtils {
    private int mLoadingImage;
    private int mLoadFailedImage;
    private Bitmap.Config mBitmapConfig = Bitmap.Config.RGB_565;
    private BitmapSize mBitmapMaxSize;

    public BitmapUtils(Context context) {
    }

    /**
     * @param diskCachePath the app gives its temp folder, where its ImageLoader keeps its disk cache
     */
    public BitmapUtils(Context context, String diskCachePath) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        mLoadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        mLoadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        mBitmapMaxSize = maxSize;
        return this;
    }

    public void display(ImageView imageView, String uri) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(mLoadingImage)
                .showImageForEmptyUri(mLoadFailedImage)
                .showImageOnFail(mLoadFailedImage)
                .bitmapConfig(mBitmapConfig)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageSize targetSize = new ImageSize(mBitmapMaxSize.getWidth(), mBitmapMaxSize.getHeight());
        ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), options, targetSize, null, null);
    }

    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void clearDiskCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Clears both the memory and the disk cache.
     */
    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }
}
