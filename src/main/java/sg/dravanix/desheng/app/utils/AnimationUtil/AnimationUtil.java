/*
 * Builds vertical slide-in animations lasting half a second, measured against the animated view's
 * own height, for a view entering from below or from above.
 */
package sg.dravanix.desheng.app.utils.AnimationUtil;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 布局进出动画
 */
public class AnimationUtil {

    private static final long DURATION = 500;

    /**
     * 从控件所在位置下方移动到控件所在位置
     */
    public static TranslateAnimation moveToViewLocation() {
        // Y goes from 1.0 (one own height down) to 0, while X stays put.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(DURATION);
        return mHiddenAction;
    }

    /**
     * 从控件所在位置上方移动到控件所在位置
     */
    public static TranslateAnimation moveToViewLocationFromTop() {
        // Starts one own height above (-1.0) and ends at the view's own place.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(DURATION);
        return mHiddenAction;
    }
}
