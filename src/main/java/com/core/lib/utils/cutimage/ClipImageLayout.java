/*
 * Square image cropper. A zoomable image view and a border view fill this layout, so their
 * coordinates match the layout's, and both, like clip(), take the square from getClipRect(),
 * recomputed from the current size on each call. setImageView decodes the picture down-sampled to
 * at most MAX_DECODE_SIZE per side. The image view fits it to just cover the square, keeps it
 * between that scale and four times it, and shifts it back whenever a drag or pinch would uncover
 * the square. clip() draws the image view into a bitmap and cuts out the square's pixels.
 */
package com.core.lib.utils.cutimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

/**
 * 正方形裁剪控件：图片可拖动、双指缩放，中间的正方形框内的部分由 clip() 裁出。
 * The picture always covers the square, so clip() never returns empty corners.
 */
public class ClipImageLayout extends RelativeLayout {

	/** 裁剪框左右留白，dp */
	private static final int HORIZONTAL_PADDING_DP = 20;
	/** 读入图片的最大边长，px */
	private static final int MAX_DECODE_SIZE = 1280;

	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;
	/**
	 * Margin in px between the square and the side edges: 20dp at density 2 is 40px.
	 */
	private int mHorizontalPadding;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HORIZONTAL_PADDING_DP,
				getResources().getDisplayMetrics());
		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mZoomImageView, lp);
		// Added second so the darkened border draws over the image.
		addView(mClipImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置要裁剪的图片（file:// 或 content:// 地址）；读不出来时控件为空，clip() 返回 null
	 */
	public void setImageView(Uri uri) {
		Bitmap bitmap = decodeUri(uri);
		mZoomImageView.setImageBitmap(bitmap);
	}

	/**
	 * 裁出正方形框内的图片；没有图片或失败时返回 null
	 */
	public Bitmap clip() {
		if (mZoomImageView.getDrawable() == null) {
			return null;
		}
		Rect clipRect = getClipRect();
		// The size is zero before layout, or when either side is no larger than the two margins.
		if (clipRect.width() <= 0 || clipRect.height() <= 0) {
			return null;
		}
		try {
			// Draws the image view with its current matrix into a bitmap of its own size; since it
			// matches the layout's size, the square's layout coordinates index these pixels
			// directly.
			Bitmap bitmap = Bitmap.createBitmap(mZoomImageView.getWidth(), mZoomImageView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			mZoomImageView.draw(canvas);
			// createBitmap returns the source itself when the square is the whole bitmap, and that
			// one must not be recycled.
			Bitmap result = Bitmap.createBitmap(bitmap, clipRect.left, clipRect.top, clipRect.width(), clipRect.height());
			if (result != bitmap) {
				bitmap.recycle();
			}
			return result;
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 正方形裁剪框在控件中的位置 */
	private Rect getClipRect() {
		int width = getWidth();
		int height = getHeight();
		// The smaller inner side sets the square, which is then centred: a 1080x1920 layout with
		// 40px margins gives size 1000 at left 40, top 460.
		int size = Math.min(width - 2 * mHorizontalPadding, height - 2 * mHorizontalPadding);
		if (size < 0) {
			size = 0;
		}
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		return new Rect(left, top, left + size, top + size);
	}

	private Bitmap decodeUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = getContext().getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			// The stream was consumed reading the bounds, so it is closed and the uri reopened for
			// the real decode.
			in.close();
			int sampleSize = 1;
			// Doubles the sample until both sides fit: 4000x3000 needs sample 4 and decodes to
			// about 1000x750.
			while (options.outWidth / sampleSize > MAX_DECODE_SIZE || options.outHeight / sampleSize > MAX_DECODE_SIZE) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			in = getContext().getContentResolver().openInputStream(uri);
			// Null when the data can't be decoded; finally closes this second stream.
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 可拖动、缩放的图片，始终盖住裁剪框
	 */
	@SuppressLint("AppCompatCustomView")
	private class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

		/**
		 * The image transform, passed to setImageMatrix after every change.
		 */
		private final Matrix mScaleMatrix = new Matrix();
		private final float[] mMatrixValues = new float[9];
		private ScaleGestureDetector mScaleGestureDetector;
		/**
		 * Scale at which the image just covers the square: the pinch minimum, and a quarter of its
		 * maximum.
		 */
		private float mInitScale = 1.0f;
		/**
		 * Set by a new bitmap or size; the fit runs once a drawable and a non-zero size both
		 * exist, then clears it.
		 */
		private boolean mNeedFit = true;
		private float mLastX;
		private float mLastY;
		/**
		 * Finger count of the last event; a change re-anchors the drag so adding or lifting a
		 * finger does not make the image jump.
		 */
		private int mLastPointerCount = 0;

		ClipZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.MATRIX);
			mScaleGestureDetector = new ScaleGestureDetector(context, this);
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			super.setImageBitmap(bm);
			mNeedFit = true;
			fitToClipRect();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			mNeedFit = true;
			fitToClipRect();
		}

		/** 图片缩放到刚好盖住裁剪框，并居中 */
		private void fitToClipRect() {
			Drawable d = getDrawable();
			if (!mNeedFit || d == null || getWidth() == 0 || getHeight() == 0) {
				return;
			}
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			if (dw <= 0 || dh <= 0) {
				return;
			}
			Rect clipRect = getClipRect();
			// The larger ratio makes both sides cover the square: a 2000x1000 image and a 1000px
			// square give max(0.5, 1.0) = 1.0.
			float scale = Math.max(clipRect.width() * 1.0f / dw, clipRect.height() * 1.0f / dh);
			mInitScale = scale;
			mScaleMatrix.reset();
			// The image is centred in the view first and then scaled about the view centre, so it
			// stays centred.
			mScaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
			mScaleMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
			setImageMatrix(mScaleMatrix);
			mNeedFit = false;
		}

		private float getScale() {
			mScaleMatrix.getValues(mMatrixValues);
			// Scaling is uniform, so the x scale stands for both axes.
			return mMatrixValues[Matrix.MSCALE_X];
		}

		private RectF getMatrixRectF() {
			RectF rect = new RectF();
			Drawable d = getDrawable();
			if (d != null) {
				rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				mScaleMatrix.mapRect(rect);
			}
			return rect;
		}

		/** 移回去，使图片不露出裁剪框 */
		private void checkBorder() {
			RectF rect = getMatrixRectF();
			Rect clipRect = getClipRect();
			float deltaX = 0;
			float deltaY = 0;
			// Per axis only one edge can be inside the square, since the image is at least as wide
			// and tall as it; that gap is shifted away.
			if (rect.left > clipRect.left) {
				deltaX = clipRect.left - rect.left;
			} else if (rect.right < clipRect.right) {
				deltaX = clipRect.right - rect.right;
			}
			if (rect.top > clipRect.top) {
				deltaY = clipRect.top - rect.top;
			} else if (rect.bottom < clipRect.bottom) {
				deltaY = clipRect.bottom - rect.bottom;
			}
			mScaleMatrix.postTranslate(deltaX, deltaY);
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (getDrawable() == null) {
				return true;
			}
			float scale = getScale();
			float factor = detector.getScaleFactor();
			float maxScale = mInitScale * 4;
			// Stays between the covering scale and four times it.
			if (scale * factor < mInitScale) {
				// At scale 1.2 with initial 1.0, factor 0.5 would give 0.6, so it becomes 1.0 /
				// 1.2 to land exactly on 1.0.
				factor = mInitScale / scale;
			} else if (scale * factor > maxScale) {
				factor = maxScale / scale;
			}
			mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			// Scaling about the fingers' focus can pull an edge inside the square, so the border
			// is corrected before applying.
			checkBorder();
			setImageMatrix(mScaleMatrix);
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees each event first; the same events also drive the drag below,
			// so during a pinch the image also follows the fingers' centre.
			mScaleGestureDetector.onTouchEvent(event);
			// The drag follows the centre of all fingers.
			float x = 0;
			float y = 0;
			int pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; i++) {
				x += event.getX(i);
				y += event.getY(i);
			}
			x = x / pointerCount;
			y = y / pointerCount;
			// When a second finger lands the centre jumps halfway toward it; re-anchoring here
			// turns that jump into no movement.
			if (pointerCount != mLastPointerCount) {
				mLastX = x;
				mLastY = y;
			}
			mLastPointerCount = pointerCount;

			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					if (getDrawable() != null) {
						mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
						checkBorder();
						setImageMatrix(mScaleMatrix);
					}
					mLastX = x;
					mLastY = y;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Reset so the next touch starts a new anchor even with the same finger count.
					mLastPointerCount = 0;
					break;
				default:
					break;
			}
			// Returning true for every event keeps the whole gesture coming to this view.
			return true;
		}
	}

	/**
	 * 裁剪框：框外变暗，框为白色边线
	 */
	private class ClipImageBorderView extends View {

		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int mBorderWidth;

		ClipImageBorderView(Context context) {
			super(context);
			mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			Rect clipRect = getClipRect();
			int width = getWidth();
			int height = getHeight();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.parseColor("#AA000000"));
			// Four rectangles darken the areas above, below, left and right of the square, leaving
			// it clear.
			canvas.drawRect(0, 0, width, clipRect.top, mPaint);
			canvas.drawRect(0, clipRect.bottom, width, height, mPaint);
			canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, mPaint);
			canvas.drawRect(clipRect.right, clipRect.top, width, clipRect.bottom, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mBorderWidth);
			mPaint.setColor(Color.WHITE);
			canvas.drawRect(clipRect, mPaint);
		}
	}
}
