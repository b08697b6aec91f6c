/*
 * Writes debug log lines only while UtilityBase.DEBUG is true, and replaces a null tag with
 * DEFAULT_TAG.
 */
package com.core.lib.utils.main;

import android.util.Log;

/**
 * 日志输出：只在UtilityBase.DEBUG打开时输出
 */
public class LogUtilBase {

	private static final String DEFAULT_TAG = "CoreLib";

	/**
	 * @param tag 为空时使用默认TAG
	 */
	public static void LogD(String tag, String msg) {
		if (UtilityBase.DEBUG) {
			Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
		}
	}
}
