package com.core.lib.utils.photo;

import android.graphics.Bitmap;

import com.core.lib.utils.main.ImageUtilBase;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 按图片文件的EXIF方向把 bitmap 转正；bitmap 为空时返回 null，无需旋转时原样返回
	 * @param bitmap 由 path 解码出的图片（可以是缩小后的）
	 * @param path 图片文件路径
	 */
	public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		// The EXIF orientation is read from the file, not from the bitmap, so downsampled bitmaps
		// and thumbnails turn the same way. An unreadable file gives 0, so the bitmap is returned
		// unchanged.
		int degree = ImageUtilBase.readPictureDegree(path);
		return ImageUtilBase.rotaingImageView(degree, bitmap);
	}
}
