/*
 * Forwards connectivity-change broadcasts to one listener as available or unavailable, judged by
 * Reachability.checkNetwork when each broadcast arrives. mBound guards bind and unbind, so
 * repeated calls register or unregister at most once. unbind must get a context the receiver was
 * registered with, as Android rejects unregistering from another.
 */
package com.core.lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络变化监听：bind后每次网络变化按当前是否有网回调监听者，unbind后停止
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	public interface OnNetworkAvailableListener {
		void onNetworkAvailable();

		void onNetworkUnavailable();
	}

	private OnNetworkAvailableListener mOnNetworkAvailableListener = null;
	private boolean mBound = false;

	public ConnectivityReceiver(Context context) {
		super();
	}

	public void setOnNetworkAvailableListener(OnNetworkAvailableListener listener) {
		mOnNetworkAvailableListener = listener;
	}

	@SuppressWarnings("deprecation")
	public void bind(Context context) {
		if (!mBound) {
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			mBound = true;
		}
	}

	public void unbind(Context context) {
		if (mBound) {
			context.unregisterReceiver(this);
			mBound = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listener the broadcast is dropped; a listener set later only hears later
		// changes.
		if (mOnNetworkAvailableListener == null) {
			return;
		}
		if (Reachability.checkNetwork(context)) {
			mOnNetworkAvailableListener.onNetworkAvailable();
		} else {
			mOnNetworkAvailableListener.onNetworkUnavailable();
		}
	}
}
