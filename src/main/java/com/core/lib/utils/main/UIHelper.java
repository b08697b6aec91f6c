package com.core.lib.utils.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示
 * Request callbacks may run on a worker thread, so a toast asked for off the main thread is
 * posted to the main looper.
 */
public class UIHelper {

	public static void showToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		// getString throws Resources.NotFoundException for an unknown id.
		showToast(context, context.getString(resId));
	}

	public static void showToast(final Context context, final String msg) {
		if (context == null) {
			return;
		}
		// A Toast needs a Looper thread. Off the main thread the toast is posted, so it shows
		// after this call returns, and context stays referenced until then.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
