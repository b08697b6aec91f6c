/*
 * Shows a paged list of records fetched from Setting.getMyListApplicationUrl(), with pull-down
 * refresh and pull-up load-more. onCreate calls init, which binds the views and starts a
 * first-page request through initData and request. ApiClient reports back through RequestComplete
 * or RequestError, using the request tag. Those methods turn the reply into a Message for
 * mHandler, and handleMessage changes mDataArrayList and the adapter. mCurrentPage is shared by
 * request and the handler: a refresh resets it, and it only grows after a next page brings rows.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.widget.GoogleRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyGetMoneyHistory;
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyIncome;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOderList;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOrderAllList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class MyGetMoneyHistoryActivity extends BaseFragmentActivity
		implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,
		SwipeRefreshLayout.OnRefreshListener, GoogleRefreshLayout.OnLoadListener,
		AsyncRequest, CustomTopBarNew.OnTopbarNewRightButtonListener
{
	/**
	 * Passed to ApiClient.http_post as the tag and returned as the first argument of
	 * RequestComplete and RequestError, which is how a reply is sent to the first-page or the
	 * next-page path.
	 */
	private static final String REQUEST_DATA = "request_data_accompany_index";
	private static final String REQUEST_DATA_MORE = "request_data_more_accompany_index";

	/**
	 * Message codes that RequestComplete and RequestError send to mHandler; the first two belong
	 * to a first-page load and the last two to a next-page load.
	 */
	private static final int MSG_DATA_SUCCESS = 10;
	private static final int MSG_DATA_FAIL = 11;
	private static final int MSG_DATA_MORE_SUCCESS = 12;
	private static final int MSG_DATA_MORE_FAIL = 13;

	private boolean mInitDataSuccess = false;
	private GoogleRefreshLayout mGoogleRefreshLayout = null;
	private ListView mDataListView = null;
	private AdapterMyGetMoneyHistory mDataAdapter = null;
	private ArrayList<BeanMyOderList> mDataArrayList = null;
	/**
	 * Last page merged into mDataArrayList: request(false) resets it to 1, and a next-page reply
	 * raises it only when it carries rows.
	 */
	private int mCurrentPage = 1;
	int mAccompanyDataSize = 0;

	// topbar start
	private View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.leftImageView:
					MyGetMoneyHistoryActivity.this.finish(true);
					break;
			}
		}
	};
	// toobar end

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_get_money_history_activity);
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish(true);
	}

	@Override
	public void onTopbarLeftLayoutSelected() {
		finish(true);
	}

	@Override
	public void onTopbarRightButtonSelected() {
	}

	private void addNew() {
		Intent intent = new Intent(this, MyGetMoneyHistoryActivity.class);
		startActivity(intent, true);
	}


	private ListView lv;
	private void init() {


		CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
		topbar.setTopbarTitle("提现记录");
		topbar.setonTopbarNewLeftLayoutListener(this);

		// The list is created once and every adapter is built over this same instance, so the
		// handler's clear and addAll calls change what the adapter shows.
		mDataArrayList = new ArrayList<BeanMyOderList>();
		mDataListView = (ListView) findViewById(R.id.dataListView);
		// Until the first reply arrives the list holds an AdapterMyIncome over the empty list;
		// MSG_DATA_SUCCESS replaces it with an AdapterMyGetMoneyHistory.
		mDataListView.setAdapter(new AdapterMyIncome(this, mDataArrayList,
				mDataListView));

		mGoogleRefreshLayout = (GoogleRefreshLayout) findViewById(R.id.swipeLayout);
		// The activity is both listener: a pull-down calls onRefresh and a pull-up calls onLoad.
		mGoogleRefreshLayout.setOnRefreshListener(this);
		mGoogleRefreshLayout.setOnLoadListener(this);

		mGoogleRefreshLayout.setColorScheme(R.color.color_listview_refresh_1,
				R.color.color_listview_refresh_2,
				R.color.color_listview_refresh_3,
				R.color.color_listview_refresh_4);

		initData();
		initTop();
	}

	private void initTop()
	{
		// 左边点击
		ImageView leftImageView = (ImageView) this.findViewById(R.id.leftImageView);
		leftImageView.setOnClickListener(mOnClickListener);

		// right_view and reightImageView are both set to GONE, so no right button shows even
		// though an icon is assigned.
		View right_view = findViewById(R.id.right_view);
		right_view.setVisibility(View.GONE);

		ImageView reightImageView = (ImageView) this
				.findViewById(R.id.reightImageView);
		reightImageView.setImageResource(R.drawable.my_setting_add_car_icon);
		reightImageView.setVisibility(View.GONE);

		TextView centerTextView = (TextView) findViewById(R.id.centerTextView);
		centerTextView.setText("提现记录");
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DATA_SUCCESS:
					// 初始化数据成功
					hideProgressDialog();

					// A first-page reply replaces the list: it is cleared, then each row of
					// myListApplication is copied in. A null body or an empty list leaves it
					// empty, which brings up the no_data toast and the no-data layout.
					mDataArrayList.clear();
					BeanMyOrderAllList data = (BeanMyOrderAllList) msg.obj;
					if (data != null && data.myListApplication != null
							&& data.myListApplication.size() > 0) {
						mAccompanyDataSize = data.myListApplication.size();
						for (BeanMyOderList item : data.myListApplication) {
							mDataArrayList.add(item);
						}
					}
					if (mDataArrayList != null && mDataArrayList.size() > 0) {
						showHideNoDataLayout();
					} else {
						UIHelper.showToast(MyGetMoneyHistoryActivity.this, R.string.no_data);
						showHideNoDataLayout();
						if (mDataArrayList != null && mDataArrayList.size() > 0) {
							mDataArrayList.clear();
						}
					}
					// A fresh adapter is bound on each first-page reply, and mDataAdapter is kept
					// so the next-page case can call notifyDataSetChanged on it.
					mDataAdapter = new AdapterMyGetMoneyHistory(MyGetMoneyHistoryActivity.this,mDataArrayList,lv);
					mDataListView.setAdapter(mDataAdapter);

					// The refresh spinner is switched off after a 100 ms delay, matching the
					// delayed switch-on in initData.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mGoogleRefreshLayout.setRefreshing(false);
						}
					}, 100);

					// A first page that is empty or shorter than Setting.PAGE_SIZE means there is
					// nothing more to fetch, so load-more is finished. For example, if PAGE_SIZE
					// is 10, a 7-row page closes pull-up, while a 10-row page leaves it open.
					if (mDataArrayList != null && mDataArrayList.size() > 0) {
						if (mDataArrayList.size() < Setting.PAGE_SIZE) {
							mGoogleRefreshLayout.setLoadMoreFinish(true);
						}
					} else {
						mGoogleRefreshLayout.setLoadMoreFinish(true);
					}

					break;
				// The list is not cleared on failure, so rows from an earlier load stay on screen
				// and the no-data layout follows whatever the list still holds.
				case MSG_DATA_FAIL:
					// 初始化数据失败
					hideProgressDialog();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mGoogleRefreshLayout.setRefreshing(false);
						}
					}, 100);
					showHideNoDataLayout();
					break;
				case MSG_DATA_MORE_SUCCESS:
					hideProgressDialog();
					// Next-page rows are appended after the existing rows. mCurrentPage advances
					// only when at least one row arrived; an empty page keeps the counter and
					// finishes load-more.
					ArrayList<BeanMyOderList> dataMoreList = new ArrayList<BeanMyOderList>();
					BeanMyOrderAllList dataMore = ((BeanMyOrderAllList) msg.obj);
					if (dataMore != null && dataMore.myListApplication != null
							&& dataMore.myListApplication.size() > 0) {
						dataMoreList.addAll(((BeanMyOrderAllList) msg.obj).myListApplication);
					}
					if (dataMoreList != null && dataMoreList.size() > 0) {
						mDataArrayList
								.addAll(dataMoreList);
						mDataAdapter.notifyDataSetChanged();
						mCurrentPage++;
					} else {
						UIHelper.showToast(MyGetMoneyHistoryActivity.this,
								R.string.no_data_more);
						mGoogleRefreshLayout.setLoadMoreFinish(true);
					}
					// Loading is cleared on success with or without rows, and on MSG_DATA_MORE_FAIL.
					mGoogleRefreshLayout.setLoading(false);
					break;
				// A failed next page leaves mCurrentPage unchanged, so the next pull-up asks for
				// the same page again.
				case MSG_DATA_MORE_FAIL:
					hideProgressDialog();
					mGoogleRefreshLayout.setLoading(false);
					break;
				default:
					hideProgressDialog();
					break;
			}
		};
	};

	private void initData() {

		// The spinner is turned on through a posted runnable 100 ms later, while request(false) is
		// sent at once.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mGoogleRefreshLayout.setRefreshing(true);
			}
		}, 100);
		request(false);
	}

	// 初始化数据
	private void request(boolean isMore) {
		// A first-page call asks for page 1 and resets mCurrentPage to 1. A next-page call asks
		// for mCurrentPage + 1 without changing it. For example, after a refresh and one next page
		// that brought rows, mCurrentPage is 2 and the next pull-up sends pageNo 3.
		String url =Setting.getMyListApplicationUrl();
		String requestType =null;
		int pageNo=1;
		if (isMore) {
			requestType = REQUEST_DATA_MORE;
			pageNo = mCurrentPage + 1;
		} else {
			requestType = REQUEST_DATA;
			mCurrentPage = pageNo;
		}
		// The token and phone come from the login info held by MyApplication; pageNo is sent as an
		// int, while pageVolume is the string "10".
		String token = MyApplication.getInstance().getLoginInfo().token;
		Map<String,Object> map = new HashMap<>();
		map.put("pageNo", pageNo);
		map.put("token", token);
		map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
		map.put("pageVolume", "10");
		ApiClient.http_post(url, map, null, this, requestType, false, false, true);
	}

	/**
	 * Looked up on each call and skipped when the layout has no noDataLayout; it is visible only
	 * while the list is null or empty.
	 */
	private void showHideNoDataLayout() {
		LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		if (noDataLayout != null) {
			if (mDataArrayList != null && mDataArrayList.size() != 0) {
				noDataLayout.setVisibility(View.GONE);
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Re-requests page 1 by the same path as initData, but without posting setRefreshing(true).
	 */
	@Override
	public void onRefresh() {
		// 下拉列表刷新
		request(false);
	}

	/**
	 * Asks for the page after mCurrentPage; the reply is appended by the MSG_DATA_MORE_SUCCESS
	 * case.
	 */
	@Override
	public void onLoad() {
		// 上拉列表加载
		request(true);
	}


	/**
	 * The reply body is cast to String and parsed with BeanMyOrderAllList.parseBody, and the
	 * result travels as msg.obj. Tags other than the two request tags are ignored.
	 */
	@Override
	public void RequestComplete(Object object, Object data) {
		if (object.equals(REQUEST_DATA)) {
			BeanMyOrderAllList been = BeanMyOrderAllList.parseBody((String)data);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_DATA_SUCCESS;
			msg.obj = been;
			mHandler.sendMessage(msg);
		} else if (object.equals(REQUEST_DATA_MORE)) {
			BeanMyOrderAllList been = BeanMyOrderAllList.parseBody((String)data);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_DATA_MORE_SUCCESS;
			msg.obj = been;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * errorCode and msg are not read; only the tag decides which failure message is sent.
	 */
	@Override
	public void RequestError(Object object, int errorCode, String msg) {
		if (object.equals(REQUEST_DATA)) {
			mHandler.sendEmptyMessage(MSG_DATA_FAIL);
		} else if (object.equals(REQUEST_DATA_MORE)) {
			mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
		}
	}

}
