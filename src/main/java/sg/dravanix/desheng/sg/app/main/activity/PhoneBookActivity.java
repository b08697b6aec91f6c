/*
 * Shows a phone book of children with a class picker and a name search. On creation it posts a
 * token-authenticated list request. RequestComplete parses the JSON reply with Gson into the
 * shared field been, then has pHandler rebuild the list adapter from the child entries and
 * mHandler show the first class and stop the refresh spinner. Tapping the class label opens a
 * popup built from the last class list. Picking a class, or tapping the search icon, posts a
 * search keyed by ClassId and a child name; its reply only rebuilds the list.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.widget.GoogleRefreshLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterPopupWindowPhone;
import sg.dravanix.desheng.sg.app.main.adapter.PhoneBookListViewAdapter;
import sg.dravanix.desheng.sg.app.main.bean.BeenPhoneBookAllList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class PhoneBookActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request tags passed to ApiClient.http_post; RequestComplete and RequestError compare the
     * returned tag against these strings to decide how to handle each reply.
     */
    private static final String REQUEST_DATA = "request_data_accompany_phonebook";
    private static final String REQUEST_DATA_MORE = "request_data_more_accompany_phonebook";
    private static final String REQUEST_DATAS = "request_data_phonebook";
    private static final String REQUEST_DATA_MORES = "request_data_more_phonebook";

    private static final int MSG_DATA_SUCCESS = 61;
    private static final int MSG_DATA_FAIL = 62;
    private static final int MSG_DATA_MORE_SUCCESS = 63;
    private static final int MSG_DATA_MORE_FAIL = 64;
    private static final String REQUEST_DATA_MORE_SELECT = "request_data_more_phonebook";
    /**
     * Handled by mHandler only with a hide of the progress dialog and an "ok" toast.
     */
    private static final int MSG_DATA_MORE_SELECT_SUCCESS = 34;
    private ListView mListView = null;
    private List<BeenPhoneBookAllList.ChildInfoBean> mList;
    private PhoneBookListViewAdapter mListViewAdapter;
    /**
     * Set back to 1 by every non-append request; append paths compute mCurrentPage + 1 without
     * storing it.
     */
    private int mCurrentPage = 1;
    private GoogleRefreshLayout mGoogleRefreshLayout = null;//下拉刷新
    private TextView phoneBookClass;//班级
    private PopupWindow popupWindowPhone;//弹窗
    private ListView lv_group;
    /**
     * Replaced by the class list of each full-list reply; the popup adapter and its click handler
     * both index into it by row position.
     */
    private List<BeenPhoneBookAllList.ClassInfoBean> classList;
    private AdapterPopupWindowPhone windowApapter;
    //声明绑定bean类
    BeenPhoneBookAllList been;
    private View view;//popup窗口布局
    /**
     * Stays 0 until the first reply or a popup pick sets it, so an early search sends classId "0".
     */
    int ClassId;//班级ID
    private TextView GetPeopleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_book_activity);
        // init must come first because initData and the request callbacks use the views and lists
        // it creates.
        init();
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

    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("通讯录");
        topbar.setonTopbarNewLeftLayoutListener(this);
        //创建list集合
        mList = new ArrayList<>();
        //实例化listView控件
        mListView = (ListView) findViewById(R.id.testListView);
        mListViewAdapter = new PhoneBookListViewAdapter(this, mList);
        // The list starts on an empty adapter; pHandler later replaces it with one built on each
        // reply's child list.
        mListView.setAdapter(new PhoneBookListViewAdapter(this, mList));
        classList = new ArrayList<>();
        mGoogleRefreshLayout = (GoogleRefreshLayout) findViewById(R.id.swipeLayout);//刷新控件
        mGoogleRefreshLayout.setOnRefreshListener(this);
        mGoogleRefreshLayout.setColorScheme(R.color.color_listview_refresh_1, R.color.color_listview_refresh_2, R.color.color_listview_refresh_3, R.color.color_listview_refresh_4);
        //班级
        phoneBookClass = (TextView) findViewById(R.id.phoneBookClass);
        phoneBookClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });

        ImageView searchGo = (ImageView) findViewById(R.id.searchGo);

        //图片点击查询数据
        searchGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the typed name together with the class currently held in ClassId.
                requests(false);//运用searchGo检索数据
            }
        });


    }

    //弹窗
    private void showWindow(View parent) {
        // A fresh popup layout and adapter are built on every tap, so the popup always reflects
        // the current classList.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.popupwindow_activity, null);
        lv_group = (ListView) view.findViewById(R.id.lvGroups);
        //加载数据
        AdapterPopupWindowPhone windowApapter = new AdapterPopupWindowPhone(PhoneBookActivity.this, classList);

        //listView的条目绑定数据
        lv_group.setAdapter(windowApapter);
        // Fixed popup size in pixels, 500 wide and 520 high, independent of screen density.
        popupWindowPhone = new PopupWindow(view, 500, 520);
        popupWindowPhone.setFocusable(true);//获取焦点，否则无法点击
        //点击其他位置关闭弹窗
        popupWindowPhone.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup together with
        // setOutsideTouchable.
        popupWindowPhone.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Offsets the popup so it sits near the screen centre; on a 1080 px wide display the
        // offset is 1080 / 2 - 500 / 2 = 290 px from the anchor's left edge.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindowPhone.getWidth() / 2;
        Log.i("coder", "xPos:" + xPos);
        popupWindowPhone.showAsDropDown(parent, xPos, 0);

        //popupwindow中的条目的点击事件
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Stores the picked class so requestClassId and the search send it as the classId parameter.
                ClassId = classList.get(position).getClassId(); //传参班级ID
                phoneBookClass.setText(classList.get(position).getClassName());
                // Sends an empty child name, so the reply holds every child of the picked class.
                requestClassId(false);//点击后显示
                if (popupWindowPhone != null) {
                    popupWindowPhone.dismiss();
                }


            }

        });
    }


    //全部数据
    private void requestClassId(boolean isAppend) {
        String requests;
        //检索数据
        requests = REQUEST_DATA_MORES;
        int page;
        String url;
        String childName = "";
        String classId = "" + ClassId;
        url = Setting.getKinderSerchPhoneBookUrl();
        if (!isAppend) {
            page = 1;
            mCurrentPage = page;
        } else {
            page = mCurrentPage + 1;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("childName", childName);

        ApiClient.http_post(url, map, null, this, requests, false, false, true);
    }


    /*查询条件显示*/
    private void requests(boolean isAppend) {
        String requests;
        //检索数据
        requests = REQUEST_DATA_MORES;
        int page;
        String url;
        EditText search = (EditText) findViewById(R.id.search);
        String title = search.getText().toString().trim();
        //当前选中的班级
        String classId = "" + ClassId;
        url = Setting.getKinderSerchPhoneBookUrl();
        if (!isAppend) {
            page = 1;
            mCurrentPage = page;
        } else {
            page = mCurrentPage + 1;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("childName", title);

        ApiClient.http_post(url, map, null, this, requests, false, false, true);
    }


    //在启动时就加载刷新 既得到班级名称
    private void initData() {
        // The spinner is switched on 100 ms later through pHandler while the request is sent at
        // once.
        pHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoogleRefreshLayout.setRefreshing(true);
            }
        }, 100);

        request(false);
    }


    /**
     * Fetches the full phone book with the login token; the tag chosen here decides whether
     * RequestComplete treats the reply as a first page or a next page.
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
        url = Setting.getKinderFindPhoneBookUrl();
        String token = MyApplication.getInstance().getLoginInfo().userToken;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", page + "");
        map.put("token", token);
        ApiClient.http_post(url, map, null, this, requests, false, false, true);
    }

    /**
     * Shows the empty-state layout when mList is null or empty; mList is replaced by each reply's
     * child list, so an empty reply shows it.
     */
    private void showHideNoDataLayout() {
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if (noDataLayout != null) {
            if (mList == null || mList.size() == 0) {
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
                case MSG_DATA_MORE_SELECT_SUCCESS:
                    hideProgressDialog();
                    UIHelper.showToast(PhoneBookActivity.this, "ok");
                    break;
                case MSG_DATA_SUCCESS:
                    hideProgressDialog();

                    // The first class in the response, if any, is shown and picked.
                    if (!been.getResults().getClassInfo().isEmpty()) {
                        phoneBookClass.setText(been.getResults().getClassInfo().get(0).getClassName());
                        ClassId = been.getResults().getClassInfo().get(0).getClassId();
                    }

                    //继续执行下面的收尾处理
                case MSG_DATA_FAIL:
                    hideProgressDialog();
                    // Clearing 100 ms after the reply keeps this behind the switch-on posted by
                    // initData, even when the reply arrives within its first 100 ms.
                    pHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGoogleRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                    showHideNoDataLayout();
                    break;
                case MSG_DATA_MORE_SUCCESS:
                    hideProgressDialog();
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
    /**
     * Every message, whatever its what value, rebuilds the list adapter from been's child list and
     * stops the spinner; RequestComplete sends 273 here for full-list and search replies.
     */
    Handler pHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mListViewAdapter = new PhoneBookListViewAdapter(PhoneBookActivity.this, been.getResults().getChildInfo());
            mListView.setAdapter(mListViewAdapter);
            mListViewAdapter.notifyDataSetChanged();

            pHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGoogleRefreshLayout.setRefreshing(false);
                }
            }, 100);


        }

    };


    @Override
    public void onRefresh() {
        request(false);
    }

    @Override
    public void RequestComplete(Object object, Object data) {
        if (object.equals(REQUEST_DATA)) {

            // Parses the raw reply text into been and copies its child and class lists into the
            // fields the popup and empty-state check read.
            been = new Gson().fromJson(data.toString(), BeenPhoneBookAllList.class);
            mList = been.getResults().getChildInfo();
            classList = been.getResults().getClassInfo();

            pHandler.obtainMessage();
            // pHandler rebuilds the list first; mHandler then shows the first class and stops the
            // spinner, in send order on the main looper.
            pHandler.sendEmptyMessage(273);
            mHandler.sendEmptyMessage(MSG_DATA_SUCCESS);

        } else if (object.equals(REQUEST_DATA_MORE)) {
            // This tag's reply updates the shared fields only; nothing is sent to either handler,
            // so the screen keeps showing the previous adapter.
            been = new Gson().fromJson(data.toString(), BeenPhoneBookAllList.class);
            mList = been.getResults().getChildInfo();
            classList = been.getResults().getClassInfo();
            Message msg = pHandler.obtainMessage();
            msg.what = MSG_DATA_SUCCESS;
        } else if (object.equals(REQUEST_DATA_MORES)) {
            // A search reply replaces mList and rebuilds the list through pHandler, leaving
            // classList, ClassId and the class label unchanged.
            been = new Gson().fromJson(data.toString(), BeenPhoneBookAllList.class);

            if (data != null) {
                mList = been.getResults().getChildInfo();

            }
            Message msg = pHandler.obtainMessage();
            pHandler.sendEmptyMessage(273);
            msg.what = MSG_DATA_SUCCESS;
        }
    }

    @Override
    public void RequestError(Object object, int errorCode, String errorStr) {
        // Only full-list failures reach mHandler to stop the spinner; a failed search tag matches
        // neither branch and is ignored.
        if (object.equals(REQUEST_DATA)) {
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        } else if (object.equals(REQUEST_DATA_MORE)) {
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        }
    }
}
