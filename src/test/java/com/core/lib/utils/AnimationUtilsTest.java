package com.core.lib.utils;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.dravanix.desheng.sg.app.main.activity.LookingForwardToMoreActivity;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilsTest {

    @Test
    public void overlayIsRemovedWhenPlayedAndCanBePlayedAgain() {
        Activity activity = Robolectric.setupActivity(LookingForwardToMoreActivity.class);
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        TextView points = new TextView(activity);
        for (int i = 0; i < 2; i++) {
            AnimationUtils.startIntegralAnima(activity, points, new AlphaAnimation(0f, 1f), new AlphaAnimation(1f, 0f),
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            shadowOf(Looper.getMainLooper()).idle();
            screen.draw(canvas);   // the first animation (no duration) ends, the second starts
            screen.draw(canvas);   // the second ends
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(points.getParent());
        }
    }
}
