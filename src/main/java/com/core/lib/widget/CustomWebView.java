/*
 * A WebView that forwards each scroll position change to one optional listener after the base
 * class has handled it.
 */
package com.core.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll changes to a listener.
 */
public class CustomWebView extends WebView {

	/** 滚动变化的回调 */
	public interface WebViewScrollInterface {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * Only one listener is held. Setting another replaces it, and setting null stops the
	 * callbacks.
	 */
	private WebViewScrollInterface mWebViewScrollInterface = null;

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnCustomScroolChangeListener(WebViewScrollInterface listener) {
		mWebViewScrollInterface = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base call runs first, so the listener sees the WebView already updated to the new
		// offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mWebViewScrollInterface != null) {
			mWebViewScrollInterface.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
