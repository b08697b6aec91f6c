package sg.dravanix.desheng.app.utils.exbandview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sg.dravanix.desheng.R;

/**
 * 可展开/收起的详情列表 (主页预约详情)
 * <p>
 * addListView(view) puts the content in (null: the booking details layout expand_booking_detail).
 * Each direct child of the content is one row (one row per line). Folded, the first FOLD_LINES rows
 * and the last row (the "more" handle) show; unfolded, every row but the handle shows. A click on
 * any row goes to the ExpandItemClickListener with maxNum = the handle's position; the listener
 * decides with excuteAnimation(true/false) whether to unfold or fold.
 */
public class ExpandableView extends LinearLayout {

    /** 收起时显示的行数 (不含最后的"更多"行) */
    private static final int FOLD_LINES = 2;
    private static final int ANIMATION_DURATION = 300;

    /**
     * true: the view folds back, without animation, on its next layout (set each time the booking
     * details are shown).
     */
    public static boolean mIsFirstLayout = true;

    public interface ExpandItemClickListener {
        /**
         * @param parent   the ExpandableView
         * @param view     the row clicked
         * @param position the row's position
         * @param maxNum   the position of the last row (the "more" handle)
         * @param line     the line of the row
         */
        void onExpandItemClick(View parent, View view, int position, int maxNum, int line);
    }

    private ExpandItemClickListener mExpandItemClickListener;
    private List<View> mItems = new ArrayList<View>();
    private int mContentHeight;
    private int mScreenWidth;
    private boolean mRestart;
    private boolean mExpanded;
    private ValueAnimator mAnimator;

    public ExpandableView(Context context) {
        this(context, null);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnExpandItemClickListener(ExpandItemClickListener listener) {
        mExpandItemClickListener = listener;
    }

    /**
     * @param contentHeight 可用高度 (屏幕高度 - 状态栏)
     * @param screenWidth   屏幕宽度
     */
    public void setScreenSize(int contentHeight, int screenWidth) {
        mContentHeight = contentHeight;
        mScreenWidth = screenWidth;
    }

    /**
     * 设置内容
     *
     * @param listView the content, whose direct children are the rows; null: the booking details
     *                 (R.layout.expand_booking_detail)
     */
    public void addListView(View listView) {
        if (listView == null) {
            listView = LayoutInflater.from(getContext()).inflate(R.layout.expand_booking_detail, this, false);
        }
        removeAllViews();
        addView(listView);

        mItems.clear();
        if (listView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) listView;
            for (int i = 0; i < group.getChildCount(); i++) {
                mItems.add(group.getChildAt(i));
            }
        } else {
            mItems.add(listView);
        }
        // The handle's position. Example: with 5 rows, maxNum is 4.
        final int maxNum = mItems.size() - 1;
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            mItems.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExpandItemClickListener != null) {
                        mExpandItemClickListener.onExpandItemClick(ExpandableView.this, v, position, maxNum, position);
                    }
                }
            });
        }
        // New content always starts folded.
        mExpanded = false;
        showItems(false);
    }

    /**
     * true: fold back (without animation) on the next layout, e.g. when the screen starts again.
     */
    public void setRestart(boolean restart) {
        mRestart = restart;
        if (restart) {
            requestLayout();
        }
    }

    public boolean isInAnimation() {
        return mAnimator != null;
    }

    /**
     * 展开或收起
     *
     * @param expand true 展开, false 收起
     */
    public void excuteAnimation(boolean expand) {
        // Calls that arrive during an animation, or that ask for the current state, are ignored.
        if (isInAnimation() || expand == mExpanded) {
            return;
        }
        // Set first, so onAnimationEnd and fold see the target state.
        mExpanded = expand;
        int startHeight = getHeight();
        if (startHeight == 0) {
            // Not laid out yet (hidden): nothing to animate.
            showItems(expand);
            return;
        }
        // Measure the height it ends at; while folding, the rows stay until the end so they are
        // covered gradually.
        showItems(expand);
        // Calling measure() here runs onMeasure, so a pending first layout or restart fold still
        // applies.
        int endHeight = measureHeight();
        // All rows stay visible while the height animates, so the view's bounds clip them instead
        // of making them vanish at the start.
        showItems(true);

        final ViewGroup.LayoutParams params = getLayoutParams();
        // Kept so the height set in the layout, for example WRAP_CONTENT, comes back once the
        // animation ends.
        final int layoutHeight = params.height;
        mAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before showItems, so isInAnimation is false as soon as the final rows
                // are set. A cancel from fold() also ends up here.
                mAnimator = null;
                showItems(mExpanded);
                params.height = layoutHeight;
                setLayoutParams(params);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure, so the folded rows are already GONE when this pass measures
        // them.
        if (mIsFirstLayout || mRestart) {
            mIsFirstLayout = false;
            mRestart = false;
            fold();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 立即收起 (无动画) */
    private void fold() {
        mExpanded = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        showItems(false);
    }

    /** expand: every row but the handle; else the first FOLD_LINES rows and the handle. */
    private void showItems(boolean expand) {
        int maxNum = mItems.size() - 1;
        for (int i = 0; i < mItems.size(); i++) {
            boolean show;
            // Rows below FOLD_LINES always show. With 5 rows: folded shows 0, 1 and 4; unfolded
            // shows 0 to 3. With 2 rows or fewer, the handle falls in this range and shows in both
            // states.
            if (i < FOLD_LINES) {
                show = true;
            } else if (i == maxNum) {
                show = !expand;
            } else {
                show = expand;
            }
            mItems.get(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private int measureHeight() {
        // Before layout, the width falls back to the size given by setScreenSize.
        int width = getWidth() > 0 ? getWidth() : mScreenWidth;
        // Caps the measured end height at the available content height. Without setScreenSize, the
        // height is unbounded.
        int heightSpec = mContentHeight > 0
                ? MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        return getMeasuredHeight();
    }
}
