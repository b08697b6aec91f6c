/*
 * Shows the logged-in user's orders in a list with pull-to-refresh and load-more paging. init sets
 * up the top bar, the list and the refresh layout, then initData asks for the first page. Refresh
 * and load gestures both go through request, which posts to the server with a tag that marks the
 * call as a first page or a next page. RequestComplete and RequestError turn each result into a
 * message for mHandler, which updates mDataArrayList, the adapter and the refresh-layout state on
 * the Handler's thread.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.annotation.SuppressLint;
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
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyOrder;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOderList;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOrderAllList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * The activity is its own top-bar, refresh, load and request-callback listener, so every callback
 * below is invoked on this instance.
 */
public class MyOrderActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,
		SwipeRefreshLayout.OnRefreshListener, GoogleRefreshLayout.OnLoadListener, AsyncRequest {
	/**
	 * Message codes for mHandler: one success and one failure code for each of the two request
	 * kinds.
	 */
	private static final int MSG_DATA_SUCCESS = 10;
	private static final int MSG_DATA_FAIL = 11;
	private static final int MSG_DATA_MORE_SUCCESS = 12;
	private static final int MSG_DATA_MORE_FAIL = 13;

	/**
	 * Tags passed to ApiClient and returned as the object argument of RequestComplete and
	 * RequestError, which is how a first-page reply is told apart from a next-page reply.
	 */
	private static final String REQUEST_DATA = "request_data_accompany_index";
	private static final String REQUEST_DATA_MORE = "request_data_more_accompany_index";

	private ListView lv;
	private boolean mInitDataSuccess = false;

	private GoogleRefreshLayout mGoogleRefreshLayout = null;
	private ListView mDataListView = null;
	private AdapterMyOrder mDataAdapter = null;
	/**
	 * Backing list shared with every adapter this activity creates; it is created once in init and
	 * then changed in place by mHandler.
	 */
	private ArrayList<BeanMyOderList> mDataArrayList = null;

	/**
	 * Last page loaded; a first-page request resets it to 1 and it rises only after a next page
	 * returns items, e.g. page 1 loaded, onLoad asks for page 2, five items arrive, so it becomes
	 * 2.
	 */
	private int mCurrentPage = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_order_activity);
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


	private void init() {
		CustomTopBarNew topbar = (CustomTopBarNew) this.findViewById(R.id.topbar);
        topbar.setTopbarTitle("我的订单");
		topbar.setonTopbarNewLeftLayoutListener(this);

		mDataArrayList = new ArrayList<BeanMyOderList>();

		mDataListView = (ListView) this.findViewById(R.id.dataListView);
		// The list gets an adapter over the still-empty list right away; mHandler replaces it
		// after the first reply.
		mDataListView.setAdapter(new AdapterMyOrder(this,mDataArrayList,mDataListView));

		mGoogleRefreshLayout = (GoogleRefreshLayout) findViewById(R.id.swipeLayout);
		mGoogleRefreshLayout.setOnRefreshListener(this);
		mGoogleRefreshLayout.setOnLoadListener(this);
		mGoogleRefreshLayout.setColorScheme(R.color.color_listview_refresh_1, R.color.color_listview_refresh_2, R.color.color_listview_refresh_3, R.color.color_listview_refresh_4);
		initData();   //刚进activity的时候默认加载的

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.leftImageView:
					finish(true);
					break;
				default:
					break;

			}
		}
	};
	private void initTop()
	{
		ImageView leftImageView = (ImageView)findViewById(R.id.leftImageView);
		leftImageView.setOnClickListener(mOnClickListener);

		View right_view = findViewById(R.id.right_view);
		right_view.setVisibility(View.GONE);


		ImageView reightImageView = (ImageView)findViewById(R.id.reightImageView);
		reightImageView.setImageResource(R.drawable.my_setting_add_car_icon);
		reightImageView.setVisibility(View.GONE);
		TextView centerTextView = (TextView)findViewById(R.id.centerTextView);
		centerTextView.setText("我的订单");

	}

	private void initData() {
		// The spinner is turned on through mHandler after 100 ms, while the request below goes out
		// at once without waiting for it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mGoogleRefreshLayout.setRefreshing(true);
			}
		}, 100);
		
		request(false);
	}



	/**
	 * isMore true asks for mCurrentPage + 1 without changing mCurrentPage; false resets
	 * mCurrentPage to 1 and asks for page 1.
	 */
	private void request(boolean isMore) {
		String url = Setting.getMySpRentPicUrl();
		String request = REQUEST_DATA;
		int page = 1;
		if (isMore) {
			page = mCurrentPage + 1;
			request = REQUEST_DATA_MORE;
		} else {
			mCurrentPage = page;
			request = REQUEST_DATA;
		}
		String token= MyApplication.getInstance().getLoginInfo().token;

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageNum", page);
		map.put("token", token);
		map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);

		// The tag chosen above goes in as the fifth argument and comes back in the callbacks.
		ApiClient.http_post(url, map, null, this, request, false, false, true);
	}
	
	/**
	 * The empty-state layout is shown when the list is null or empty; if the layout is not in the
	 * view, nothing changes.
	 */
	private void showHideNoDataLayout() {
		LinearLayout noDataLayout = (LinearLayout) this.findViewById(R.id.noDataLayout);
		if (noDataLayout != null) {
			if (mDataArrayList!=null && mDataArrayList.size() != 0) {
				noDataLayout.setVisibility(View.GONE);
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRefresh() {
		request(false);
	}

	@Override
	public void onLoad() {
		request(true);
	}


	@Override
	public void RequestComplete(Object object, Object data) {
		// The reply is parsed here, before posting, so mHandler receives either a parsed
		// BeanMyOrderAllList or null, and it checks for null.
		if (object.equals(REQUEST_DATA)) {
			BeanMyOrderAllList been = BeanMyOrderAllList.parseBody((String)data);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_DATA_SUCCESS;
			msg.obj = been;
			mHandler.sendMessage(msg);
		}else if (object.equals(REQUEST_DATA_MORE)) {
			BeanMyOrderAllList been = BeanMyOrderAllList.parseBody((String)data);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_DATA_MORE_SUCCESS;
			msg.obj = been;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void RequestError(Object object, int i, String msg) {
		// A failure is routed by the same tag; any other tag is ignored.
		if (object.equals(REQUEST_DATA)) {
			mHandler.sendEmptyMessage(MSG_DATA_FAIL);
		}else if (object.equals(REQUEST_DATA_MORE)) {
			mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
		}
	}



	int mAccompanyDataSize = 0;

@SuppressLint("HandlerLeak")
public Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// A first-page reply replaces the list rather than appending, so a pull-to-refresh
			// drops the pages loaded earlier.
			case MSG_DATA_SUCCESS: {
				hideProgressDialog();
				mDataArrayList.clear();
				BeanMyOrderAllList data = (BeanMyOrderAllList) msg.obj;
				if (data != null && data.mySpRents != null && data.mySpRents.size() > 0) {
					mAccompanyDataSize = data.mySpRents.size();

					for (BeanMyOderList item : data.mySpRents) {
						mDataArrayList.add(item);
					}
				}

				if( mDataArrayList!=null && mDataArrayList.size()>0){
					showHideNoDataLayout();
				}else{
					UIHelper.showToast(MyOrderActivity .this, R.string.no_data);
					showHideNoDataLayout();
					if(mDataArrayList!=null && mDataArrayList.size()>0){
						mDataArrayList.clear();
					}
				}
				// A new adapter is set after each first-page reply, while load-more reuses
				// mDataAdapter; a load therefore depends on a first-page success having set
				// mDataAdapter.
				mDataAdapter = new AdapterMyOrder(MyOrderActivity.this, mDataArrayList, lv);
				mDataListView.setAdapter(mDataAdapter);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mGoogleRefreshLayout.setRefreshing(false);
					}
				}, 100);

				// Paging stops when the first page is short or empty, e.g. if PAGE_SIZE is 10 and
				// 7 orders arrive, no further page is requested.
				if (mDataArrayList != null && mDataArrayList.size() > 0) {
					if (mDataArrayList.size() < Setting.PAGE_SIZE) {
						mGoogleRefreshLayout.setLoadMoreFinish(true);
					}
				} else {
					mGoogleRefreshLayout.setLoadMoreFinish(true);
				}
				break;
			}
			// On failure the current list stays as it is, and the empty-state layout appears only
			// if the list is already empty.
			case MSG_DATA_FAIL:
				hideProgressDialog();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mGoogleRefreshLayout.setRefreshing(false);
					}
				}, 100);
				showHideNoDataLayout();
				break;
			// Next-page items are appended and mCurrentPage advances; an empty page shows a toast
			// and ends paging.
			case MSG_DATA_MORE_SUCCESS: {
				hideProgressDialog();
				ArrayList<BeanMyOderList> dataMoreList = new ArrayList<BeanMyOderList>();
				BeanMyOrderAllList dataMore = (BeanMyOrderAllList) msg.obj;
				if (dataMore != null && dataMore.mySpRents != null && dataMore.mySpRents.size() > 0) {
					dataMoreList.addAll(dataMore.mySpRents);
				}

				if (dataMoreList != null && dataMoreList.size() > 0) {
					mDataArrayList.addAll(dataMoreList);
					mDataAdapter.notifyDataSetChanged();

					mCurrentPage++;
				} else {
					UIHelper.showToast(MyOrderActivity.this, R.string.no_data_more);
					mGoogleRefreshLayout.setLoadMoreFinish(true);
				}
				// The loading indicator is cleared whether or not items arrived.
				mGoogleRefreshLayout.setLoading(false);
				break;
			}

			// mCurrentPage is left unchanged, so the next onLoad asks for the same page again.
			case MSG_DATA_MORE_FAIL:
				hideProgressDialog();
				mGoogleRefreshLayout.setLoading(false);
				break;
			default:
				hideProgressDialog();
		}
	}
};

}
