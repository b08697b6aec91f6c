/*
 * Turns touches on an AnimationImageView into one-finger dragging and two-finger zooming through
 * the view's image matrix, and passes double tap, long press and confirmed single tap to an
 * OnZoomImageClickCallBack. onTouch keeps savedMatrix as the baseline from finger down and
 * rebuilds currentMatrix from it on each event, so changes never pile up across events. On release
 * it applies the gesture once more and snaps back when the image would leave a gap at a view edge.
 * The GestureDetector, fed at the end of each event, sets doubleClick, which makes the next event
 * skip release handling and matrix updates.
 */
package com.core.lib.utils;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.core.lib.widget.AnimationImageView;

public class MulitPointTouchListener implements View.OnTouchListener {
	/* 触摸类型，无；拖动；缩放 */
	enum GestureMode { 
		NONE, DRAG, ZOOM 
	};
	
	/** 手势检查器 */
	private GestureDetector mGestureDetector = null;
	/** 回调 */
	public OnZoomImageClickCallBack zoomImageClickCallBack = null;
	/* 图像控制 */
	AnimationImageView currentView = null;
	/**
	 * currentMatrix is what gets applied to the view; savedMatrix is the baseline it is rebuilt
	 * from and what a cancel or rejected gesture returns to.
	 */
	Matrix currentMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/* 触摸模式与触摸点坐标 */
	int currentMode = GestureMode.NONE.ordinal();
	/**
	 * startPoint is where the first finger went down, midPoint the zoom pivot, and oldDist the
	 * finger spacing at the second down, which divides later spacings to give the scale.
	 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
	/* 是否为双击 */
	boolean doubleClick = false;
	
	/**构造函数
	 */
	public MulitPointTouchListener() {
		super();
	}
	
	/**构造函数
	 * @param zoomImageClickCallBack ：回调
	 */
	public MulitPointTouchListener(OnZoomImageClickCallBack zoomImageClickCallBack) {
		super();
		this.zoomImageClickCallBack = zoomImageClickCallBack;
	}
	
	/**
	 * @param zoomImageClickCallBack ：回调
	 */
	public void setZoomImageClickCallBack(OnZoomImageClickCallBack zoomImageClickCallBack) {
		this.zoomImageClickCallBack = zoomImageClickCallBack;
	}

	/* 触摸响应 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 创建手势检查器（只创建一次）
		if (mGestureDetector == null) {
			// Built on the first touch because it needs a Context, which comes from the touched
			// view.
			mGestureDetector = new GestureDetector(v.getContext(), new LearnGestureListener());
			mGestureDetector.setIsLongpressEnabled(true);
		}
		// 获取当前触摸图像
		currentView = (AnimationImageView) v;
		// The view must be an AnimationImageView; with no drawable the event is consumed and
		// nothing changes.
		if (currentView == null || currentView.getDrawable() == null)
			return true;
		// 强制设置缩放为matrix
		currentView.setScaleType(ImageView.ScaleType.MATRIX);
		// 视图的宽度和高度
		float viewwidth = currentView.getWidth();
		float viewheight = currentView.getHeight();
		// 原图像的宽度和高度
		float imagewidth = currentView.getDrawable().getBounds().width();
		// Example: a 1080x1920 view and a 540x480 image give ratiox 2 and ratioy 4, so minratio 2
		// is the largest scale at which the whole image fits, and zoom is capped at 8 times that,
		// 16.
		float imageheight = currentView.getDrawable().getBounds().height();
		// 当前视图与原图的缩放系数(宽；高)
		float ratiox = viewwidth / imagewidth, ratioy = viewheight / imageheight;
		// 最小的缩放系数
		final float minratio = (ratiox < ratioy) ? ratiox : ratioy;
		// 不允许放大原图的缩放系数倍以上
		final float magfactor = 8.0f;
		// 关闭父视图滑动响应
		currentView.getParent().getParent().requestDisallowInterceptTouchEvent(true);
		// 处理多点触摸事件
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// Masking drops the pointer index bits, so second-finger downs and ups match the POINTER
		// cases.
		case MotionEvent.ACTION_DOWN: {
			// 记录当前Matrix
			currentMatrix.set(currentView.getImageMatrix());
			savedMatrix.set(currentMatrix);
			// 记录当前点击位置
			startPoint.set(event.getX(), event.getY());
			// 设置拖动模式
			currentMode = GestureMode.DRAG.ordinal();
		} break;
        // Spacing of 10 px or less keeps drag mode, which stops a tiny oldDist from producing huge
        // scales.
        case MotionEvent.ACTION_POINTER_DOWN: {
			// 记录两次触摸点的距离
			oldDist = spacing(event);
			// 触摸点不能过于接近
			if (oldDist > 10.0f) {
				// Rebasing on currentMatrix makes the zoom start from wherever the drag left the
				// image.
				savedMatrix.set(currentMatrix);
				// 计算中间点
				midPoint(midPoint, event);
				// 设置缩放模式
				currentMode = GestureMode.ZOOM.ordinal();
			}
		} break;
		// Both ups fall through: the final transform is rebuilt from the release point, then
		// bounds are checked.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP: {
			// 拉动后超边距改正
			if (!doubleClick) {
				if (currentMode == GestureMode.DRAG.ordinal()) {
					// 恢复上一个Matrix
					currentMatrix.set(savedMatrix);
					// 拖动过程
					currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
					float[] values = new float[9];
					// values[0] is the x scale and values[2] and values[5] are the x and y
					// translation.
					currentMatrix.getValues(values);
					// 当前图像的大小
					float curwidth = values[0] * imagewidth;
					float curheight = values[0] * imageheight;
					// 当前图像处于View的坐标位置
					float startx = values[2];
					float starty = values[5];
					float endx = startx + curwidth;
					float endy = starty + curheight;
					// 超边距恢复
					if ((startx < 0 && endx < viewwidth) || ((startx > 0 && endx > viewwidth)) || (starty < 0 && endy < viewheight)
							|| ((starty > 0 && endy > viewheight))) {
						// A gap opens when one edge is off screen but the other is inside the
						// view, e.g. view width 1080, image width 1200, startx -200 gives endx
						// 1000, so the image goes back to its finger-down position.
						currentMatrix.set(savedMatrix);
					}
				} else if (currentMode == GestureMode.ZOOM.ordinal()) {
					// 恢复上一个Matrix
					currentMatrix.set(savedMatrix);
					// 缩放过程
					float newdist = spacing(event);
					// Example: fingers 200 px apart at the second down and 300 px now give scale
					// 1.5 about the midpoint.
					float scale = newdist / oldDist;
					currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					float[] values = new float[9];
					currentMatrix.getValues(values);
					// 当前图像的大小和位置
					float curwidth = values[0] * imagewidth;
					float curheight = values[0] * imageheight;
					float startx = values[2];
					float starty = values[5];
					float endx = startx + curwidth;
					float endy = starty + curheight;
					// 再次超边距恢复
					if ((startx < 0 && endx < viewwidth) || ((startx > 0 && endx > viewwidth)) 
							|| (starty < 0 && endy < viewheight) || ((starty > 0 && endy > viewheight))
							|| values[0] < minratio) {
						// 恢复原始默认大小
						float widthdiff = viewwidth- minratio * imagewidth;
						float heightdiff = viewheight- minratio * imageheight;
						// Resets to the fitted scale, centred on the axis with slack: for the
						// 540x480 image in 1080x1920, heightdiff is 960, so starty is 480 and
						// startx 0.
						startx=0;starty=0;
						if(ratiox<ratioy)
							starty = heightdiff / 2;
						else
							startx = widthdiff / 2;
						values[0] = minratio;
						values[4] = minratio;
						values[2] = startx;
						values[5] = starty;
						currentMatrix.setValues(values);
					}
					// Checked after any reset, so a fitted matrix never trips it; past the cap the
					// baseline is restored.
					if (values[0] > magfactor * minratio) {
						currentMatrix.set(savedMatrix);
					}
				}
			}
			// Set on every lift, so moves with one finger left after a pointer up do nothing until
			// a new down.
			currentMode = GestureMode.NONE.ordinal();
		} break;
		case MotionEvent.ACTION_MOVE: {
			// The offset is always from startPoint to the current position, applied to the
			// finger-down baseline.
			if (currentMode == GestureMode.DRAG.ordinal()) {
				// 恢复上一个Matrix
				currentMatrix.set(savedMatrix);
				// 拖动过程
				currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				float[] values = new float[9];
				currentMatrix.getValues(values);
				// 当前图像的大小
				float curwidth = values[0] * imagewidth;
				float curheight = values[0] * imageheight;
				// 当前图像处于View的坐标位置
				float startx = values[2];
				float endx = startx + curwidth;
				// Once the left image edge is inside the view or the right edge is short of the
				// view's right side, the grandparent may intercept again and take over the swipe.
				float endy = values[5] + curheight;
				// 超边距响应传递给父视图
				if (startx > 0 || endx < viewwidth)
					currentView.getParent().getParent().requestDisallowInterceptTouchEvent(false);
			} else if (currentMode == GestureMode.ZOOM.ordinal()) {
				// 计算缩放比例
				float newdist = spacing(event);
				// Spacings of 10 px or less are ignored, keeping the last applied scale.
				if (newdist > 10f) {
					// 恢复上一个Matrix
					currentMatrix.set(savedMatrix);
					float scale = newdist / oldDist;
					// 设置缩放
					currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
		} break;
		// 触摸取消：恢复上一次
		case MotionEvent.ACTION_CANCEL: {
			// A cancelled gesture reverts to the baseline.
			currentMatrix.set(savedMatrix);
		} break;
		}
		// 根据设置更新视图显示
		if (doubleClick) {
			// After a double tap one event goes by without touching the matrix, and the flag
			// clears.
			doubleClick = false;
		} else {
			currentView.setImageMatrix(currentMatrix);
		}
		// 同时启动手势监视与多点处理
		mGestureDetector.onTouchEvent(event);
		// Always true, so the view keeps getting the rest of the gesture.
		return true;
	}

	/**
	 * 计算两点之间的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1 only; e.g. points (0,0) and (3,4) give 5.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 计算两点的中心点
	 * 
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Each handler passes the first pointer's position to the callback, if one is set.
	 */
	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent ev) {
			PointF doublePt = new PointF(ev.getX(0), ev.getY(0));
			if (zoomImageClickCallBack != null)
				zoomImageClickCallBack.OnDoubleClickResponse(doublePt);
			// onTouch reads this on the next event.
			doubleClick = true;
			return true;
		}

		@Override
		public void onLongPress(MotionEvent ev) {
			PointF pressPt = new PointF(ev.getX(0), ev.getY(0));
			if (zoomImageClickCallBack != null)
				zoomImageClickCallBack.OnLongClickResponse(pressPt);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent ev) {
			PointF tapPt = new PointF(ev.getX(0), ev.getY(0));
			if (zoomImageClickCallBack != null)
				zoomImageClickCallBack.OnSingleTapConfirmed(tapPt);
			return true;
		}
	}
}
