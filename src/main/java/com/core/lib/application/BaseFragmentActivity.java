/*
 * Base screen for the app. onCreate pushes it onto the AppManager stack, and onDestroy hides its
 * wait dialog and removes it, so the stack's top is the newest live screen. onResume and onPause
 * report the page to Umeng when mNeedDefaultUmeng is set and to Bugtags on every call, and each
 * touch goes to Bugtags before normal dispatch. The navigation helpers call finish or
 * startActivity first and then overridePendingTransition, because the transition applies to the
 * switch just requested.
 */
package com.core.lib.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.core.lib.utils.main.AppManager;
import com.core.lib.utils.main.BugtagHelper;
import com.core.lib.utils.main.UmengHelper;
import com.core.lib.widget.BufferProgressDialog;
import com.lib.custom.R;

/**
 * 基础Activity：入栈出栈(AppManager)、等待对话框、带动画的跳转和关闭、友盟统计
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** 是否需要右滑返回；在super.onCreate之前设置 **/
	protected boolean mNeedSwipeBack = true;
	/** 默认在onResume/onPause里调用友盟统计；自己统计的页面在super.onCreate之前设为false **/
	protected boolean mNeedDefaultUmeng = true;

	/**
	 * The last dialog created. hideProgressDialog leaves it in place, so showProgressDialog checks
	 * isShowing rather than null.
	 */
	private BufferProgressDialog mBufferProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mNeedDefaultUmeng) {
			// With activity duration tracking turned off, pages are counted by class name.
			UmengHelper.onResume(this, UmengHelper.mOpenActivityDurationTrack ? "" : getClass().getSimpleName());
		}
		BugtagHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mNeedDefaultUmeng) {
			UmengHelper.onPause(this, UmengHelper.mOpenActivityDurationTrack ? "" : getClass().getSimpleName());
		}
		BugtagHelper.onPause(this);
	}

	@Override
	protected void onDestroy() {
		hideProgressDialog();
		// Removed here so currentActivity() stops returning a screen that is being destroyed.
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		BugtagHelper.onDispatchTouchEvent(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 显示可取消的等待对话框；取消时清空请求并关闭当前页面（主页除外）
	 */
	public void showProgressDialog() {
		showProgressDialog(true);
	}

	/**
	 * 显示等待对话框；已在显示时不再重复显示
	 *
	 * @param cancelable 是否可由用户取消
	 */
	public void showProgressDialog(boolean cancelable) {
		// Returns early only while a dialog is on screen, so overlapping requests make no second
		// dialog; a hidden or never-created dialog is replaced by a new one.
		if (mBufferProgressDialog != null && mBufferProgressDialog.getProgressDialog() != null
				&& mBufferProgressDialog.getProgressDialog().isShowing()) {
			return;
		}
		mBufferProgressDialog = new BufferProgressDialog(this, cancelable);
	}

	/**
	 * 关闭等待对话框（可在任意线程调用）
	 */
	public void hideProgressDialog() {
		// Copied to a local so the null check and the call use the same reference even if another
		// thread replaces the field in between.
		BufferProgressDialog dialog = mBufferProgressDialog;
		if (dialog != null) {
			dialog.destroyProgressDialog();
		}
	}

	/**
	 * 关闭页面
	 *
	 * @param anim 是否使用左右推出的动画
	 */
	public void finish(boolean anim) {
		finish();
		if (anim) {
			// The "_back" pair, the reverse of the pair that startActivity(intent, true) uses.
			overridePendingTransition(R.anim.lib_push_left_right_in_back, R.anim.lib_push_left_right_out_back);
		}
	}

	/**
	 * 以指定动画关闭页面
	 */
	public void finishAnim(int enterAnim, int exitAnim) {
		finish();
		overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * 打开页面
	 *
	 * @param anim 是否使用左右推入的动画
	 */
	public void startActivity(Intent intent, boolean anim) {
		startActivity(intent);
		if (anim) {
			overridePendingTransition(R.anim.lib_push_left_right_in, R.anim.lib_push_left_right_out);
		}
	}

	/**
	 * 打开页面并等待结果
	 *
	 * @param anim 是否使用左右推入的动画
	 */
	public void startActivityForResult(Intent intent, int requestCode, boolean anim) {
		startActivityForResult(intent, requestCode);
		if (anim) {
			overridePendingTransition(R.anim.lib_push_left_right_in, R.anim.lib_push_left_right_out);
		}
	}

	/**
	 * 以指定动画打开页面；动画为0时无动画
	 */
	public void startActivityAnim(Intent intent, int enterAnim, int exitAnim) {
		startActivity(intent);
		overridePendingTransition(enterAnim, exitAnim);
	}
}
