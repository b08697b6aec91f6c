package com.core.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.dravanix.desheng.sg.app.main.activity.LookingForwardToMoreActivity;

@RunWith(RobolectricTestRunner.class)
public class PopUtilTest {

    private final Activity activity = Robolectric.setupActivity(LookingForwardToMoreActivity.class);

    private static WindowManager.LayoutParams window(View content) {
        return (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
    }

    @After
    public void dismiss() {
        PopUtil.getInstance().dismissPopWindow();
    }

    @Test
    public void topPopupSitsJustAboveItsAnchor() {
        View anchor = new View(activity);
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(100, 100);
        place.topMargin = 400;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(anchor, place);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = new TextView(activity);
        text.setText("回复");

        PopUtil.getInstance().showPopWindow(activity, anchor, text, Gravity.TOP, null, false);
        View content = PopUtil.getInstance().getPopWindow().getContentView();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(at[1] - content.getMeasuredHeight(), window(content).y);
    }
}
