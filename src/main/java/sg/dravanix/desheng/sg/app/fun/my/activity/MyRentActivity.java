/*
 * Lists the user's rented-out parking spaces in pages, with pull-to-refresh, load-more and a
 * top-bar button that opens MyAddRentActivity. Each onResume, and each pull, calls request(false),
 * which resets to page 1; onLoad calls request(true), which asks for the page after mCurrentPage.
 * The network callbacks only parse the body into BeanMyCarSpace and post it to mHandler under a
 * message code. handleMessage then replaces or appends rows in mDataArrayList and updates the
 * refresh layout's spinner and load-more state. A static mInStance points at the live activity
 * from init() until onDestroy().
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
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyRent;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarSpace;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * 我的出租
 */
public class MyRentActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, SwipeRefreshLayout.OnRefreshListener, GoogleRefreshLayout.OnLoadListener, AsyncRequest, CustomTopBarNew.OnTopbarNewRightButtonListener {

    /**
     * Set at the end of init() and cleared in onDestroy(), so getmInStance() returns null before
     * creation and after destruction.
     */
    public static MyRentActivity mInStance;

    /**
     * The codes run in pairs, success and failure, one pair for the first page and one for
     * load-more, and each is handled in mHandler.
     */
    private static final int MSG_DATA_SUCCESS = 10;
    private static final int MSG_DATA_FAIL = 11;
    private static final int MSG_DATA_MORE_SUCCESS = 12;
    private static final int MSG_DATA_MORE_FAIL = 13;

    /**
     * Tags passed with each request so the callbacks can tell a first-page reply from a load-more
     * reply.
     */
    private static final String REQUEST_DATA = "request_data_accompany_index";
    private static final String REQUEST_DATA_MORE = "request_data_more_accompany_index";

    private boolean mInitDataSuccess = false;

    private GoogleRefreshLayout mGoogleRefreshLayout = null;
    private ListView mDataListView = null;
    private AdapterMyRent mDataAdapter = null;
    private ArrayList<BeanMyCarNumDatasList> mDataArrayList = null;

    /**
     * The last page whose rows were added to the list. It is reset to 1 on every first-page
     * request and raised only after a load-more returns rows.
     */
    private int mCurrentPage = 1;

    /**
     * 同行数据数量
     */
    int mAccompanyDataSize = 0;
    private ListView lv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rent_activity);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and any return from
        // MyAddRentActivity, so the list is always reloaded from page 1.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInStance = null;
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

    private void addNew() {
        Intent intent = new Intent(this, MyAddRentActivity.class);
        startActivity(intent, true);
    }

    private void init() {
        CustomTopBarNew topBarNew = (CustomTopBarNew) findViewById(R.id.topbar);
        topBarNew.setTopbarTitle("我的出租");
        topBarNew.setonTopbarNewLeftLayoutListener(this);
        topBarNew.setOnTopbarNewRightButtonListener(this);
        topBarNew.setRightText("发布车位");

        mDataArrayList = new ArrayList<BeanMyCarNumDatasList>();
        mDataListView = (ListView) findViewById(R.id.dataListView);
        // This first adapter only makes the empty list visible. Every successful first-page load
        // replaces it with a new adapter in mHandler.
        mDataListView.setAdapter(new AdapterMyRent(this, mDataArrayList, mDataListView));

        mGoogleRefreshLayout = (GoogleRefreshLayout) findViewById(R.id.swipeLayout);
        mGoogleRefreshLayout.setOnRefreshListener(this);
        mGoogleRefreshLayout.setOnLoadListener(this);
        mGoogleRefreshLayout.setColorScheme(R.color.color_listview_refresh_1, R.color.color_listview_refresh_2, R.color.color_listview_refresh_3, R.color.color_listview_refresh_4);
        mInStance = this;
    }

    public static MyRentActivity getmInStance() {
        return mInStance;
    }

    private void initTop() {
        ImageView leftImageView = (ImageView) findViewById(R.id.leftImageView);
        leftImageView.setOnClickListener(mOnClickListener);

        View right_view = findViewById(R.id.right_view);
        right_view.setVisibility(View.GONE);
        ImageView reightImageView = (ImageView) findViewById(R.id.reightImageView);
        reightImageView.setImageResource(R.drawable.my_setting_add_car_icon);
        reightImageView.setVisibility(View.GONE);

        // title
        TextView centerTextView = (TextView) findViewById(R.id.centerTextView);
        centerTextView.setText("我的出租");
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImageView:
                    MyRentActivity.this.finish(true);
                    break;
                default:
                    break;
            }
        }
    };

    public void initData() {
        // The spinner is switched on 100 ms later, but the request starts right away. The success
        // and failure branches switch it off with the same 100 ms delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoogleRefreshLayout.setRefreshing(true);
            }
        }, 100);
        request(false);
    }

    /**
     * Either mode asks for one page. For example, after page 1 has loaded (mCurrentPage 1),
     * request(true) asks for pageNo 2, while request(false) sets mCurrentPage back to 1 and asks
     * for pageNo 1.
     */
    private void request(boolean insertData) {
        String url = Setting.getMyLendUrl();
        String notifyTag = "";
        int requestPage = 1;

        if (insertData) {
            notifyTag = REQUEST_DATA_MORE;
            // 服务端page从1开始
            requestPage = mCurrentPage + 1;
        } else {
            // 服务端page从1开始
            mCurrentPage = requestPage;
            notifyTag = REQUEST_DATA;
        }
        String token = MyApplication.getInstance().getLoginInfo().token;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", requestPage);
        // The page size is sent as the fixed string "10".
        map.put("pageVolume", "10");
        map.put("token", token);
        map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
        ApiClient.http_post(url, map, null, this, notifyTag, false, false, true);
    }

    /**
     * The no-data layout is shown only when the list holds no rows. The null check guards layouts
     * that lack the view.
     */
    private void showHideNoDataLayout() {
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if (noDataLayout != null) {
            if (mDataArrayList == null || mDataArrayList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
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
        if (object.equals(REQUEST_DATA)) {
            BeanMyCarSpace item = BeanMyCarSpace.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_SUCCESS;
            msg.obj = item;
            mHandler.sendMessage(msg);
        } else if (object.equals(REQUEST_DATA_MORE)) {
            // 加载更多数据
            BeanMyCarSpace item = BeanMyCarSpace.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_MORE_SUCCESS;
            msg.obj = item;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void RequestError(Object object, int state, String msg) {
        // Failures carry no body; the handler only needs the code to stop the matching indicator.
        if (object.equals(REQUEST_DATA)) {
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        } else if (object.equals(REQUEST_DATA_MORE)) {
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_SUCCESS:
                    hideProgressDialog();
                    // A first-page reply always replaces the whole list. If the reply holds no
                    // rows, the list stays empty and mAccompanyDataSize keeps its previous value.
                    mDataArrayList.clear();
                    BeanMyCarSpace data = (BeanMyCarSpace) msg.obj;
                    if (data != null && data.myLend != null && data.myLend.size() > 0) {
                        mAccompanyDataSize = data.myLend.size();
                        for (BeanMyCarNumDatasList item : data.myLend) {
                            mDataArrayList.add(item);
                        }
                    }
                    if (mDataArrayList == null || mDataArrayList.size() <= 0) {
                        UIHelper.showToast(MyRentActivity.this, R.string.no_data);
                        showHideNoDataLayout();
                        if (mDataArrayList != null && mDataArrayList.size() > 0) {
                            mDataArrayList.clear();
                        }
                    } else {
                        showHideNoDataLayout();
                    }
                    // mDataAdapter is assigned here, and the load-more branch calls
                    // notifyDataSetChanged on it, so appended rows are shown through this adapter.
                    mDataAdapter = new AdapterMyRent(MyRentActivity.this, mDataArrayList, lv);
                    mDataListView.setAdapter(mDataAdapter);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGoogleRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                    // A first page with fewer than 10 rows, or none, marks loading as finished, so
                    // no further page is requested; a full one (also from the reload on resume)
                    // turns load-more on again.
                    mGoogleRefreshLayout.setLoadMoreFinish(false);
                    if (mDataArrayList != null && mDataArrayList.size() > 0) {
                        if (mDataArrayList.size() < Setting.PAGE_SIZE) {
                            mGoogleRefreshLayout.setLoadMoreFinish(true);
                            mGoogleRefreshLayout.setLoading(false);
                        }
                    } else {
                        mGoogleRefreshLayout.setLoadMoreFinish(true);
                        mGoogleRefreshLayout.setLoading(false);
                    }
                    break;
                case MSG_DATA_FAIL:
                    // Rows already shown are kept. The no-data layout appears only if the list was
                    // already empty.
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
                    //加载更多数据成功
                    ArrayList<BeanMyCarNumDatasList> dataMoreList = new ArrayList<BeanMyCarNumDatasList>();
                    BeanMyCarSpace dataMore = (BeanMyCarSpace) msg.obj;
                    if (dataMore != null && dataMore.myLend != null && dataMore.myLend.size() > 0) {
                        for (BeanMyCarNumDatasList item : dataMore.myLend) {
                            dataMoreList.add(item);
                        }
                    }
                    if (dataMoreList != null && dataMoreList.size() > 0) {
                        mDataArrayList.addAll(dataMoreList);
                        mDataAdapter.notifyDataSetChanged();
                        // Raised only after rows arrive. For example, 1 becomes 2, so the next
                        // onLoad asks for page 3.
                        mCurrentPage++;
                    } else {
                        UIHelper.showToast(MyRentActivity.this, R.string.no_data_more);
                        // An empty page marks loading as finished. Only a later full first-page
                        // load turns load-more back on.
                        mGoogleRefreshLayout.setLoadMoreFinish(true);
                    }
                    mGoogleRefreshLayout.setLoading(false);
                    break;
                case MSG_DATA_MORE_FAIL:
                    hideProgressDialog();
                    // mCurrentPage is left unchanged, so the next onLoad asks for the same page
                    // again.
                    mGoogleRefreshLayout.setLoading(false);
                    break;
                default:
                    hideProgressDialog();
                    break;
            }
        }
    };
}
