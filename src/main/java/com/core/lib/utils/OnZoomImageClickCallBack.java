package com.core.lib.utils;

import android.graphics.PointF;

/**
 * Tap callbacks from MulitPointTouchListener, each given the view-relative touch point.
 */
public interface OnZoomImageClickCallBack {
	/**双击响应
	 * @param ptTouch
	 */
	public void OnDoubleClickResponse(PointF ptTouch);
	/**单击确定响应
	 * @param ptTouch
	 */
	public void OnSingleTapConfirmed(PointF ptTouch);
	/**长按响应
	 * @param ptTouch
	 */
	public void OnLongClickResponse(PointF ptTouch);
}
