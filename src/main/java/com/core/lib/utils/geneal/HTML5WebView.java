/*
 * WebView that owns its container: init inflates html5_custom_screen, places itself in
 * main_content and turns on JavaScript, DOM storage, wide viewport and autoplay without a gesture.
 * MyWebChromeClient swaps the page for a video's full-screen view, and hideCustomView swaps back
 * and tells the WebView through the saved callback. mCustomView being non-null marks full screen,
 * which inCustomView reports.
 */
package com.core.lib.utils.geneal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lib.custom.R;

/**
 * 可全屏播放html5视频的WebView。
 * The page sits in the layout html5_custom_screen returned by getLayout(); when a video goes full
 * screen its view is shown in fullscreen_custom_content instead of the page until hideCustomView().
 */
public class HTML5WebView extends WebView {

	private Context mContext;
	private FrameLayout mLayout;
	private FrameLayout mContentView;
	private FrameLayout mCustomViewContainer;
	private View mCustomView = null;
	private WebChromeClient.CustomViewCallback mCustomViewCallback = null;

	public HTML5WebView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	@SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
	private void init() {
		mLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.html5_custom_screen, null);
		mContentView = (FrameLayout) mLayout.findViewById(R.id.main_content);
		mCustomViewContainer = (FrameLayout) mLayout.findViewById(R.id.fullscreen_custom_content);
		// Because this view now has a parent, the host shows getLayout() rather than this view;
		// adding it to another parent would throw.
		mContentView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setMediaPlaybackRequiresUserGesture(false);

		setWebChromeClient(new MyWebChromeClient());
		// A plain WebViewClient keeps link navigation inside this view instead of opening another
		// app.
		setWebViewClient(new WebViewClient());
	}

	/** 包含WebView和全屏视频容器的布局，给 setContentView 用 */
	public View getLayout() {
		return mLayout;
	}

	/** 是否正在全屏播放视频 */
	public boolean inCustomView() {
		return mCustomView != null;
	}

	/** 退出全屏视频 */
	public void hideCustomView() {
		if (mCustomView == null) {
			return;
		}
		mCustomView.setVisibility(View.GONE);
		// mCustomView is cleared before the callback is told, so a reentrant hideCustomView
		// returns at its null check.
		mCustomViewContainer.removeView(mCustomView);
		mCustomView = null;
		mCustomViewContainer.setVisibility(View.GONE);
		if (mCustomViewCallback != null) {
			mCustomViewCallback.onCustomViewHidden();
			mCustomViewCallback = null;
		}
		mContentView.setVisibility(View.VISIBLE);
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one full-screen view at a time.
			if (mCustomView != null) {
				// A second view is refused by reporting it hidden at once, leaving the first on
				// screen.
				callback.onCustomViewHidden();
				return;
			}
			mContentView.setVisibility(View.GONE);
			mCustomViewContainer.addView(view);
			mCustomView = view;
			mCustomViewCallback = callback;
			mCustomViewContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			hideCustomView();
		}
	}
}
