/*
 * Shows the details of one leave request and lets the user confirm it. The leave id arrives as the
 * "leaveId" intent extra and is kept in studentLeaveId. It is sent both in the detail request made
 * on creation and in the confirm request made from the top bar's right button. RequestComplete and
 * RequestError only parse the reply and post a message to mHandler. mHandler then fills the list
 * view or, after a confirm reply, opens QingJiaActivity.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.QingJiaSureAdapter;
import sg.dravanix.desheng.sg.app.main.bean.QingJiaSure;
import sg.dravanix.desheng.sg.app.main.bean.QingJiaSureAllList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class QingJiaSureActivity extends BaseFragmentActivity implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest, CustomTopBarNew.OnTopbarNewRightButtonListener {

    /**
     * Holds the detail records; each detail reply adds one item, the single object returned by
     * getResults().
     */
    private ArrayList<QingJiaSure> sureList;
    private ListView sureListView;
    private QingJiaSureAdapter sureListViewAdapter;



    QingJiaActivity mContext;
    private boolean mInitDataSuccess = false;
    private int mCurrentPage = 1;
    int mAccompanyDataSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qingjia_sure);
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
        CustomTopBarNew topbar = (CustomTopBarNew) this
                .findViewById(R.id.topbar);
        topbar.setTopbarTitle("请假确认");
        topbar.setRightText("确认");//设置标题右边边上的内容
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);//右边边上的内容的监听
        sureList = new ArrayList<QingJiaSure>();
        sureListView = (ListView) findViewById(R.id.qingJiaSureListView);
        // The detail request is sent only after sureList and sureListView are set, because its
        // reply handler writes to both.
        initDatas();
    }
    String studentLeaveId;
/**
 * The id is read as a String extra. If the starting intent has no "leaveId" it is null and goes
 * into the request map as null.
 */
private void initDatas(){
    studentLeaveId = getIntent().getStringExtra("leaveId");
    request(studentLeaveId);
}

    /**
     * Tag for the confirm request; RequestComplete turns its reply into MSG_SUCCESS.
     */
    private static final String REQUEST_DATA_SURE = "request_data_more_accompany_sure";
    private static final int MSG_SUCCESS = 93;
    /**
     * The detail reply is tagged REQUEST_DATA, so RequestComplete routes it to MSG_DATA_SUCCESS.
     * REQUEST_DATA is declared further down, which Java allows for static constants.
     */
    private void request(String studentLeaveId){
         String url = Setting.getKinderFindQingJiaSureUrl();

         Map<String, Object> map = new HashMap<String, Object>();
        map.put("leaveId", studentLeaveId);

        ApiClient.http_post(url, map, null, this, REQUEST_DATA, false, false,
                true);

    }

    private static final int MSG_DATA_SUCCESS = 41;
    private static final int MSG_DATA_FAIL = 42;
    private static final int MSG_DATA_MORE_SUCCESS = 43;
    private static final int MSG_DATA_MORE_FAIL = 44;
    private static final String REQUEST_DATA = "request_data_accompany_qingjiasure";
    private static final String REQUEST_DATA_MORE = "request_data_more_accompany_qingjiasure";

        /**
         * Created with the activity on the main thread, so its messages are handled there and may
         * update views.
         */
        @SuppressLint("HandlerLeak")
        public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_SUCCESS:
                    hideProgressDialog();
                    // Reads the shared field been, which RequestComplete sets just before sending
                    // this message, and adds its single result. A new adapter is set on each
                    // detail reply.
                    if(been!=null&&been.getResults()!=null) {
                        sureList.add(been.getResults());
                        sureListViewAdapter = new QingJiaSureAdapter(QingJiaSureActivity.this, sureList);
                        sureListView.setAdapter(sureListViewAdapter);
                    }

                    break;
                case MSG_DATA_FAIL:
                    hideProgressDialog();
                    // Nothing is added to the list on failure, so the no-data layout shows only
                    // while no detail has been added.
                    showHideNoDataLayout();
                    break;
                case MSG_DATA_MORE_SUCCESS:
                    hideProgressDialog();
                    QingJiaSureAllList obj1 = (QingJiaSureAllList) msg.obj;
                    break;
                case MSG_DATA_MORE_FAIL:

                    hideProgressDialog();
                    break;
                case MSG_SUCCESS:
                    hideProgressDialog();
                    QingJiaSureAllList obj2 = (QingJiaSureAllList) msg.obj;
                    // Any confirm reply opens the leave list, whose onResume loads page one. This
                    // activity is not finished here.
                    startActivity(new Intent(QingJiaSureActivity.this, QingJiaActivity.class));
                    break;
                default:
                    hideProgressDialog();
                    break;
            }
        }
    };

    private void showHideNoDataLayout() {
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if (noDataLayout != null) {
            if (sureList != null && sureList.size() != 0) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The last parsed detail reply, written in RequestComplete and read by mHandler.
     */
    QingJiaSureAllList been;
    @Override
    public void RequestComplete(Object object, Object data) {
        // Each branch matches one of the tags given to ApiClient.http_post and posts the parsed
        // body to mHandler. Any other tag is ignored.
        if(object.equals(REQUEST_DATA)){
             been = QingJiaSureAllList.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_SUCCESS;
            msg.obj = been;
            mHandler.sendMessage(msg);
        }else if(object.equals(REQUEST_DATA_MORE)){
            QingJiaSureAllList obj = QingJiaSureAllList.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_MORE_SUCCESS;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }else if(object.equals(REQUEST_DATA_SURE)){
            QingJiaSureAllList obj = QingJiaSureAllList.parseBody((String) data);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SUCCESS;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }

    }
    public SureListener listener;
    public void setSureListener(SureListener listener){
        this.listener = listener ;
    }
    public interface SureListener{
        void isSure(Boolean sure);
    }
    /**
     * Only failures of the REQUEST_DATA and REQUEST_DATA_MORE tags post a message. A failure
     * tagged REQUEST_DATA_SURE matches neither branch, so nothing is posted for it.
     */
    @Override
    public void RequestError(Object object, int code, String msg) {
        if(object.equals(REQUEST_DATA)){
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        }else if(object.equals(REQUEST_DATA_MORE)){
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        }
    }



    private static final String TAG = "QingJiaSureActivity";

    @Override
    public void onTopbarRightButtonSelected() {
        Log.e(TAG, "点击了确认按钮");//右边按钮的监听
        // QingJiaActivity is started once the confirm reply has come back (MSG_SUCCESS); a refusal
        // shows the server's message instead.
        sureQuest(studentLeaveId);
    }

    /**
     * Sends the stored id to the confirm endpoint under REQUEST_DATA_SURE, so the reply reaches
     * the MSG_SUCCESS branch of mHandler.
     */
    private void sureQuest(String studentLeaveId){
        String url = Setting.getKinderFindQingJiaSureRenUrl();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("leaveId", studentLeaveId);

        ApiClient.http_post(url, map, null, this, REQUEST_DATA_SURE, true, false,
                true);
    }

}
