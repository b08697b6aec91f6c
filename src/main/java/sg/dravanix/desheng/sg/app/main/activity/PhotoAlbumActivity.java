/*
 * Shows the class photo album as a list with pull-to-refresh and load-more paging. init wires the
 * refresh layout and starts the first page; request posts a page number and the login token under
 * a first-page or next-page tag. RequestComplete parses the body with PhotosAllList.parseBody and
 * hands it to mHandler, which replaces the list for a first page or appends for a next page.
 * mCurrentPage only advances when a next page brings items, and load-more is switched off when a
 * first page is short or a next page is empty. The right top-bar button opens the posting screen.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import sg.dravanix.desheng.sg.app.main.adapter.PhotosListAdapter;
import sg.dravanix.desheng.sg.app.main.bean.PhotosAllList;
import sg.dravanix.desheng.sg.app.main.bean.PhotosList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class PhotoAlbumActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, CustomTopBarNew.OnTopbarNewRightButtonListener, SwipeRefreshLayout.OnRefreshListener,
        GoogleRefreshLayout.OnLoadListener, AsyncRequest {
    private static final String REQUEST_DATA = "request_data_accompany_photos";
    private static final String REQUEST_DATA_MORE = "request_data_more_accompany_photos";
    private static final int MSG_DATA_SUCCESS = 25;
    private static final int MSG_DATA_FAIL = 26;
    private static final int MSG_DATA_MORE_SUCCESS = 27;
    private static final int MSG_DATA_MORE_FAIL = 28;
    private boolean mInitDataSuccess = false;
    private GoogleRefreshLayout mGoogleRefreshLayout = null;//下拉
    private ListView mDataListView = null; // ListView刷新
    private PhotosListAdapter mDataAdapter = null;
    private ArrayList<PhotosList> mDataArrayList = null;
    private int mCurrentPage = 1;// 刷新加载
    /**
     * Item count of the last non-empty first page.
     */
    int mAccompanyDataSize = 0;
    /**
     * Passed to the posting screen as the "mCurrentTab" extra; it is an int field with default 0
     * and is not assigned in this class.
     */
    int mCurrentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_notify_activity);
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
        Intent intent = new Intent(PhotoAlbumActivity.this, PhotoAlbumPostedActivity.class);
        intent.putExtra("mCurrentTab", mCurrentTab);
        startActivity(intent, true);
    }

    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("班级相册");
        topbar.setRightText("发布相册");
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);
        mDataArrayList = new ArrayList<PhotosList>();
        mDataListView = (ListView) findViewById(R.id.dataListView);
        //刷新
        mGoogleRefreshLayout = (GoogleRefreshLayout) findViewById(R.id.swipeLayout);//刷新控件
        mGoogleRefreshLayout.setOnRefreshListener(this);
        //加载更多
        mGoogleRefreshLayout.setOnLoadListener(this);
        mGoogleRefreshLayout.setColorScheme(R.color.color_listview_refresh_1, R.color.color_listview_refresh_2, R.color.color_listview_refresh_3, R.color.color_listview_refresh_4);
        // Called after both listeners are set, so a refresh or load fired by the layout reaches
        // this activity.
        initData();
    }

    public void initData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoogleRefreshLayout.setRefreshing(true);
            }
        }, 100);
        request(false);
    }

    /**
     * For a next page, pageNo is mCurrentPage + 1; with two pages shown it asks for "3", and
     * mCurrentPage becomes 3 only once that page arrives with items.
     */
    private void request(boolean isAppend) {
        String requests;
        int page;
        String url;
        if (isAppend) {
            requests = REQUEST_DATA_MORE;
            page = mCurrentPage + 1;
        } else {
            requests = REQUEST_DATA;
            page = 1;
            mCurrentPage = page;
        }
        url = Setting.getKinderFindClassAlbumUrl();
        String token = MyApplication.getInstance().getLoginInfo().userToken;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", page + "");
        map.put("token", token);
        ApiClient.http_post(url, map, null, this, requests, false, false,true);
    }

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

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_SUCCESS:
                    PhotosAllList data = null;
                    hideProgressDialog();
                    // Cleared before refilling, so a null or empty reply leaves the list empty and
                    // shows the empty-state layout.
                    mDataArrayList.clear();
                    data = (PhotosAllList) msg.obj;
                    if (data != null && data.results != null && data.results.size() > 0) {
                        mAccompanyDataSize = data.results.size();
                        for (PhotosList item : data.results) {
                            mDataArrayList.add(item);
                        }
                    }
                    if (mDataArrayList != null && mDataArrayList.size() > 0) {
                        showHideNoDataLayout();
                    } else {
                        UIHelper.showToast(PhotoAlbumActivity.this, R.string.no_data);
                        showHideNoDataLayout();
                        if (mDataArrayList != null && mDataArrayList.size() > 0) {
                            mDataArrayList.clear();
                        }
                    }
                    // A new adapter over mDataArrayList is set on every first page; the load-more
                    // case later relies on this adapter sharing that same list object.
                    mDataAdapter = new PhotosListAdapter(PhotoAlbumActivity.this, mDataArrayList);
                    mDataListView.setAdapter(mDataAdapter);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGoogleRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                    // A new first page may have more pages again.
                    mGoogleRefreshLayout.setLoadMoreFinish(false);
                    if (mDataArrayList != null && mDataArrayList.size() > 0) {
                        // A first page shorter than Setting.PAGE_SIZE means no further pages, so
                        // load-more is switched off; with a page size of 20, 12 items stop loading
                        // while 20 keep it on.
                        if (mDataArrayList.size() < Setting.PAGE_SIZE) {
                            mGoogleRefreshLayout.setLoadMoreFinish(true);
                        }
                    } else {
                        mGoogleRefreshLayout.setLoadMoreFinish(true);
                    }
                    break;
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
                case MSG_DATA_MORE_SUCCESS:
                    hideProgressDialog();
                    // Items are collected into a separate list first, so an empty or unparsable
                    // next page leaves the shown list untouched.
                    ArrayList<PhotosList> dataMoreList = new ArrayList<PhotosList>();
                    PhotosAllList dataMore = (PhotosAllList) msg.obj;
                    if (dataMore != null && dataMore.results != null && dataMore.results.size() > 0) {
                        dataMoreList.addAll(dataMore.results);
                    }

                    if (dataMoreList != null && dataMoreList.size() > 0) {
                        mDataArrayList.addAll(dataMoreList);
                        // Needs mDataAdapter to have been created by a first-page success, since
                        // only that case builds it over mDataArrayList.
                        mDataAdapter.notifyDataSetChanged();
                        // The page counter advances only here, so a failed or empty load asks for
                        // the same page number next time.
                        mCurrentPage++;
                    } else {
                        UIHelper.showToast(PhotoAlbumActivity.this, R.string.no_data_more);
                        // An empty next page marks the end, stopping further onLoad calls from the
                        // layout.
                        mGoogleRefreshLayout.setLoadMoreFinish(true);
                    }
                    // Clears the loading state on both outcomes, as the failure case below does.
                    mGoogleRefreshLayout.setLoading(false);
                    break;
                case MSG_DATA_MORE_FAIL:
                    hideProgressDialog();
                    // Clears the loading state so the layout can fire onLoad again for the same
                    // page.
                    mGoogleRefreshLayout.setLoading(false);
                    break;
                default:
                    hideProgressDialog();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        request(false);
    }

    @Override
    public void onLoad() {
        // Asks for the page after mCurrentPage; the reply is appended through
        // MSG_DATA_MORE_SUCCESS.
        request(true);
    }

    @Override
    public void RequestComplete(Object object, Object data) {
        if (object.equals(REQUEST_DATA)) {
            // The reply body is cast to String before parsing, so any other object type throws
            // ClassCastException here.
            PhotosAllList been = PhotosAllList.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        } else if (object.equals(REQUEST_DATA_MORE)) {
            PhotosAllList been = PhotosAllList.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_MORE_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void RequestError(Object object, int errorCode, String errorStr) {
        // Routes failures by tag: a first-page failure stops the spinner and updates the empty
        // state, while a next-page failure clears the loading state.
        if (object.equals(REQUEST_DATA)) {
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        } else if (object.equals(REQUEST_DATA_MORE)) {
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        }
    }
}
