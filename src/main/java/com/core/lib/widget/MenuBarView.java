package com.core.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 菜单栏：横向排列的菜单项容器（ModifyPwdActivity only declares a field of this type）
 */
public class MenuBarView extends LinearLayout {

	public MenuBarView(Context context) {
		super(context);
	}

	/**
	 * This constructor is the one used when the view is inflated from XML.
	 */
	public MenuBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
