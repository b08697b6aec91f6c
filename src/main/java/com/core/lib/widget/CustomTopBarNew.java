package com.core.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.custom.R;

/**
 * 标题栏：左边返回，中间标题，右边文字或图片按钮（布局 lib_custom_topbar）
 */
public class CustomTopBarNew extends RelativeLayout {

	/** 左边返回的监听 */
	public interface OnTopbarNewLeftLayoutListener {
		void onTopbarLeftLayoutSelected();
	}

	/** 右边按钮的监听 */
	public interface OnTopbarNewRightButtonListener {
		void onTopbarRightButtonSelected();
	}

	private LinearLayout mLeftLayout;
	private TextView mTitleTextView;
	private ImageButton mRightImageButton;
	private TextView mRightTextView;

	private OnTopbarNewLeftLayoutListener mLeftListener = null;
	private OnTopbarNewRightButtonListener mRightListener = null;

	public CustomTopBarNew(Context context) {
		super(context);
		init(context);
	}

	public CustomTopBarNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomTopBarNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.lib_custom_topbar, this, true);
		mLeftLayout = (LinearLayout) findViewById(R.id.topbarLeftLinearLayout);
		mTitleTextView = (TextView) findViewById(R.id.topbarTitle);
		mRightImageButton = (ImageButton) findViewById(R.id.topbarRightImageButton);
		mRightTextView = (TextView) findViewById(R.id.topbarRightTextView);

		mLeftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLeftListener != null) {
					mLeftListener.onTopbarLeftLayoutSelected();
				}
			}
		});
		OnClickListener rightClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRightListener != null) {
					mRightListener.onTopbarRightButtonSelected();
				}
			}
		};
		mRightImageButton.setOnClickListener(rightClick);
		mRightTextView.setOnClickListener(rightClick);
	}

	public void setTopbarTitle(String title) {
		mTitleTextView.setText(title);
	}

	public void setonTopbarNewLeftLayoutListener(OnTopbarNewLeftLayoutListener listener) {
		mLeftListener = listener;
	}

	public void setOnTopbarNewRightButtonListener(OnTopbarNewRightButtonListener listener) {
		mRightListener = listener;
	}

	/** 右边显示文字 */
	public void setRightText(String text) {
		mRightTextView.setText(text);
		mRightTextView.setVisibility(View.VISIBLE);
	}
}
