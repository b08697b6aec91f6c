package com.core.lib.utils.photo;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 本地图片加载（相册网格用），交给 universal-image-loader
 */
public class LocalImageLoader {

	/**
	 * Created on the first getInstance; later calls ignore their context.
	 */
	private static LocalImageLoader mInstance = null;
	private ImageLoader mImageLoader;

	private LocalImageLoader(Context context) {
		mImageLoader = ImageLoader.getInstance();
		// The application normally sets the loader up; this covers a start without it.
		if (!mImageLoader.isInited()) {
			// The application context is used so that the shared loader holds no activity.
			mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static LocalImageLoader getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocalImageLoader(context);
		}
		return mInstance;
	}

	/**
	 * @param uri 图片地址（file://）
	 * @param imageAware 显示的目标
	 * @param defaultRes 加载中、失败时显示的图
	 */
	public void disPlay(String uri, ImageAware imageAware, int defaultRes) {
		// An empty uri shows defaultRes. Local files need no disk cache. EXIF is left to the
		// ImageAware, which knows the original file, since a thumbnail does not carry it.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		try {
			// RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha. EXACTLY decodes down
			// to the target's size. Loader failures, including running out of memory, are logged
			// rather than crashing the list.
			mImageLoader.displayImage(uri, imageAware, options);
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
