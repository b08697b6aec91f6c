/*
 * Shows a paged list of leave records fetched from the server, with pull-to-refresh, load-more on
 * scroll and delete by long-press. Network calls go out through request or requestDelete. Their
 * replies come back to RequestComplete or RequestError, tagged with one of the REQUEST_* strings.
 * Those callbacks only turn the reply into a Handler message, and mHandler does all list and view
 * updates. mList is the single backing list shared by the adapter, the long-click lookup and the
 * no-data check, and mCurrentPage tracks the last page appended so load-more asks for the next
 * one.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.widget.GoogleRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.NormalDialog;
import sg.dravanix.desheng.app.utils.OnBtnClickL;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.QingJiaAdapter;
import sg.dravanix.desheng.sg.app.main.bean.QingJia;
import sg.dravanix.desheng.sg.app.main.bean.QingJiaAllList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * Acts as its own listener for the top bar's back area, the refresh and load-more gestures and the
 * AsyncRequest callbacks, so all of these events land in this one instance.
 */
public class QingJiaActivity extends BaseFragmentActivity implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest,
        SwipeRefreshLayout.OnRefreshListener, GoogleRefreshLayout.OnLoadListener {

    private static final String TAG = "QingJiaActivity";

    private Context mContext;
    /**
     * Rows for the list view: a first-page reply replaces them all, a load-more reply appends to
     * them, and long-press indexes into them by list position.
     */
    private List<QingJia> mList;
    private ListView mListView;
    private QingJiaAdapter mListViewAdapter;
    private boolean mInitDataSuccess = false;
    /**
     * Number of the last page shown. request(false) resets it to 1 and a non-empty load-more reply
     * increments it, so after pages 1 and 2 it is 2 and the next load asks for page 3.
     */
    private int mCurrentPage = 1;
    int mAccompanyDataSize = 0;

    private GoogleRefreshLayout mGoogleRefreshLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qing_jia_activity);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key and the top bar's left area both close the screen through the same finish(true)
     * call.
     */
    @Override
    public void onBackPressed() {
        finish(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) this
                .findViewById(R.id.topbar);
        topbar.setTopbarTitle("请假");
        topbar.setonTopbarNewLeftLayoutListener(this);

        mList = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.qingJiaListView);
        // The position is used directly as an index into mList, which matches the rows because the
        // adapter is built on this same list.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                QingJia qingJia = mList.get(position);
                // Deletion is not sent right away; it waits for the second button of the
                // confirmation dialog.
                NormalDialogCustomAttr(qingJia.getStudentLeaveId());
                return true;
            }
        });
        mGoogleRefreshLayout = (GoogleRefreshLayout) this
                .findViewById(R.id.swipeLayout);
        mGoogleRefreshLayout.setOnRefreshListener(this);
        mGoogleRefreshLayout.setOnLoadListener(this);
        mGoogleRefreshLayout.setColorScheme(R.color.color_listview_refresh_1,
                R.color.color_listview_refresh_2,
                R.color.color_listview_refresh_3,
                R.color.color_listview_refresh_4);
    }

    /**
     * The first button only dismisses the dialog; the second sends the delete for leaveId and then
     * dismisses. The delete reply arrives later through RequestComplete.
     */
    private void NormalDialogCustomAttr(final long leaveId) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)//
                .cornerRadius(5)//
                .content("是否确定删除该条记录?")//
                .contentGravity(Gravity.CENTER)//
                .dividerColor(Color.parseColor("#222222"))//设置分割线的颜色
                .btnTextSize(15.5f, 15.5f)//
                .btnPressColor(Color.parseColor("#E3E3E3"))//
                .widthScale(0.85f)//
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Type 2 is the only type requestDelete acts on.
                        requestDelete(2,leaveId);
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Runs from every onResume, so the list is fetched when the screen opens and again on return.
     * The 100 ms delay lets the spinner be shown after the layout is attached.
     */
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
     * Tags that tell the shared RequestComplete and RequestError callbacks which request a reply
     * belongs to.
     */
    private static final String REQUEST_DATA = "request_data_accompany_qingjia";
    private static final String REQUEST_DATA_MORE = "request_data_more_accompany_qingjia";

    /**
     * Message codes handled by mHandler; each callback branch maps one request tag to one code.
     */
    private static final int MSG_DATA_SUCCESS = 31;
    private static final int MSG_DATA_FAIL = 32;
    private static final int MSG_DATA_MORE_SUCCESS = 33;
    private static final int MSG_DATA_MORE_FAIL = 34;
    private static final int MSG_DELETE_SUCCESS = 35;



    /**
     * Created with the activity on the main thread, so every message is handled there and may
     * touch views, whatever thread the callbacks run on.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_SUCCESS:
                    hideProgressDialog();
                    // A first-page reply replaces the list. The list is cleared even when the
                    // reply is null or empty, so an empty reply leaves an empty list and shows the
                    // no-data layout.
                    mList.clear();
                    QingJiaAllList accompanyList = (QingJiaAllList) msg.obj;
                    if (accompanyList != null) {
                        if (accompanyList.results != null && accompanyList.results.size() > 0) {
                            mAccompanyDataSize = accompanyList.results.size();
                            for (QingJia accompany : accompanyList.results) {
                                mList.add(accompany);
                            }
                        }
                    }
                    if (mList != null && mList.size() > 0) {
                        showHideNoDataLayout();
                    } else {
                        UIHelper.showToast(QingJiaActivity.this, R.string.no_data);
                        showHideNoDataLayout();
                        if (mList != null && mList.size() > 0) {
                            mList.clear();
                        }
                    }
                    // Each first-page reply sets a new adapter. Load-more depends on
                    // mListViewAdapter having been set here before it calls notifyDataSetChanged.
                    mListViewAdapter = new QingJiaAdapter(QingJiaActivity.this, mList);
                    mListView.setAdapter(mListViewAdapter);
                    // Posting with the same 100 ms delay as initData keeps this after the
                    // setRefreshing(true) that initData queued earlier, so the spinner is not left
                    // on.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGoogleRefreshLayout.setRefreshing(false);
                        }
                    }, 100);

                    // Load-more is first re-enabled, then disabled again when the first page is
                    // empty or shorter than Setting.PAGE_SIZE. With a page size of 10, for
                    // example, 7 rows disable it and 10 rows leave it on.
                    mGoogleRefreshLayout.setLoadMoreFinish(false);
                    if (mList != null && mList.size() > 0) {
                        if (mList.size() < Setting.PAGE_SIZE) {
                            mGoogleRefreshLayout.setLoadMoreFinish(true);
                        }
                    } else {
                        mGoogleRefreshLayout.setLoadMoreFinish(true);
                    }
                    break;
                case MSG_DATA_MORE_SUCCESS:
                    hideProgressDialog();
                    // Rows are collected into a local list first, so mList only grows when the
                    // reply actually has rows.
                    ArrayList<QingJia> dataMoreList = new ArrayList<QingJia>();
                    QingJiaAllList accompanyDataMoreList = (QingJiaAllList) msg.obj;
                    if (accompanyDataMoreList != null) {
                        if (accompanyDataMoreList.results != null && accompanyDataMoreList.results.size() > 0) {
                            dataMoreList.addAll(accompanyDataMoreList.results);
                        }
                    }
                    if (dataMoreList != null && dataMoreList.size() > 0) {
                        // Only a non-empty page advances mCurrentPage. An empty page leaves the
                        // counter alone and ends load-more instead.
                        mList.addAll(dataMoreList);
                        mListViewAdapter.notifyDataSetChanged();
                        mCurrentPage++;
                    } else {
                        UIHelper.showToast(QingJiaActivity.this, "没有更多数据");
                        mGoogleRefreshLayout.setLoadMoreFinish(true);
                    }
                    // The loading state is cleared in both branches, so the footer spinner stops
                    // either way.
                    mGoogleRefreshLayout.setLoading(false);
                    break;
                case MSG_DATA_FAIL:
                    hideProgressDialog();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGoogleRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                    // The current rows stay in mList, so the no-data layout only appears if the
                    // list was already empty.
                    showHideNoDataLayout();
                    break;
                case MSG_DATA_MORE_FAIL:
                    hideProgressDialog();
                    mGoogleRefreshLayout.setLoading(false);
                    break;
                case MSG_DELETE_SUCCESS:
                    // Reaching here only takes a reply tagged as a delete; the parsed body is not
                    // checked. initData then reloads from page one so the removed row disappears.
                    UIHelper.showToast(QingJiaActivity.this, "删除成功！");
                    initData();
                    break;
                default:
                    hideProgressDialog();
                    break;
            }
        }
    };

    /**
     * Builds and posts the list request. With isMore false it asks for page 1 and resets
     * mCurrentPage. With true it asks for mCurrentPage + 1 without changing the counter, leaving
     * the increment to a successful reply, so a failed load retries the same page.
     */
    private void request(boolean isMore) {
        String url = Setting.getKinderFindQingJiaUrl();
        int page = 1;
        final String request;
        if (isMore) {
            request = REQUEST_DATA_MORE;
            page = mCurrentPage + 1;
        } else {
            request = REQUEST_DATA;
            mCurrentPage = page;
        }
        // The token is read from the stored login info, so getLoginInfo() must return a value
        // here.
        String token = MyApplication.getInstance().getLoginInfo().userToken;

        Map<String, Object> map = new HashMap<String, Object>();
        // The page number is sent as a string, for example "2".
        map.put("pageNo", "" + page);
        map.put("token", token);
        ApiClient.http_post(url, map, null, this, request, false, false, true);
    }
    private static final String REQUEST_DELETE = "request_data_qingjia";
    /**
     * Only type 2 sends anything; any other type returns without a request. The leaveId is put
     * into the map as a long.
     */
    private void  requestDelete(int type,long leaveId){
        String url = Setting.getKinderDeleteQingJiaUrl();
        String requestDelete;
       Map<String,Object> map = new HashMap<String,Object>();
        if(type==2) {
            requestDelete = REQUEST_DELETE;
            map.put("leaveId",leaveId);
            ApiClient.http_post(url, map, null, this, requestDelete, false, false, true);
        }
    }

    /**
     * The layout is looked up on each call and nothing happens if the content view lacks it.
     * Otherwise it is visible exactly when mList is empty.
     */
    private void showHideNoDataLayout() {
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if (noDataLayout != null) {
            if (mList != null && mList.size() != 0) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pull-to-refresh reloads page one, which replaces the list and resets mCurrentPage.
     */
    @Override
    public void onRefresh() {
        request(false);
    }

    /**
     * Reaching the end of the list asks for the page after mCurrentPage.
     */
    @Override
    public void onLoad() {
        request(true);
    }

    QingJiaAdapter qingJiaAdapter;

    /**
     * Compares object against the tag strings passed to ApiClient.http_post, parses the body and
     * hands the result to mHandler; no view is touched here. Replies with any other tag are
     * ignored.
     */
    @Override
    public void RequestComplete(Object object, Object data) {
        if (object.equals(REQUEST_DATA)) {
            QingJiaAllList been = QingJiaAllList.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        } else if (object.equals(REQUEST_DATA_MORE)) {
            QingJiaAllList been = QingJiaAllList.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_MORE_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        }else if (object.equals(REQUEST_DELETE)) {
            QingJiaAllList been = QingJiaAllList.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DELETE_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * A failed first page clears the spinner and updates the no-data layout. A failed load-more
     * hides the progress dialog and ends the loading state, so it can be tried again.
     */
    @Override
    public void RequestError(Object object, int code, String msg) {
        if (object.equals(REQUEST_DATA)) {
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        } else if (object.equals(REQUEST_DATA_MORE)) {
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        }
    }
}
