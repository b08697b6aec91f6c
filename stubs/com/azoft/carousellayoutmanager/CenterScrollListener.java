// Stand-in for the azoft carousel's com.azoft.carousellayoutmanager.CenterScrollListener (not served
// here): when a scroll of a carousel list stops, it brings the item nearest the middle to the middle.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        View centerView = carouselLayoutManager.findCenterView();
        if (centerView != null) {
            int offset = carouselLayoutManager.getOffsetToCenter(centerView);
            if (offset != 0) {
                recyclerView.smoothScrollBy(offset, 0);
            }
        }
    }
}
