/*
 * Shows a paged list of notices with pull-to-refresh and load-more. A long press deletes a notice
 * after confirmation, and the top-bar button opens the posting screen. Every request goes through
 * ApiClient.http_post with a string tag. RequestComplete parses the body into NoticeAllList and
 * posts it to mHandler, which updates the list, adapter, refresh and load indicators and the empty
 * layout. mCurrentPage holds the last page shown: a refresh resets it to 1, and each load-more
 * that returns items raises it by one. A finished delete reloads the first page through initData.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import sg.dravanix.desheng.sg.app.main.adapter.NoticeListViewAdapter;
import sg.dravanix.desheng.sg.app.main.bean.Notice;
import sg.dravanix.desheng.sg.app.main.bean.NoticeAllList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class NoticeActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,
    AsyncRequest, SwipeRefreshLayout.OnRefreshListener, GoogleRefreshLayout.OnLoadListener, CustomTopBarNew.OnTopbarNewRightButtonListener {

    private static final String TAG = "NoticeActivity";
    /**
     * These tags tell first-page, next-page and delete responses apart in the callbacks. They must
     * differ, because the callbacks compare them with equals.
     */
    private static final String REQUEST_DATA = "request_data_accompany_notice";
    private static final String REQUEST_DATA_MORE = "request_data_more_accompany_notice";
    private static final String REQUEST_DELETES_DATA = "request_data_notice";
    private static final int MSG_DATA_SUCCESS = 35;
    private static final int MSG_DATA_FAIL = 36;

    private static final int MSG_DATA_MORE_SUCCESS = 37;
    private static final int MSG_DATA_MORE_FAIL = 38;

    /**
     * Sent for any completed delete response, whatever its body parses to.
     */
    private static final int MSG_DELETE_SUCCESS = 74;

    private NoticeActivity mContext;

    private GoogleRefreshLayout mGoogleRefreshLayout;

    private ListView mListViewNotice;
    private NoticeListViewAdapter mListViewAdapterNotice;
    private List<Notice> mListNotice;
    /**
     * Set only by first-page responses; the other callback branches use local variables with the
     * same name.
     */
    NoticeAllList been;

    private boolean mInitDataSuccess = false;
    /**
     * Page number of the last page shown. Load-more asks for this plus one, and the field changes
     * only when that page returns items.
     */
    private int mCurrentPage = 1;

    /**
     * Set to the size of the latest non-empty first page.
     */
    int mAccompanyDataSize = 0;

    int mCurrentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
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
        Intent intent = new Intent(NoticeActivity.this, NoticePostedActivity.class);
        // The posting screen receives the current value of mCurrentTab under the key
        // "mCurrentTab".
        intent.putExtra("mCurrentTab",mCurrentTab);
        NoticeActivity.this.startActivity(intent, true);
    }

    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("通知");
        topbar.setRightText("发布通知");

        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);

        //init data
        mListNotice = new ArrayList<>();

        mListViewNotice = (ListView) findViewById(R.id.noticeListView);
        // This first adapter covers the empty list. Each successful first-page load replaces it,
        // and only then is mListViewAdapterNotice set.
        mListViewNotice.setAdapter(new NoticeListViewAdapter(NoticeActivity.this, mListNotice));

        mGoogleRefreshLayout = (GoogleRefreshLayout) findViewById(R.id.swipeLayout);
        mGoogleRefreshLayout.setOnRefreshListener(this);
        mGoogleRefreshLayout.setOnLoadListener(this);
        mGoogleRefreshLayout.setColorScheme(R.color.color_listview_refresh_1, R.color.color_listview_refresh_2,
            R.color.color_listview_refresh_3, R.color.color_listview_refresh_4);

        mListViewNotice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into mListNotice, the list behind the adapter.
                // Returning true consumes the long press.
                Notice item = mListNotice.get(position);
                NormalDialogCustomAttr(item.getNoticeId());
                return true;
            }
        });

        initData();
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DATA_SUCCESS:
                hideProgressDialog();
                // The list is cleared first, so a refresh replaces the rows instead of adding to
                // them.
                mListNotice.clear();

                NoticeAllList data = (NoticeAllList) msg.obj;
                if (data != null) {
                    if (mListNotice == null) {
                        mListNotice = new ArrayList<>();
                    }

                    // Null or empty results leave the list empty, and the empty-state branch below
                    // then runs.
                    if (data.results != null && data.results.size() > 0) {
                        mAccompanyDataSize = data.results.size();
                        for (Notice item : data.results) {
                            mListNotice.add(item);
                        }
                    }

                }

                // Both branches update the empty layout; an empty result also shows the no-data
                // toast.
                if (mListNotice != null && mListNotice.size() > 0) {
                    showHideNoDataLayout();
                } else {
                    UIHelper.showToast(NoticeActivity.this, R.string.no_data);
                    showHideNoDataLayout();
                    if (mListNotice != null && mListNotice.size() > 0) {
                        mListNotice.clear();
                    }
                }

                // A new adapter is built over the same list on every first-page success.
                mListViewAdapterNotice = new NoticeListViewAdapter(NoticeActivity.this, mListNotice);
                mListViewNotice.setAdapter(mListViewAdapterNotice);

                // Stopping the spinner is delayed 100 ms, the same delay initData uses to start
                // it. A fast response therefore still stops the spinner after it has been started.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGoogleRefreshLayout.setRefreshing(false);
                    }
                }, 100);

                // Load-more is reopened, then closed again when the page is empty or shorter than
                // Setting.PAGE_SIZE. For example, with a page size of 10, a first page of 7 items
                // ends paging, while 10 items keep it open.
                mGoogleRefreshLayout.setLoadMoreFinish(false);
                if (mListNotice !=null && mListNotice.size()>0) {
                    if (mListNotice!=null && mListNotice.size()<Setting.PAGE_SIZE) {
                        mGoogleRefreshLayout.setLoadMoreFinish(true);
                    }
                }else {
                    mGoogleRefreshLayout.setLoadMoreFinish(true);
                }
                break;
            // On failure the rows already shown stay; only the spinner and the empty layout are
            // updated.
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
            // New items are appended, and mCurrentPage rises only when some arrived. For example,
            // with page 1 shown, onLoad asks for page 2, and mCurrentPage becomes 2 only if page 2
            // has items; an empty or failed page is asked for again at the same number.
            case MSG_DATA_MORE_SUCCESS:
                hideProgressDialog();
                ArrayList<Notice> dataMoreList = new ArrayList<Notice>();
                NoticeAllList dataMore = (NoticeAllList) msg.obj;
                if (dataMore != null) {
                    if (dataMore.results != null && dataMore.results.size() > 0) {
                        dataMoreList.addAll(dataMore.results);
                    }
                }
                if (dataMoreList != null && dataMoreList.size() > 0) {
                    mListNotice.addAll(dataMoreList);
                    mListViewAdapterNotice.notifyDataSetChanged();
                    mCurrentPage++;
                } else {
                    UIHelper.showToast(NoticeActivity.this, "没有更多数据");
                    // An empty next page shows a toast and stops further load-more calls.
                    mGoogleRefreshLayout.setLoadMoreFinish(true);
                }
                // The loading indicator is cleared whether or not items arrived.
                mGoogleRefreshLayout.setLoading(false);

                break;
            case MSG_DATA_MORE_FAIL:
                hideProgressDialog();
                mGoogleRefreshLayout.setLoading(false);
                break;
            // After a delete the list reloads from page 1 instead of removing the row locally.
            case MSG_DELETE_SUCCESS:
                initData();
                UIHelper.showToast(NoticeActivity.this, "删除成功！");
                break;
            default:
                hideProgressDialog();
                break;
            }
        }
    };

    public void initData() {
        // The spinner starts after 100 ms, but the request is sent at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoogleRefreshLayout.setRefreshing(true);
            }
        }, 100);

        request(false);
    }


    /**
     * Shows a delete confirmation. The first button only closes the dialog; the second sends the
     * delete with type 2 for this notice and then closes it.
     */
    private void NormalDialogCustomAttr(final long noticeId) {
        final NormalDialog dialog = new NormalDialog(NoticeActivity.this);
        dialog.isTitleShow(false)
            .cornerRadius(5)
            .content("是否确定删除该条记录?")
            .contentGravity(Gravity.CENTER)
            .dividerColor(Color.parseColor("#222222"))
            .btnTextSize(15.5f, 15.5f)
            .btnPressColor(Color.parseColor("#E3E3E3"))
            .widthScale(0.85f)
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
                    requestDeletes(2, noticeId);
                    dialog.dismiss();
                }
            });
    }
    private void requestDeletes(int type, long noticeId) {
        String requestDeletes = REQUEST_DELETES_DATA;
        String url = Setting.getKinderDeleteNoticeUrl();
        Map<String, Object> map = new HashMap<String, Object>();
        // Only type 2 sends a request; other type values do nothing.
        if (type == 2) {
            map.put("noticeId", noticeId);
            ApiClient.http_post(url, map, null, this, requestDeletes, false, false, true);
        }
    }

    /**
     * isMore chooses the tag and the page. A refresh sets mCurrentPage to 1 before sending, so the
     * page count resets even if that request later fails.
     */
    private void request(boolean isMore) {
        String request = "";
        int page = 1;
        String url = Setting.getKinderFindNoticeUrl();
        if (isMore) {
            request = REQUEST_DATA_MORE;
            // The next page is computed without changing mCurrentPage; the success handler
            // advances it.
            page = mCurrentPage+1;
        } else {
            request = REQUEST_DATA;
            mCurrentPage = page;
        }

        // The token comes from the stored login info and is sent with every page request.
        String token = MyApplication.getInstance().getLoginInfo().userToken;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", "" + page);
        map.put("token", token);
        ApiClient.http_post(url, map, null, this, request, false, false, true);

    }

    /**
     * The empty layout shows when the list is null or empty and hides otherwise. If the layout is
     * not in the view tree, nothing changes.
     */
    private void showHideNoDataLayout() {
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if (noDataLayout != null) {
            if (mListNotice != null) {
                if (mListNotice.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike initData, this does not post setRefreshing(true); it only sends the first-page
     * request.
     */
    @Override
    public void onRefresh() {
        request(false);
    }

    @Override
    public void onLoad() {
        request(true);
    }

    @Override
    public void RequestComplete(Object sender, Object object) {
        Message msg;
        String data;
        // Responses are parsed here in the callback, and the parsed object goes to mHandler in
        // msg.obj for the UI work.
        if (sender.equals(REQUEST_DATA)) {
            data = (String) object;
            been = NoticeAllList.parseBody(data);
            msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        } else if (sender.equals(REQUEST_DATA_MORE)) {
            data = (String) object;
            NoticeAllList been = NoticeAllList.parseBody(data);
            msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_MORE_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        } else if (sender.equals(REQUEST_DELETES_DATA)) {
            data = (String) object;
            // The delete body is parsed, but the MSG_DELETE_SUCCESS case never reads msg.obj.
            NoticeAllList been = NoticeAllList.parseBody(data);
            msg = mHandler.obtainMessage();
            msg.what = MSG_DELETE_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void RequestError(Object sender, int code, String e) {
        if (sender.equals(REQUEST_DATA)) {
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);

        } else if (sender.equals(REQUEST_DATA_MORE)) {
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);

        }
    }
}
