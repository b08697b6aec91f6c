// Stand-in for the azoft carousel's com.azoft.carousellayoutmanager.DefaultChildSelectionListener
// (not served here): a click on the centre item of a carousel list goes to the listener; a click on
// another item scrolls that item to the middle.
package com.azoft.carousellayoutmanager;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefaultChildSelectionListener {

    public interface OnCenterItemClickListener {
        void onCenterItemClicked(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager carouselLayoutManager, @NonNull View v);
    }

    private final OnCenterItemClickListener mOnCenterItemClickListener;
    private final RecyclerView mRecyclerView;
    private final CarouselLayoutManager mCarouselLayoutManager;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = mRecyclerView.getChildLayoutPosition(v);
            if (position == mCarouselLayoutManager.getCenterItemPosition()) {
                mOnCenterItemClickListener.onCenterItemClicked(mRecyclerView, mCarouselLayoutManager, v);
            } else {
                mRecyclerView.smoothScrollBy(mCarouselLayoutManager.getOffsetToCenter(v), 0);
            }
        }
    };

    private DefaultChildSelectionListener(OnCenterItemClickListener listener, RecyclerView recyclerView,
                                          CarouselLayoutManager layoutManager) {
        mOnCenterItemClickListener = listener;
        mRecyclerView = recyclerView;
        mCarouselLayoutManager = layoutManager;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                onChildAttached(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Only while its layout manager is the list's own: the list may be given a new one later.
     */
    private void onChildAttached(View view) {
        if (mRecyclerView.getLayoutManager() == mCarouselLayoutManager) {
            view.setOnClickListener(mOnClickListener);
        }
    }

    public static DefaultChildSelectionListener initCenterItemListener(@NonNull OnCenterItemClickListener listener,
                                                                       @NonNull RecyclerView recyclerView,
                                                                       @NonNull CarouselLayoutManager layoutManager) {
        return new DefaultChildSelectionListener(listener, recyclerView, layoutManager);
    }
}
