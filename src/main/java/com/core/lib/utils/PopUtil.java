/*
 * Shows one popup at a time. showPopWindow inflates a wrapper layout, puts contentView into its
 * contentLayout and builds a focusable, full-width popup that the singleton then holds. It places
 * the popup by location: at the bottom with no parent or as a drop-down under the parent for
 * BOTTOM, and beside the parent by its screen position for LEFT, RIGHT and TOP. dismissPopWindow
 * and isPopWindowShowing act on the latest popup, and dismissing drops the reference.
 */
package com.core.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lib.custom.R;

public class PopUtil{
	/** 单例对象 */
	private static PopUtil mInstance 	= null;
	/** popwindow */
	private PopupWindow mPopWindow = null;
	
	private PopUtil(){
	}
	
	/** 实例化对象
	 * @return
	 */
	public static PopUtil getInstance(){
		// Created on first call and kept for the life of the process.
		if(mInstance == null)
			mInstance = new PopUtil();
		
		return mInstance;
	}
	
	
	
	/**
	 * @param activity
	 * @param parent
	 * @param contentView
	 * @param location 
	 * @param onDismissListener
	 * @param canceled 
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public void showPopWindow(Activity activity,View parent,View contentView,int location,PopupWindow.OnDismissListener onDismissListener,boolean canceled){

		View view = activity.getLayoutInflater().inflate(R.layout.pop_util_layout, null, false);
		// With canceled set, any touch on the wrapper dismisses the popup; returning false lets
		// the touch go on.
		if(canceled){
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismissPopWindow();
					return false;
				}
			});
		}
		final LinearLayout contentLayout = (LinearLayout) view
				.findViewById(R.id.contentLayout);
		contentLayout.addView(contentView);
		// Each call builds a new popup and overwrites mPopWindow, so the other methods see only
		// this latest one.
		mPopWindow = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置 popwindow 以外地方可点击
		mPopWindow.setOutsideTouchable(true);        
		// 获得焦点
		mPopWindow.setFocusable(true);
		// 需要输入法
		mPopWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 设置软键盘弹出方式
		mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		mPopWindow.setOnDismissListener(onDismissListener);
		// location is compared to Gravity constants; in the other branch parent must be non-null,
		// and a value other than LEFT, RIGHT or TOP shows nothing.
		if(location == Gravity.BOTTOM){
			if(parent == null){
				mPopWindow.setAnimationStyle(R.style.Theme_Lib_Scale_Alpha_Dialog);
				mPopWindow.showAtLocation(contentView, location, 0, 0);
			}else{
				mPopWindow.showAsDropDown(parent);
			}
		}else{
			int[] parentLocation = new int[2];
			parent.getLocationOnScreen(parentLocation);
			mPopWindow.setAnimationStyle(R.style.Theme_Lib_Scale_Alpha_Dialog);
			// LEFT and TOP offsets use the popup's measured size (its window sizes are the
			// MATCH_PARENT and WRAP_CONTENT constants).
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// Example: parent at screen x 300 and a 200 px wide popup give x 100, so the popup
			// ends at the parent's left edge.
			if(location == Gravity.LEFT){
				mPopWindow.showAtLocation(parent,Gravity.NO_GRAVITY, parentLocation[0]-view.getMeasuredWidth(), parentLocation[1]);
			}else if(location == Gravity.RIGHT){
				mPopWindow.showAtLocation(parent,Gravity.NO_GRAVITY, parentLocation[0]+parent.getWidth(), parentLocation[1]);
			}else if(location == Gravity.TOP){
				mPopWindow.showAtLocation(parent,Gravity.NO_GRAVITY, parentLocation[0], parentLocation[1]-view.getMeasuredHeight());
			}
		}
	}
	
	public void dismissPopWindow(){
		
		// A popup that is not showing is left in place and its reference kept.
		if(isPopWindowShowing()){
			mPopWindow.dismiss();
			mPopWindow = null;
		}
	}
	
	public boolean isPopWindowShowing(){
		
		return mPopWindow == null ? false : mPopWindow.isShowing();
	}
	
	public PopupWindow getPopWindow(){
		
		return mPopWindow;
	}

}
