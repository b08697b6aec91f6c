/*
 * Small Android helpers for building query-string URLs, showing and hiding the soft keyboard,
 * probing the camera, opening the dialer on the current activity, lenient number parsing and
 * reading the screen size. DEBUG is a mutable global switch that LogUtilBase checks on each call.
 */
package com.core.lib.utils.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用工具
 */
public class UtilityBase {

	/** 调试模式：打开时输出日志 **/
	public static boolean DEBUG = false;

	/**
	 * 把参数拼接到url后面，如 connectParamsUrl("http://a/b", {x=1}) 为 "http://a/b?x=1"；值按UTF-8编码
	 */
	public static String connectParamsUrl(String url, HashMap<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		boolean first = url.indexOf('?') < 0;
		// Pairs follow HashMap iteration order, which is unspecified. Keys are appended unencoded,
		// and a null value leaves "key=" with nothing after it.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(first ? '?' : '&');
			first = false;
			sb.append(entry.getKey()).append('=');
			if (entry.getValue() != null) {
				try {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(entry.getValue());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			// Without a focused view, the decor view still supplies a window token for the hide
			// call.
			view = activity.getWindow().getDecorView();
		}
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 打开软键盘
	 */
	public static void openSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// toggleSoftInput flips the current state, so calling this while the keyboard is open
			// can close it.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * 照相机是否可用：能打开相机即可用（相机权限被禁止时打开会失败）
	 */
	@SuppressWarnings("deprecation")
	public static boolean cameraIsCanUse() {
		Camera camera = null;
		try {
			// Camera.open returns null on a device without a back-facing camera, which reports
			// false. The finally block releases any opened camera so the probe does not keep it.
			camera = Camera.open();
			return camera != null;
		} catch (Exception e) {
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}

	/**
	 * 拨打电话：在当前Activity上打开拨号界面
	 */
	public static void callPhone(String number) {
		Activity activity = AppManager.getAppManager().currentActivity();
		if (activity == null || StringUtilBase.stringIsEmpty(number)) {
			return;
		}
		// ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
		activity.startActivity(intent);
	}

	/**
	 * 转int，不是数字时为0
	 */
	public static int parseInt(String value) {
		try {
			// A null value throws inside the try and also gives 0, as does "3.5".
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 转double，不是数字时为0
	 */
	public static double parseDouble(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 屏幕宽高(px)：{宽, 高}
	 */
	public static int[] getWindowWidthHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}
}
