/*
 * Shrinks an image file for upload. It reads only the bounds first, decodes with a power-of-two
 * sample size, scales so the longest side is at most MAX_SIZE, rotates by the angle from
 * readPictureDegree and writes JPEG at QUALITY to destPath. A missing file, an undecodable image
 * or a failed compress or save is thrown as IOException.
 */
package com.core.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.core.lib.utils.main.FileUtilBase;
import com.core.lib.utils.main.ImageUtilBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片压缩：按最长边不超过MAX_SIZE缩小，摆正EXIF方向，以JPEG保存
 */
public class ImageCompressUtils {

	private static final int MAX_SIZE = 1280;
	private static final int QUALITY = 80;

	/**
	 * 压缩srcPath的图片保存到destPath
	 *
	 * @throws IOException 读不出图片或写文件失败
	 */
	public static void CompressImageFile(String srcPath, String destPath) throws IOException {
		if (srcPath == null || !new File(srcPath).isFile()) {
			throw new IOException("image not found: " + srcPath);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("not an image: " + srcPath);
		}
		int sampleSize = 1;
		// Sampling stops while the long side is still above MAX_SIZE, keeping detail for the exact
		// scale below: a 5000px side gives sample 2 (2500 is not above 2560), then scaling to
		// 1280.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE * 2) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			throw new IOException("decode failed: " + srcPath);
		}
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide > MAX_SIZE) {
			// For example a 2500x1875 decode gives scale 0.512 and a 1280x960 result.
			float scale = (float) MAX_SIZE / longSide;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			// createScaledBitmap can return the source itself, and recycling it then would destroy
			// the result.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		bitmap = ImageUtilBase.rotaingImageView(ImageUtilBase.readPictureDegree(srcPath), bitmap);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)
				|| !FileUtilBase.saveFile(destPath, out.toByteArray(), false)) {
			throw new IOException("compress failed: " + destPath);
		}
	}
}
