package com.core.lib.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Adds an overlay view to the activity and plays two animations on it in sequence, hiding and then
 * removing the view when the second ends.
 */
public class AnimationUtils {
    
    public static void startIntegralAnima(final Activity context, final View contentView, final Animation anim,final Animation anim2,RelativeLayout.LayoutParams params) {
        
        // 将contentView加到当前Activity的content view中
        context.addContentView(contentView, params);
        // 开始动画
        contentView.startAnimation(anim);
        // 设置动画监听，下面的，先播第一个，播完后再播下一个
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
        
            // The second animation starts only after the first ends, so anim2 must not be started
            // elsewhere.
            public void onAnimationEnd(Animation animation) {
                contentView.startAnimation(anim2);
            }
        });
        // 第二个动画播完后，讲布局隐藏
        anim2.setAnimationListener(new Animation.AnimationListener() {
            // The view is hidden with GONE, then removed from the activity content once the
            // drawing pass that ends the animation is over, so it can be added again.
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    public void run() {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                    }
                });
            }
            
            public void onAnimationRepeat(Animation animation) {
            }
            
            public void onAnimationStart(Animation animation) {
            }
        });

    }

}
