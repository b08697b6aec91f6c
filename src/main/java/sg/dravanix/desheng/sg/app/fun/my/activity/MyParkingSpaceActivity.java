/*
 * Lists the user's parking spaces and opens the add-space screen from the top bar's right button.
 * The list is requested in onResume, so it loads after creation and again each time the user
 * returns, for example from the add screen. request posts the token and phone number with a tag;
 * RequestComplete parses the reply into a BeanMyCarSpace and hands it to mHandler. mHandler
 * replaces mDataArrayList and sets a fresh adapter. Only request(false) is called here, so every
 * load replaces the whole list.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyParkingSpace;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarSpace;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class MyParkingSpaceActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest,CustomTopBarNew.OnTopbarNewRightButtonListener {
	private static final int MSG_DATA_SUCCESS = 10;
	private static final int MSG_DATA_FAIL = 11;
	private static final int MSG_DATA_MORE_SUCCESS = 12;
	private static final int MSG_DATA_MORE_FAIL = 13;

	private static final String REQUEST_DATA = "request_data_accompany_index";
	private static final String REQUEST_DATA_MORE = "request_data_more_accompany_index";

	private ListView lv;
	private boolean mInitDataSuccess = false;

	private ListView mDataListView = null;
	private AdapterMyParkingSpace mDataAdapter = null;
	private ArrayList<BeanMyCarNumDatasList> mDataArrayList = null;

	private int mCurrentPage = 1;





	/**
	 * Only builds the views; the data load is left to onResume, which follows onCreate.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_park_space_activity);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list is fetched again after each return to this screen.
		initData();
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
		addNew();
	}

	/**
	 * Opens the add-space screen; coming back to this screen triggers onResume and reloads the
	 * list.
	 */
	private void addNew(){
		Intent mIntent = new Intent(MyParkingSpaceActivity.this,MyAddNewParkingActivity.class);
		startActivity(mIntent,true);
	}

	/**
	 * Sets up the top bar and its two listeners, gives the list an adapter over the empty list,
	 * and then adjusts the header views.
	 */
	private void init() {
		CustomTopBarNew topbar = (CustomTopBarNew) this.findViewById(R.id.topbar);
		topbar.setTopbarTitle("我的车位");
		topbar.setonTopbarNewLeftLayoutListener(this);
		topbar.setOnTopbarNewRightButtonListener(this);
		topbar.setRightText("新增车位");

		mDataArrayList = new ArrayList<BeanMyCarNumDatasList>();

		mDataListView = (ListView) this.findViewById(R.id.dataListView);
		mDataListView.setAdapter(new AdapterMyParkingSpace(this,mDataArrayList,mDataListView));

		// initTop looks up leftImageView, right_view, reightImageView and centerTextView, so
		// my_park_space_activity has to contain all four ids.
		initTop();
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
		centerTextView.setText("我的车位");

	}






	public void initData() {
		request(false);
	}

	/**
	 * The page value only selects the tag: the request body holds just token and userTel.
	 */
	private void request(boolean isMore) {
		String url = Setting.getMySpSpaceUrl();// 当前泊位列表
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
		map.put("token", token);
		map.put("userTel",MyApplication.getInstance().getLoginInfo().phone);

		ApiClient.http_post(url, map, null, this, request, false, false, true);

	}
	
	/**
	 * The empty-state layout is visible when the list is null or empty and hidden otherwise; if
	 * the layout is not in the view, nothing changes.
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




	/**
	 * The tag decides which message code the parsed BeanMyCarSpace, or null, is sent under.
	 */
	@Override
	public void RequestComplete(Object object, Object data) {
		if (object.equals(REQUEST_DATA)) {
			BeanMyCarSpace been = BeanMyCarSpace.parseBody((String)data);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_DATA_SUCCESS;
			msg.obj = been;
			mHandler.sendMessage(msg);
		}else if (object.equals(REQUEST_DATA_MORE)) {
			BeanMyCarSpace been = BeanMyCarSpace.parseBody((String)data);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_DATA_MORE_SUCCESS;
			msg.obj = been;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void RequestError(Object object, int i, String msg) {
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
			// Each successful reply clears and refills the list, so a space removed on the server
			// also disappears here.
			case MSG_DATA_SUCCESS: {
				hideProgressDialog();
				mDataArrayList.clear();
				BeanMyCarSpace data = (BeanMyCarSpace) msg.obj;
				if (data != null && data.mySpSpaces != null && data.mySpSpaces.size() > 0) {
					mAccompanyDataSize = data.mySpSpaces.size();

					for (BeanMyCarNumDatasList item : data.mySpSpaces) {
						mDataArrayList.add(item);
					}
				}

				if( mDataArrayList!=null && mDataArrayList.size()>0){
					showHideNoDataLayout();
				}else{
					UIHelper.showToast(MyParkingSpaceActivity .this, R.string.no_data);
					showHideNoDataLayout();
					if(mDataArrayList!=null && mDataArrayList.size()>0){
						mDataArrayList.clear();
					}
				}
				// A new adapter is set on every successful load instead of notifying the old one.
				mDataAdapter = new AdapterMyParkingSpace(MyParkingSpaceActivity.this, mDataArrayList, lv);
				mDataListView.setAdapter(mDataAdapter);
				break;
			}
			// On failure the previous list stays, and the empty-state layout shows only if the
			// list is already empty.
			case MSG_DATA_FAIL:
				hideProgressDialog();
				showHideNoDataLayout();
				break;

			case MSG_DATA_MORE_FAIL:
				hideProgressDialog();
				break;
			// A MSG_DATA_MORE_SUCCESS message has no case of its own and ends up here, which only
			// hides the progress dialog.
			default:
				hideProgressDialog();
		}
	}
};

}
