/*
 * Shows the details of one rental: a list header filled from intent extras (park name, space code,
 * start and end dates) above a list of renting-detail entries loaded from the server. onCreate
 * builds the top bar, the list and its header, and reads the "outId" extra. Every onResume then
 * posts a request with the stored login token, the phone number and that id. The network layer
 * reports back through RequestComplete or RequestError with the tag it was given, and these post
 * messages to mHandler, which updates the list and the empty-state layout. The right top-bar
 * button opens MyAddNewParkingActivity, and the back paths close the screen with finish(true).
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyRentDetail;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarSpace;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * 出租详情
 */
public class MyRentDetailActivity extends BaseFragmentActivity implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest,
        CustomTopBarNew.OnTopbarNewRightButtonListener {
    /**
     * Message codes posted from the request callbacks to mHandler. The two "more" codes have no
     * case of their own, so they land in the default branch, which only hides the progress dialog.
     */
    private static final int MSG_DATA_SUCCESS = 10;
    private static final int MSG_DATA_FAIL = 11;
    private static final int MSG_DATA_MORE_SUCCESS = 12;//加载更多数据
    private static final int MSG_DATA_MORE_FAIL = 13;
    /**
     * Tags passed to ApiClient with each request and handed back as the first argument of
     * RequestComplete and RequestError, which compare them with equals to choose a message code.
     */
    private static final String REQUEST_DATA = "request_data_accompany_index";
    private static final String REQUEST_DATA_MORE = "request_data_more_accompany_index";

    private ListView lv;
    /**
     * Sent as rentOutId. It is set in init, which onCreate runs before the first onResume request.
     */
    private String mOutId;
    private boolean mInitDataSuccess = false;
    private ListView mDataListView = null;
    private AdapterMyRentDetail mDataAdapter = null;
    /**
     * Backing list shared with the adapters. The success message clears it and refills it in
     * server order.
     */
    private ArrayList<BeanMyCarNumDatasList> mDataArrayList = null;
    /**
     * request(false) resets this to 1. It is not put into the request map.
     */
    private int mCurrentPage = 1;

    /**
     * Size of the last non-empty result. It keeps its old value when a later result is empty.
     */
    int mAccompanyDataSize = 0;
    View mHeaderView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_park_space_activity);
        // init must come before initData. request reads mOutId, and the handler needs
        // mDataArrayList and mDataListView.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the add screen re-fetches the details.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*************************buttonaction********************************/
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.leftImageView:
                    finish(true);
                    break;

                default:
                    break;
            }

        }
    };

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
        // Opens the add screen. The list refreshes through onResume after the user comes back.
        addNew();
        return;
    }

    private void addNew() {
        Intent intent = new Intent(
                MyRentDetailActivity.this,
                MyAddNewParkingActivity.class);
        startActivity(intent, true);
        return;
    }

    /*************************buttonaction********************************/
    private void init() {

        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("出租详情");
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);

        // The list is created before the adapter that shares it, so the handler's clear and add
        // calls work on the same instance.
        mDataArrayList = new ArrayList<BeanMyCarNumDatasList>();
        mDataListView = (ListView) findViewById(R.id.dataListView);
        mDataListView.setAdapter(new AdapterMyRentDetail(this, mDataArrayList,mDataListView));

        initHeader();

        // A missing extra yields null, which is then posted as rentOutId.
        mOutId=getIntent().getStringExtra("outId");
        initTop();
    }
    private void initTop() {
        ImageView leftImageView = (ImageView) this
                .findViewById(R.id.leftImageView);
        leftImageView.setOnClickListener(mOnClickListener);
        View right_view = findViewById(R.id.right_view);
        right_view.setVisibility(View.GONE);

        ImageView reightImageView = (ImageView) this
                .findViewById(R.id.reightImageView);

        reightImageView.setImageResource(R.drawable.my_setting_add_car_icon);
        // Hides the right icon even though an image is set on it.
        reightImageView.setVisibility(View.GONE);

        TextView centerTextView = (TextView) findViewById(R.id.centerTextView);
        centerTextView.setText("出租详情");

    }

    private void initHeader(){
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.my_rent_head_item, null);
        // Fills the header from the extras before it is attached to the list.
        initChildData();
        mDataListView.addHeaderView(mHeaderView);
    }

    private void initChildData(){
        String parkName=getIntent().getStringExtra("parkName");
        String startDate=getIntent().getStringExtra("startDate");
        String endDate=getIntent().getStringExtra("endDate");
        String spaceCode=getIntent().getStringExtra("spaceCode");
        // Each header field is set only when its extra is non-empty; otherwise the layout's own
        // text stays.
        if(!TextUtils.isEmpty(parkName)){
            TextView userNameTextView = (TextView)mHeaderView.findViewById(R.id.userNameTextView);
            userNameTextView.setText(parkName);
        }
        if(!TextUtils.isEmpty(spaceCode)){
            TextView parkingNameTextView = (TextView)mHeaderView.findViewById(R.id.parkingNameTextView);

            parkingNameTextView.setText(spaceCode);
        }
        if(!TextUtils.isEmpty(startDate)){
            TextView startTimeTextView = (TextView)mHeaderView.findViewById(R.id.startTimeTextView);

                startTimeTextView.setText(startDate);
        }
        if(!TextUtils.isEmpty(endDate)){
            TextView endTimeTextView = (TextView)mHeaderView.findViewById(R.id.endTimeTextView);
            endTimeTextView.setText(endDate);
        }
    }



    public void initData() {
        request(false);
    }

    /**
     * The flag only chooses the tag and the page arithmetic. The posted map is the same in both
     * cases: token, userTel and rentOutId.
     */
    private void request(boolean morePageData) {
        String url = Setting.getRentingDetailsUrl();

        String AsyncTag = null;
        if (morePageData) {
            AsyncTag = REQUEST_DATA_MORE;
           int page= mCurrentPage + 1;
        } else {
            AsyncTag = REQUEST_DATA;
            int page= mCurrentPage = 1;
        }

        // Both values come from the login info held by the application instance.
        String token = MyApplication.getInstance().getLoginInfo().token;
        String phone=MyApplication.getInstance().getLoginInfo().phone;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("userTel", phone);
        map.put("rentOutId", mOutId);
        ApiClient.http_post(url, map, null, this, AsyncTag, false, false, true);
    }

    /**
     * The view is looked up on each call. If the layout has no noDataLayout, nothing changes. A
     * null or empty list shows the layout; any entries hide it.
     */
    private void showHideNoDataLayout() {
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if (noDataLayout != null) {
            if (mDataArrayList == null
                    || mDataArrayList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }

    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_SUCCESS:

                    hideProgressDialog();
                    // Clearing first means a null or empty result leaves the list empty, which
                    // then triggers the toast and the empty layout.
                    mDataArrayList.clear();
                    BeanMyCarSpace data = (BeanMyCarSpace) msg.obj;

                    // Example: a result with three rentingDetails sets mAccompanyDataSize to 3,
                    // adds three items and hides the no-data layout.
                    if (data != null && data.rentingDetails != null && data.rentingDetails.size() > 0) {
                        mAccompanyDataSize = data.rentingDetails.size();
                        for (BeanMyCarNumDatasList item : data.rentingDetails) {
                            mDataArrayList.add(item);
                        }
                    }
                    if (mDataArrayList == null
                            || mDataArrayList.size() <= 0) {
                        UIHelper.showToast(MyRentDetailActivity.this,
                                R.string.no_data);
                        showHideNoDataLayout();
                        if (mDataArrayList != null
                                && mDataArrayList.size() > 0) {
                            mDataArrayList.clear();
                        }
                    } else {
                        showHideNoDataLayout();
                    }
                    // A new adapter replaces the one set in init on every successful load. It is
                    // given the lv field, not mDataListView.
                    mDataAdapter = new AdapterMyRentDetail(MyRentDetailActivity.this, mDataArrayList,lv);
                    mDataListView.setAdapter(mDataAdapter);

                    break;

                case MSG_DATA_FAIL:

                    hideProgressDialog();
                    // On failure the list keeps its earlier contents, and the empty layout
                    // reflects whatever they are.
                    showHideNoDataLayout();

                    break;
                default:

                    hideProgressDialog();
                    break;
            }
        }
    };

    @Override
    public void RequestComplete(Object object, Object result) {
        // The result is cast to String and parsed here, in the callback. UI changes are left to
        // mHandler, which runs handleMessage on the thread it was created on.
        if( object.equals(REQUEST_DATA) ){
            BeanMyCarSpace been = BeanMyCarSpace.parseBody((String)result);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        }else if(object.equals(REQUEST_DATA_MORE)){
           BeanMyCarSpace been = BeanMyCarSpace.parseBody((String)result);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_MORE_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void RequestError(Object object, int statusCode, String errMessage) {
        // Errors carrying any other tag are ignored.
        if( object.equals(REQUEST_DATA) ){
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        }else if(object.equals(REQUEST_DATA_MORE)){
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        }
    }
}
