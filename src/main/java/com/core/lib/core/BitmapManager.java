/*
 * Clears the shared Universal Image Loader memory cache, skipping the call while the loader is not
 * initialised.
 */
package com.core.lib.core;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片内存缓存管理
 */
public class BitmapManager {

	/**
	 * 清空图片加载器的内存缓存，使之后的显示重新读取文件（如刚换过的头像）
	 */
	public static void clearBitmapMemoryCache() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
		}
	}
}
