/*
 * Collects a message, up to two buttons and cancel flags in fields through the chained setters,
 * then create turns them into a new Dialog using the library's MyDialog theme and the my_dialog
 * layout. No view is touched until create, so the setters can be called in any order before it.
 * Each create call inflates a fresh layout. The click handlers it installs read the listener
 * fields when a button is pressed, not when create runs.
 */
package com.core.lib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.custom.R;

/**
 * 提示对话框（布局 my_dialog）：一段文字，左边取消按钮，右边确定按钮。
 * Set up with the chained setters, then create(...).show(). A button that was not set is hidden;
 * either button closes the dialog before its listener runs.
 */
public class MyDialog {

	private Context mContext;
	/**
	 * Empty by default, so a dialog created without setMessage shows no text.
	 */
	private String mMessage = "";
	/**
	 * 0 means no button: create then hides the positive button and the split line.
	 */
	private int mPositiveTextRes = 0;
	private View.OnClickListener mPositiveListener = null;
	private int mNegativeTextRes = 0;
	private View.OnClickListener mNegativeListener = null;
	/**
	 * Also gates touch-outside cancelling in create.
	 */
	private boolean mCancelable = true;
	private boolean mCanceledOnTouchOutside = true;
	private boolean mNegativeButtonSplitImageHide = false;

	public MyDialog(Context context) {
		mContext = context;
	}

	public MyDialog setMessage(String message) {
		mMessage = message;
		return this;
	}

	public MyDialog setMessage(int messageRes) {
		// The string is resolved now with the builder's context, so from here on the message is
		// fixed text.
		mMessage = mContext.getString(messageRes);
		return this;
	}

	/** 确定按钮（右边） */
	public MyDialog setPositiveButton(int textRes, View.OnClickListener listener) {
		mPositiveTextRes = textRes;
		mPositiveListener = listener;
		return this;
	}

	/** 取消按钮（左边） */
	public MyDialog setNegativeButton(int textRes, View.OnClickListener listener) {
		mNegativeTextRes = textRes;
		mNegativeListener = listener;
		return this;
	}

	public MyDialog setCancelable(boolean cancelable) {
		mCancelable = cancelable;
		return this;
	}

	public MyDialog setCanceledOnTouchOutside(boolean cancel) {
		mCanceledOnTouchOutside = cancel;
		return this;
	}

	/** 隐藏两个按钮之间的分隔线 */
	public MyDialog setNegativeButtonSplitImageHide(boolean hide) {
		mNegativeButtonSplitImageHide = hide;
		return this;
	}

	/**
	 * @param cancelListener run when the dialog is cancelled (back key or a touch outside); may be null
	 */
	@SuppressLint("InflateParams")
	public Dialog create(final View.OnClickListener cancelListener) {
		final Dialog dialog = new Dialog(mContext, R.style.Theme_Lib_MyDialog);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, null);

		TextView contentText = (TextView) view.findViewById(R.id.DialogContentText);
		contentText.setText(mMessage);

		Button negativeButton = (Button) view.findViewById(R.id.DialogButton1);
		Button positiveButton = (Button) view.findViewById(R.id.DialogButton2);
		ImageView splitImageView = (ImageView) view.findViewById(R.id.DialogButtonSplitImageView);

		if (mNegativeTextRes != 0) {
			negativeButton.setText(mNegativeTextRes);
			// The listener field is read at click time, so calling setNegativeButton after create
			// swaps the listener but not the button text.
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss runs before the listener, so the listener does not need to close the
					// dialog itself.
					dialog.dismiss();
					if (mNegativeListener != null) {
						mNegativeListener.onClick(v);
					}
				}
			});
		} else {
			negativeButton.setVisibility(View.GONE);
		}

		if (mPositiveTextRes != 0) {
			positiveButton.setText(mPositiveTextRes);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (mPositiveListener != null) {
						mPositiveListener.onClick(v);
					}
				}
			});
		} else {
			positiveButton.setVisibility(View.GONE);
		}

		// The split line only makes sense between two buttons.
		if (mNegativeButtonSplitImageHide || mNegativeTextRes == 0 || mPositiveTextRes == 0) {
			splitImageView.setVisibility(View.GONE);
		}

		dialog.setContentView(view);
		dialog.setCancelable(mCancelable);
		// A touch outside cancels only when the dialog is cancelable at all, so
		// setCancelable(false) wins even if setCanceledOnTouchOutside(true) was called.
		dialog.setCanceledOnTouchOutside(mCancelable && mCanceledOnTouchOutside);
		if (cancelListener != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// The listener gets the inflated root view, not a button, as its View
					// argument. Closing through a button is a dismiss, not a cancel, so this does
					// not run then.
					cancelListener.onClick(view);
				}
			});
		}
		return dialog;
	}
}
