package com.core.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lib.custom.R;

/**
 * 下拉刷新，上拉加载更多。
 * Pull-down refresh is SwipeRefreshLayout's own. Load-more works on the ListView inside the layout
 * (not one inside a ScrollView): when the user pushes the list up and its last row is showing,
 * the footer google_listview_footer is added and OnLoadListener.onLoad runs; the caller ends it
 * with setLoading(false). setLoadMoreFinish(true) turns load-more off until the next pull-down
 * refresh.
 */
@SuppressLint("InflateParams")
public class GoogleRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	/** 加载更多的监听 */
	public interface OnLoadListener {
		void onLoad();
	}

	private ListView mListView = null;
	private View mFooterView;
	private OnLoadListener mOnLoadListener = null;
	private boolean mIsLoading = false;
	private boolean mLoadMoreFinish = false;

	private int mTouchSlop;
	private float mDownY = 0;
	/** the current gesture has pushed the content up */
	private boolean mPullUp = false;

	public GoogleRefreshLayout(Context context) {
		this(context, null);
	}

	public GoogleRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The finger must move up more than this before a gesture counts as a push up, so taps and
		// jitter do not load.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The footer is inflated once and reused for every load.
		mFooterView = LayoutInflater.from(context).inflate(R.layout.google_listview_footer, null, false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The list is looked up once, on the first layout after children exist. This replaces any
		// scroll listener already set on that list.
		if (mListView == null) {
			mListView = findListView(this);
			if (mListView != null) {
				mListView.setOnScrollListener(this);
			}
		}
	}

	private ListView findListView(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The search is depth-first and the first ListView found is used.
			if (child instanceof ListView) {
				return (ListView) child;
			}
			// A list inside a ScrollView does not scroll by itself; its screen pages on its own.
			if (child instanceof ViewGroup && !(child instanceof ScrollView)) {
				ListView listView = findListView((ViewGroup) child);
				if (listView != null) {
					return listView;
				}
			}
		}
		return null;
	}

	@Override
	public void setOnRefreshListener(final OnRefreshListener listener) {
		// The wrapper resets mLoadMoreFinish before the caller's onRefresh runs, even when the
		// caller's listener is null.
		super.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A new first page may have more pages again.
				mLoadMoreFinish = false;
				if (listener != null) {
					listener.onRefresh();
				}
			}
		});
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/**
	 * 设置加载状态：true 显示底部“加载更多”，false 去掉
	 */
	public void setLoading(boolean loading) {
		// The state is kept even before the list is found, so canLoad still sees it.
		mIsLoading = loading;
		if (mListView == null) {
			return;
		}
		if (loading) {
			// If the list already has any footer, including one the caller added, this footer is
			// not added.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mFooterView, null, false);
			}
		} else {
			mListView.removeFooterView(mFooterView);
			// Cleared so the next load needs a new push up.
			mPullUp = false;
		}
	}

	/**
	 * 设置是否已经没有更多数据：true 不再加载更多
	 */
	public void setLoadMoreFinish(boolean finish) {
		mLoadMoreFinish = finish;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used so that list scrolling does not shift the
				// reference point.
				mDownY = event.getRawY();
				mPullUp = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Screen y falls as the finger moves up. Down at 800 and a move to 780 with a slop
				// of 16 gives 20 > 16, so the gesture counts as a push up.
				if (mDownY - event.getRawY() > mTouchSlop) {
					mPullUp = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// This covers a list already at its end, which gets no onScroll from the push.
				if (canLoad()) {
					loadData();
				}
				break;
			default:
				break;
		}
		// The event is always passed on so that the refresh gesture and the list still receive it.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A fling that started with a push up loads once it reaches the end.
		if (canLoad()) {
			loadData();
		}
	}

	private boolean canLoad() {
		// isRefreshing keeps a load from starting while a pull-down refresh runs.
		return mPullUp && mOnLoadListener != null && !mIsLoading && !mLoadMoreFinish && !isRefreshing() && isBottom();
	}

	private boolean isBottom() {
		if (mListView == null || mListView.getAdapter() == null) {
			return false;
		}
		int count = mListView.getCount();
		// getCount includes header and footer rows. An empty list never loads.
		return count > 0 && mListView.getLastVisiblePosition() == count - 1;
	}

	private void loadData() {
		// Loading is set before onLoad, so a scroll callback caused by adding the footer sees
		// mIsLoading and does not load twice.
		setLoading(true);
		mOnLoadListener.onLoad();
	}
}
