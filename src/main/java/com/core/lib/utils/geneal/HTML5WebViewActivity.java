/*
 * Plays HTML passed in the "videoString" extra in an HTML5WebView, lets Back first close the
 * view's custom view, and pauses then destroys the view when the activity goes away.
 */
package com.core.lib.utils.geneal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * html5视频处理的activity
 */
public class HTML5WebViewActivity extends Activity {

	private HTML5WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new HTML5WebView(this);
		Bundle bundleExtra = getIntent().getExtras();
		// Without extras the view is still created, and later destroyed, but no content view is
		// set.
		if (bundleExtra != null && bundleExtra.size() > 0) {
			String videoString = bundleExtra.getString("videoString");
			mWebView.loadData(videoString, "text/html; charset=UTF-8", null);
			setContentView(mWebView.getLayout());
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onDestroy() {
		super.onDestroy();
		mWebView.onPause();
		mWebView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is consumed only while a custom view is showing; otherwise the default handling
		// runs and finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.inCustomView()) {
			mWebView.hideCustomView();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
