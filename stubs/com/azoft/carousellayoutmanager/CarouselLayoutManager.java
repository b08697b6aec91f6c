// Stand-in for the azoft carousel's com.azoft.carousellayoutmanager.CarouselLayoutManager (not served
// here). It hands the laying out and scrolling on to RecyclerView's own LinearLayoutManager and adds
// the carousel's part: the list is padded so that the first and last item can stand in the middle,
// the item nearest the middle is the centre item (its listeners hear of each change, on the main
// looper), a PostLayoutListener transforms each item by its distance from the middle, and items
// further than setMaxVisibleItems from the middle are hidden. Only the horizontal carousel the app
// uses is rebuilt, and not a circular one: the list ends at its first and last item.
package com.azoft.carousellayoutmanager;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the carousel's own manager, which extends RecyclerView.LayoutManager directly, this one
 * inherits all of LinearLayoutManager's methods.
 */
public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;

    /**
     * Changes one item after each layout or scroll.
     */
    public interface PostLayoutListener {
        /**
         * @param itemPositionToCenterDiff distance of the item's middle from the list's middle, in
         *                                 item sizes (0 for the centre item, negative before it)
         */
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnCenterItemSelectionListener> mOnCenterItemSelectionListeners = new ArrayList<OnCenterItemSelectionListener>();
    private PostLayoutListener mPostLayoutListener;
    private int mMaxVisibleItems = 2;
    private int mCenterItemPosition = RecyclerView.NO_POSITION;
    private RecyclerView mRecyclerView;
    /** padding before the first and after the last item, -1 until measured */
    private int mEndPadding = -1;

    /**
     * @param orientation  HORIZONTAL, the only one rebuilt
     * @param circleLayout true asks for a circular list, which is not rebuilt
     */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        // circleLayout is ignored here; in the carousel, true makes the list loop from its last
        // item back to its first.
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    /**
     * @param maxVisibleItems how many items show on each side of the centre item
     */
    public void setMaxVisibleItems(int maxVisibleItems) {
        mMaxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        mOnCenterItemSelectionListeners.add(listener);
    }

    int getCenterItemPosition() {
        return mCenterItemPosition;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        mEndPadding = -1;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mRecyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mRecyclerView != null && mEndPadding < 0 && state.getItemCount() > 0 && !state.isPreLayout()) {
            padEnds(recycler);
        }
        super.onLayoutChildren(recycler, state);
    }

    /**
     * Pads the list by half of what an item leaves free, so the first and last item can reach the
     * middle; the padding is not clipped, so the items beside the centre one show in it.
     */
    private void padEnds(RecyclerView.Recycler recycler) {
        int total = getWidth();
        if (total <= 0) {
            return;
        }
        int itemSize;
        View first = findViewByPosition(0);
        if (first != null) {
            itemSize = size(first);
        } else {
            View view = recycler.getViewForPosition(0);
            measureChildWithMargins(view, 0, 0);
            itemSize = getDecoratedMeasuredWidth(view);
            recycler.recycleView(view);
        }
        mEndPadding = Math.max(0, (total - itemSize) / 2);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(mEndPadding, mRecyclerView.getPaddingTop(), mEndPadding, mRecyclerView.getPaddingBottom());
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        afterMove();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        afterMove();
        return scrolled;
    }

    private void afterMove() {
        float middle = middle();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = size(child);
            float diff = size == 0 ? 0 : (center(child) - middle) / size;
            if (mPostLayoutListener != null) {
                mPostLayoutListener.transformChild(child, diff, getOrientation());
            }
            child.setAlpha(Math.abs(diff) > mMaxVisibleItems + 0.5f ? 0f : 1f);
        }
        View centerView = findCenterView();
        if (centerView != null) {
            final int position = getPosition(centerView);
            if (position != mCenterItemPosition) {
                mCenterItemPosition = position;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnCenterItemSelectionListener listener : mOnCenterItemSelectionListeners) {
                            listener.onCenterItemChanged(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * @return the item whose middle is nearest the list's middle, null when there is none
     */
    View findCenterView() {
        float middle = middle();
        View nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(center(child) - middle);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /**
     * @return how far to scroll to bring the item's middle to the list's middle
     */
    int getOffsetToCenter(View child) {
        return Math.round(center(child) - middle());
    }

    private float middle() {
        return (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
    }

    private float center(View child) {
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
    }

    private int size(View child) {
        return getDecoratedRight(child) - getDecoratedLeft(child);
    }
}
