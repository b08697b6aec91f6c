/*
 * Process-wide handler for uncaught exceptions. The stack trace becomes a text report handed to
 * the listener; then a new thread with its own Looper shows the toast and the listener's dialog.
 * Sending posts the report as "log" to the upload URL and, on success or error alike, passes the
 * exception to the previous default handler; cancelling passes it at once. uncaughtException
 * itself returns right after starting that thread.
 */
package com.core.lib.utils.main;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.core.lib.core.AsyncRequest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import sg.dravanix.desheng.http.ApiClient;

/**
 * 崩溃处理：未捕获的异常先交给监听者保存（setException），提示（getToastStringId），再显示监听者的对话框：
 * 发送把报告交给getUploadLogUrl()，取消不发送；之后都交还原来的处理器结束程序。
 * install(context, listener) keeps one handler for the process; its listener is the newest main screen.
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

	private static CrashHandler sInstance;

	private final Context mContext;
	/**
	 * The default handler from before install; when it was null, exit does nothing.
	 */
	private final Thread.UncaughtExceptionHandler mDefaultHandler;
	private CrashHandlerListener mListener;

	private CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
		mContext = context;
		mDefaultHandler = defaultHandler;
	}

	/**
	 * 安装为默认的未捕获异常处理器；已经是默认的处理器时只换监听者
	 */
	public static synchronized CrashHandler install(Context context, CrashHandlerListener listener) {
		// A new instance is made when none exists or another handler has since become default, so
		// the handler it wraps is the current default.
		if (sInstance == null || Thread.getDefaultUncaughtExceptionHandler() != sInstance) {
			// The application context is kept, so the handler holds no activity.
			sInstance = new CrashHandler(context.getApplicationContext(), Thread.getDefaultUncaughtExceptionHandler());
			Thread.setDefaultUncaughtExceptionHandler(sInstance);
		}
		sInstance.mListener = listener;
		return sInstance;
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		final CrashHandlerListener listener = mListener;
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		final String report = writer.toString();
		// Guarded so a failing listener still leaves the toast and dialog to be tried.
		try {
			listener.setException(true, report);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// 崩溃的可能是主线程：提示和对话框在一个有自己消息循环的线程里显示
		new Thread() {
			@Override
			public void run() {
				// Toast and dialogs need a message queue on this thread; Looper.loop below keeps
				// it serving their events.
				Looper.prepare();
				Toast.makeText(mContext, listener.getToastStringId(), Toast.LENGTH_LONG).show();
				listener.showExceptionDialog(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("log", report);
						// Both outcomes of the upload end in exit, so a failed send still
						// completes the crash.
						ApiClient.http_post(listener.getUploadLogUrl(), map, null, new AsyncRequest() {
							@Override
							public void RequestComplete(Object request, Object data) {
								exit(thread, ex);
							}

							@Override
							public void RequestError(Object request, int statusCode, String responseData) {
								exit(thread, ex);
							}
						}, "upload_log", false);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exit(thread, ex);
					}
				});
				Looper.loop();
			}
		}.start();
	}

	/**
	 * 交还原来的处理器，结束程序
	 */
	private void exit(Thread thread, Throwable ex) {
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
