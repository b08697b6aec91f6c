/*
 * Extends universal-image-loader's ImageViewAware so that each loaded bitmap, often a thumbnail,
 * is rotated by the original file's EXIF orientation before it is set on the ImageView.
 */
package com.core.lib.utils.photo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * ImageView 目标：显示前按原图的EXIF方向把图片转正
 */
public class RotateImageViewAware extends ImageViewAware {

	/** 原图的绝对路径，读EXIF方向用 */
	private String mPath;

	public RotateImageViewAware(ImageView imageView, String path) {
		super(imageView);
		mPath = path;
	}

	/**
	 * Runs when the loader sets the bitmap. BitmapUtil returns the same bitmap when the angle is
	 * 0.
	 */
	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		((ImageView) view).setImageBitmap(BitmapUtil.reviewPicRotate(bitmap, mPath));
	}
}
