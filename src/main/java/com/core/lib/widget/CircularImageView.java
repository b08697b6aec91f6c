/*
 * An ImageView that clips its normal drawing to a circle inside the padding, rebuilding the clip
 * path on each draw from the current size.
 */
package com.core.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件内切圆裁剪后绘制
 */
public class CircularImageView extends ImageView {

	/**
	 * Reused on each draw so onDraw allocates no new path.
	 */
	private final Path mClipPath = new Path();

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Before layout there is no size to build a circle from, so drawing is skipped.
		if (width == 0 || height == 0) {
			return;
		}
		// The circle is the largest one inside the padding, centred in the view.
		float contentWidth = width - getPaddingLeft() - getPaddingRight();
		float contentHeight = height - getPaddingTop() - getPaddingBottom();
		// For example, a 100x80 view with padding of 10 on every side gives content of 80x60,
		// radius 30 and centre (50, 40).
		float radius = Math.min(contentWidth, contentHeight) / 2f;
		float cx = getPaddingLeft() + contentWidth / 2f;
		float cy = getPaddingTop() + contentHeight / 2f;
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);

		// Saving and restoring the canvas keeps the clip from affecting anything drawn after this
		// view's content.
		int saveCount = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
