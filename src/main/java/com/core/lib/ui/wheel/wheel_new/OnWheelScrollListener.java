package com.core.lib.ui.wheel.wheel_new;

/**
 * Wheel scrolled listener interface.
 * <p>
 * <li> Wheel scroll starts
 * <li> Wheel scrolling is done
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
