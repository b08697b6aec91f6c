/*
 * Reports whether there is an active, connected network. A null context, a missing
 * ConnectivityManager or no active network all count as offline.
 */
package com.core.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class Reachability {

	/**
	 * 是否有可用网络
	 */
	@SuppressWarnings("deprecation")
	public static boolean checkNetwork(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
