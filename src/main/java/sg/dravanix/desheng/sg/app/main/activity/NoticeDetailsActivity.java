/*
 * Shows the details of one notice. The notice id from the launching intent is posted with the
 * login token, and RequestComplete parses the reply with Gson into the shared been field before
 * messaging mHandler. The handler is bound to the thread that created the activity. It wraps the
 * single result in a one-item list and binds a new adapter, or on failure reveals the no-data
 * layout. The string tag passed to ApiClient comes back as the first callback argument and alone
 * decides which branch runs.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterNoticeDetails;
import sg.dravanix.desheng.sg.app.main.bean.NoticeDetailsAllList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class NoticeDetailsActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest {
    private boolean mInitDataSuccess = false;
    private static final int MSG_DATA_SUCCESS = 0x47;
    private static final int MSG_DATA_FAIL = 0x48;
    private static final int MSG_DATA_MORE_SUCCESS = 0x49;
    private static final int MSG_DATA_MORE_FAIL = 0x4a;
    private static final String REQUEST_DATA = "request_data_noticedetails";
    private static final String REQUEST_DATA_MORE = "request_data_more_noticedetails";
    private static final String REQUEST_DATA_SURE = "request_data_more_details";
    private int mCurrentPage = 1;
    int mAccompanyDataSize = 0;
    /**
     * Holds the last parsed reply: RequestComplete writes it and the handler reads it. The handler
     * uses this field rather than msg.obj.
     */
    NoticeDetailsAllList been;
    private ListView noticeDetailsListView;
    private List<NoticeDetailsAllList.ResultsBean> detailsList;
    private AdapterNoticeDetails detailsListViewAdapter;
    private List<NoticeDetailsAllList.ResultsBean.PicsBean> mDetailsList;
    String noticeId;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(){
        @SuppressLint("NewApi")
        public void handleMessage(Message msg){
            switch (msg.what) {
                case MSG_DATA_SUCCESS:
                    hideProgressDialog();
                    // A reply with no results leaves detailsList empty and the list view without
                    // an adapter, and this path does not show the no-data layout.
                    if (been!=null&&been.getResults()!=null){

                        // getResults yields a single bean, so each successful load adds exactly
                        // one row.
                        detailsList.add(been.getResults());

                        detailsListViewAdapter = new AdapterNoticeDetails(NoticeDetailsActivity.this,detailsList);
                        noticeDetailsListView.setAdapter(detailsListViewAdapter);
                    }
                    break;
                case MSG_DATA_FAIL:
                    hideProgressDialog();
                    // On a first-load failure detailsList is still empty, so this makes the
                    // no-data layout visible.
                    showHideNoDataLayout();
                    break;
                case MSG_DATA_MORE_SUCCESS:
                    hideProgressDialog();
                    NoticeDetailsAllList obj = (NoticeDetailsAllList) msg.obj;
                    break;
                case MSG_DATA_MORE_FAIL:
                    hideProgressDialog();
                    break;

                default:
                    hideProgressDialog();
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_details);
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
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("通知详情");
        topbar.setonTopbarNewLeftLayoutListener(this);
        detailsList = new ArrayList<>();

        noticeDetailsListView = (ListView) findViewById(R.id.noticeDetailsListView);

        initData();
    }

    private void initData() {

        // A missing extra gives null, which is sent as the noticeId value as it is.
        noticeId = getIntent().getStringExtra("noticeId");
        request(noticeId);
    }

    private void request(String noticeId) {
        String request;
        request = REQUEST_DATA;
        String url;
        url = Setting.getKinderFindNoticeDetailsUrl();

        String token = MyApplication.getInstance().getLoginInfo().userToken;
        Map<String, Object> map = new HashMap<String,Object>();
        map.put("noticeId",noticeId);
        map.put("token",token);
        // this is the callback, and request is the tag that comes back to RequestComplete or
        // RequestError.
        ApiClient.http_post(url,map,null,this,request,false,false,true);
    }

    private void showHideNoDataLayout() {
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if(noDataLayout != null){
            // The layout is visible only while nothing has been added; if the layout has no
            // noDataLayout view, nothing changes.
            if(detailsList == null || detailsList.size() == 0){
                noDataLayout.setVisibility(View.VISIBLE);
            }else{
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void RequestComplete(Object object, Object data) {
        // Tags are matched by string equality, and replies for any other tag are dropped.
        if(object.equals(REQUEST_DATA)){
            been=new Gson().fromJson(data.toString(), NoticeDetailsAllList.class);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        }else if(object.equals(REQUEST_DATA_MORE)){
            been=new Gson().fromJson(data.toString(), NoticeDetailsAllList.class);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_MORE_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void RequestError(Object object, int errorCode, String msg) {
        // Errors only notify the handler; the error code and message are not shown to the user.
        if(object.equals(REQUEST_DATA)){
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        }else if(object.equals(REQUEST_DATA_MORE)){
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        }
    }

}
