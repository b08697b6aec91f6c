/*
 * Builds the User-Agent: the system http.agent value, or a Dalvik-style string of OS release,
 * model and build ID when that is missing or empty.
 */
package com.core.lib.core;

import android.os.Build;

/**
 * 请求参数工具
 */
public class RequestUtl {

	/**
	 * 请求头User-Agent：系统默认的http.agent，没有时按系统版本和机型拼出
	 */
	public static String getUserAgent() {
		String agent = System.getProperty("http.agent");
		if (agent == null || agent.length() == 0) {
			agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
		}
		return agent;
	}
}
