package com.core.lib.ui.wheel.wheel_new;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件。The wheel listeners of this package name it as their parameter type; nothing in the
 * project creates one.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	/**
	 * Only passes through. This constructor lets the view be inflated from XML.
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
