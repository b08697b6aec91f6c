package com.core.lib.utils.main;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * BaseFragmentActivity pushes itself in onCreate and removes itself in onDestroy, so the top of
 * the stack is the newest live screen. Stack is synchronized, as request threads read it too.
 */
public class AppManager {

	/**
	 * Stack extends Vector, so single calls are synchronized, and toArray gives a snapshot.
	 */
	private static Stack<Activity> mActivityStack = new Stack<Activity>();
	private static AppManager mInstance = null;

	private AppManager() {

	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getAppManager() {
		if (mInstance == null) {
			mInstance = new AppManager();
		}
		return mInstance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		mActivityStack.add(activity);
	}

	/**
	 * 从堆栈移除Activity（不结束它）
	 */
	public void removeActivity(Activity activity) {
		// Removes the first element equal to the activity. Nothing happens if it is absent.
		mActivityStack.remove(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）；堆栈为空时返回null
	 */
	public Activity currentActivity() {
		// The lock keeps isEmpty and lastElement consistent against another thread.
		synchronized (mActivityStack) {
			if (mActivityStack.isEmpty()) {
				return null;
			}
			return mActivityStack.lastElement();
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			mActivityStack.remove(activity);
			// finish() is skipped for an activity already finishing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates a snapshot because finishActivity removes from the stack. Only the exact class
		// matches, not subclasses.
		Object[] activities = mActivityStack.toArray();
		for (Object activity : activities) {
			if (activity.getClass().equals(cls)) {
				finishActivity((Activity) activity);
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		Object[] activities = mActivityStack.toArray();
		// Finishes the newest activity first.
		for (int i = activities.length - 1; i >= 0; i--) {
			finishActivity((Activity) activities[i]);
		}
		// Later removeActivity calls from onDestroy then find nothing.
		mActivityStack.clear();
	}

	/**
	 * 退出应用程序：结束所有Activity。The process itself is left to the system (no System.exit),
	 * so a host that runs the app in its own process is not ended with it.
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}

	/**
	 * 手机型号
	 */
	public static String getDeviceModel(Context context) {
		return Build.MODEL;
	}

	/**
	 * 系统版本号
	 */
	public static String getDeviceSdkVersion(Context context) {
		return Build.VERSION.RELEASE;
	}
}
