// Stand-in for the azoft carousel's com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
// (not served here): shrinks the items beside the centre one.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    /**
     * Full size in the middle, down to 70% one item away and beyond.
     */
    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = 1f - 0.3f * Math.min(1f, Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
