/*
 * Shows a paged income list from Setting.getMyIncomeUrl(), with pull-down refresh and pull-up
 * load-more. init binds the views and starts a first-page request through initData and request.
 * ApiClient answers through RequestComplete or RequestError by tag, and these post a Message to
 * mHandler, whose handleMessage rebuilds or extends mDataArrayList. The first-page path and the
 * next-page path share mCurrentPage: a refresh resets it to 1, and it grows only after a next page
 * returns rows.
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
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyIncome;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOderList;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOrderAllList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class MyIncomeActivity extends BaseFragmentActivity
		implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,
		SwipeRefreshLayout.OnRefreshListener, GoogleRefreshLayout.OnLoadListener,
		AsyncRequest, CustomTopBarNew.OnTopbarNewRightButtonListener
{
	/**
	 * These tags go to ApiClient.http_post and come back as the first argument of RequestComplete
	 * and RequestError, selecting the first-page or next-page path.
	 */
	private static final String REQUEST_DATA = "request_data_accompany_index";
	private static final String REQUEST_DATA_MORE = "request_data_more_accompany_index";

	/**
	 * Codes sent to mHandler; the first two follow a first-page request and the last two follow a
	 * next-page request.
	 */
	private static final int MSG_DATA_SUCCESS = 10;
	private static final int MSG_DATA_FAIL = 11;
	private static final int MSG_DATA_MORE_SUCCESS = 12;
	private static final int MSG_DATA_MORE_FAIL = 13;

	private boolean mInitDataSuccess = false;
	private GoogleRefreshLayout mGoogleRefreshLayout = null;
	private ListView mDataListView = null;
	private AdapterMyIncome mDataAdapter = null;
	private ArrayList<BeanMyOderList> mDataArrayList = null;
	/**
	 * Last page merged into the list; request(false) sets it to 1, and only a next-page reply with
	 * rows raises it.
	 */
	private int mCurrentPage = 1;
	int mAccompanyDataSize = 0;

	// topbar start
	private View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.leftImageView:
					MyIncomeActivity.this.finish(true);
					break;
			}
		}
	};
	// toobar end

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_income_activity);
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

	/**
	 * Opens MyAddNewParkingActivity through addNew; the right image is set to GONE in initTop.
	 */
	@Override
	public void onTopbarRightButtonSelected() {
		addNew();
	}

	private void addNew() {
		Intent intent = new Intent(this, MyAddNewParkingActivity.class);
		startActivity(intent, true);
	}


	private ListView lv;
	private void init() {


		CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
		topbar.setTopbarTitle("我的收益");
		topbar.setonTopbarNewLeftLayoutListener(this);

		// One list instance is shared by every adapter built here and in the handler, so clearing
		// or appending changes the shown rows.
		mDataArrayList = new ArrayList<BeanMyOderList>();
		mDataListView = (ListView) findViewById(R.id.dataListView);
		mDataListView.setAdapter(new AdapterMyIncome(this, mDataArrayList,
				mDataListView));

		mGoogleRefreshLayout = (GoogleRefreshLayout) findViewById(R.id.swipeLayout);
		// A pull-down reaches onRefresh and a pull-up reaches onLoad on this activity.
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

		// right_view and reightImageView are hidden, so the icon set on reightImageView is not
		// shown.
		View right_view = findViewById(R.id.right_view);
		right_view.setVisibility(View.GONE);

		ImageView reightImageView = (ImageView) this
				.findViewById(R.id.reightImageView);
		reightImageView.setImageResource(R.drawable.my_setting_add_car_icon);
		reightImageView.setVisibility(View.GONE);

		TextView centerTextView = (TextView) findViewById(R.id.centerTextView);
		centerTextView.setText("我的收益");
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DATA_SUCCESS:
					// 初始化数据成功
					hideProgressDialog();

					// The first page replaces the list: it is cleared, then the rows of myIncome
					// are copied. A null body or empty myIncome leaves it empty, which shows the
					// no_data toast and the no-data layout.
					mDataArrayList.clear();
					BeanMyOrderAllList data = (BeanMyOrderAllList) msg.obj;
					if (data != null && data.myIncome != null
							&& data.myIncome.size() > 0) {
						mAccompanyDataSize = data.myIncome.size();
						for (BeanMyOderList item : data.myIncome) {
							mDataArrayList.add(item);
						}
					}
					if (mDataArrayList != null && mDataArrayList.size() > 0) {
						showHideNoDataLayout();
					} else {
						UIHelper.showToast(MyIncomeActivity.this, R.string.no_data);
						showHideNoDataLayout();
						if (mDataArrayList != null && mDataArrayList.size() > 0) {
							mDataArrayList.clear();
						}
					}
					// A new adapter is bound on each first-page reply, and mDataAdapter keeps it
					// for notifyDataSetChanged in the next-page case.
					mDataAdapter = new AdapterMyIncome(MyIncomeActivity.this,mDataArrayList,lv);
					mDataListView.setAdapter(mDataAdapter);

					// Switches the spinner off 100 ms later, matching the delayed switch-on in
					// initData.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mGoogleRefreshLayout.setRefreshing(false);
						}
					}, 100);

					// Load-more is closed when the first page is empty or holds fewer rows than
					// Setting.PAGE_SIZE. For example, if PAGE_SIZE is 10, 4 rows close it and 10
					// rows keep it open.
					if (mDataArrayList != null && mDataArrayList.size() > 0) {
						if (mDataArrayList.size() < Setting.PAGE_SIZE) {
							mGoogleRefreshLayout.setLoadMoreFinish(true);
						}
					} else {
						mGoogleRefreshLayout.setLoadMoreFinish(true);
					}

					break;
				// The list is kept on failure, so earlier rows stay visible and the no-data layout
				// reflects them.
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
					// Rows from the next page are appended. mCurrentPage increases only if rows
					// came back; otherwise the no_data_more toast shows and load-more is finished.
					ArrayList<BeanMyOderList> dataMoreList = new ArrayList<BeanMyOderList>();
					BeanMyOrderAllList dataMore = ((BeanMyOrderAllList) msg.obj);
					if (dataMore != null && dataMore.myIncome != null
							&& dataMore.myIncome.size() > 0) {
						dataMoreList.addAll(((BeanMyOrderAllList) msg.obj).myIncome);
					}
					if (dataMoreList != null && dataMoreList.size() > 0) {
						mDataArrayList
								.addAll(dataMoreList);
						mDataAdapter.notifyDataSetChanged();
						mCurrentPage++;
					} else {
						UIHelper.showToast(MyIncomeActivity.this,
								R.string.no_data_more);
						mGoogleRefreshLayout.setLoadMoreFinish(true);
					}
					// Loading is cleared here whether or not rows came back, and on a failure below.
					mGoogleRefreshLayout.setLoading(false);
					break;
				// mCurrentPage is untouched on failure, so a retry pull-up requests the same page.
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

		// The spinner starts through a runnable posted 100 ms later, while request(false) runs
		// immediately.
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
		// First-page calls send pageNo 1 and reset mCurrentPage. Next-page calls send mCurrentPage
		// + 1 and leave the counter to the handler. For example, mCurrentPage 3 sends pageNo 4.
		String url =Setting.getMyIncomeUrl();
		String requestType =null;
		int pageNo=1;
		if (isMore) {
			requestType = REQUEST_DATA_MORE;
			pageNo = mCurrentPage + 1;
		} else {
			requestType = REQUEST_DATA;
			mCurrentPage = pageNo;
		}
		// Token and phone are read from MyApplication's login info; pageVolume is sent as the
		// string "10".
		String token = MyApplication.getInstance().getLoginInfo().token;
		Map<String,Object> map = new HashMap<>();
		map.put("pageNo", pageNo);
		map.put("token", token);
		map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
		map.put("pageVolume", "10");
		ApiClient.http_post(url, map, null, this, requestType, false, false, true);
	}

	/**
	 * Does nothing if the layout has no noDataLayout; the view shows only while the list is null
	 * or empty.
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
	 * Requests page 1 again by the initData path, without posting setRefreshing(true).
	 */
	@Override
	public void onRefresh() {
		// 下拉列表刷新
		request(false);
	}

	/**
	 * Requests the page after mCurrentPage; the MSG_DATA_MORE_SUCCESS case appends the rows.
	 */
	@Override
	public void onLoad() {
		// 上拉列表加载
		request(true);
	}


	/**
	 * The body is cast to String, parsed by BeanMyOrderAllList.parseBody and handed to mHandler as
	 * msg.obj; unknown tags are ignored.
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
	 * Only the tag chooses the failure message; errorCode and msg are unused.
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
