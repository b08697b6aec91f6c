package com.core.lib.utils.main;

import android.view.View;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理：未捕获的异常先交给监听者保存（setException），再交还原来的处理器
 * Installed with install(listener); MainActivityBase is such a listener.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * 崩溃回调
	 */
	public interface CrashHandlerListener {
		/** 崩溃提示文字的资源id **/
		int getToastStringId();

		/** 保存异常：是否有异常，异常堆栈文字 **/
		void setException(boolean hasException, String text);

		/** 显示异常对话框 **/
		void showExceptionDialog(View.OnClickListener okClick, View.OnClickListener cancelClick);

		/** 上传日志的地址 **/
		String getUploadLogUrl();
	}

	private final CrashHandlerListener mListener;
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler(CrashHandlerListener listener, Thread.UncaughtExceptionHandler defaultHandler) {
		mListener = listener;
		mDefaultHandler = defaultHandler;
	}

	/**
	 * 安装为默认的未捕获异常处理器
	 */
	public static CrashHandler install(CrashHandlerListener listener) {
		CrashHandler handler = new CrashHandler(listener, Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(handler);
		return handler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			if (mListener != null) {
				StringWriter writer = new StringWriter();
				ex.printStackTrace(new PrintWriter(writer));
				mListener.setException(true, writer.toString());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
