/*
 * Shows a full-screen bottom popup with a grid of share targets and hands the share content to
 * ShareGridAdapter. Each constructor stores the content and sets the static mCallBack, which
 * ShareUtil's result handler reads to report success or failure. showPopShareWindow then inflates
 * the layout, wires the cancel button and background to dismissPopwindow, and shows the window.
 * Because pop and mCallBack are static, the most recently constructed instance's callback is the
 * one notified, and dismissPopwindow clears it.
 */
package lib.share.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lib.share.R;

import lib.share.adapter.ShareGridAdapter;

public class PopShareShow {
	/**
	 * Shared across instances: each showPopShareWindow replaces it, and dismissPopwindow sets it
	 * back to null.
	 */
	public static PopupWindow pop = null;
	private Activity mActivity;
	private String shareName;//分享的名字 
	private String shareInfo;//分享的内容  
	private String shareImgPath;//分享的图片本地路径, 例如"/mnt/sdcard/share/re_bonus.png",也可以远程路径，以http://开头
	private String targetUrl;//点击内容后，跳转的相应内容Url地址
	private boolean onlyText;//是否只分享文字，true为只分享文字，false为分享文字和图片
	//是否只分享图片，true为是，只分享图片；false为否，图片文字都要分享
	private boolean onlyImage;
	public static  CallBack mCallBack = null;
	/**
	 * 分享构造函数
	 * @param context  此处填写调用方的Activity
	 * @param shareName 分享的标题名称
	 * @param shareInfo 分享的文字内容
	 * @param shareImgPath 分享的图片本地路径, 例如"/mnt/sdcard/share/re_bonus.png",也可以远程路径，以http://开头
	 * @param targetUrl 点击内容后，跳转的相应内容Url地址
	 * @param onlyText
	 */
	public PopShareShow(Context context, String shareName, String shareInfo, String shareImgPath,
			String targetUrl, boolean onlyText) {
		// context must be an Activity; any other Context fails this cast.
		mActivity = (Activity)context;
		this.shareName = shareName;
		this.shareInfo = shareInfo;
		this.shareImgPath = shareImgPath;
		this.targetUrl = targetUrl;
		this.onlyText = onlyText;
		// Cleared so a callback left by an earlier popup does not receive the results of this
		// share.
		mCallBack = null;
	}
	
	/**
	 * 分享构造函数，带分享结果回调
	 * @param context  此处填写调用方的Activity
	 * @param shareName 分享的标题名称
	 * @param shareInfo 分享的文字内容
	 * @param shareImgPath 分享的图片本地路径, 例如"/mnt/sdcard/share/re_bonus.png",也可以远程路径，以http://开头
	 * @param targetUrl 点击内容后，跳转的相应内容Url地址
	 * @param onlyText
	 */
	public PopShareShow(Context context, String shareName, String shareInfo, String shareImgPath,
			String targetUrl, boolean onlyText, CallBack callback) {
		mActivity = (Activity)context;
		this.shareName = shareName;
		this.shareInfo = shareInfo;
		this.shareImgPath = shareImgPath;
		this.targetUrl = targetUrl;
		this.onlyText = onlyText;
		mCallBack = callback;
	}
	
	/**
	 * 分享构造函数，自己实现是否仅仅文字分享、图片分享、图文混合分享
	 * @param context  此处填写调用方的Activity
	 * @param shareName 分享的标题名称
	 * @param shareInfo 分享的文字内容
	 * @param shareImgPath 分享的图片本地路径, 例如"/mnt/sdcard/share/re_bonus.png",也可以远程路径，以http://开头
	 * @param targetUrl 点击内容后，跳转的相应内容Url地址
	 * @param onlyText，onlyImage
	 */
	public PopShareShow(Context context, String shareName, String shareInfo, String shareImgPath,
			String targetUrl, boolean onlyText, boolean onlyImage, CallBack callback) {
		mActivity = (Activity)context;
		this.shareName = shareName;
		this.shareInfo = shareInfo;
		this.shareImgPath = shareImgPath;
		this.targetUrl = targetUrl;
		this.onlyText = onlyText;
		// Only this constructor sets onlyImage; the other two leave it false.
		this.onlyImage = onlyImage;
		mCallBack = callback;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public void showPopShareWindow() {
		View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_share_window, null);
		// Both dimensions fill the parent, so the window covers the screen and taps outside the
		// panel land on pop_layout, which closes it.
		pop = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it on older Android versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.Share_Theme_Lib_Push_Down_Up);

		Button btn = (Button) popView.findViewById(R.id.cancle_pop_share_window_button);
		btn.setOnClickListener(popListener);

		LinearLayout popLayout = (LinearLayout) popView.findViewById(R.id.pop_layout);
		popLayout.setOnClickListener(popListener);

		GridView gridView = (GridView) popView.findViewById(R.id.share_gridview);
		gridView.setAdapter(new ShareGridAdapter(mActivity, ModelItem.getShareItems(),shareName, shareInfo, 
				shareImgPath, targetUrl, onlyText, onlyImage));

		// Shown at the bottom with no offset; the animation style set above applies to showing and
		// dismissing.
		pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
	}

	private View.OnClickListener popListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 销毁窗口
			dismissPopwindow();
		}
	};
	

	/** 退出分享窗口 */
	public void dismissPopwindow() {
		// The guard makes repeated calls harmless; pop is nulled so a stale window is not reused.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
		// The callback is cleared even if nothing was showing, so share results arriving after
		// this call reach no callback.
		mCallBack = null;
	}
}
