/*
 * Shows a class's sign-in roster for one day and lets the user filter it to signed or pending
 * children. On create it posts the login token to the find-sign-in URL. RequestComplete parses the
 * reply with Gson, replaces the child and class lists, and queues messages for two main-thread
 * handlers that fill the grid, the counters and the default class. The class popup, the two status
 * rows and the date picker each post classId, date and a typeId to the search-sign URL. That reply
 * replaces bSignList and switches the grid to the sign-back adapter. The fields ClassId, datess
 * and state carry the chosen class, date and last filter between these steps.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterPopupWindowSign;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterSignBack;
import sg.dravanix.desheng.sg.app.main.adapter.SignInGridAdapter;
import sg.dravanix.desheng.sg.app.main.bean.BeanSignBack;
import sg.dravanix.desheng.sg.app.main.bean.SignInAllList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * The activity is its own top-bar listener and its own AsyncRequest callback, so every network
 * reply comes back through RequestComplete or RequestError, matched with equals against the tag
 * string given to ApiClient.http_post.
 */
public class SignInActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest, CustomTopBarNew.OnTopbarNewRightButtonListener {

    private static final String REQUEST_DATA = "request_data_accompany_signin";// 搜索数据
    private static final String REQUEST_DATA_MORE = "request_data_more_accompany_signin";// 搜索数据更多
    /**
     * requestOk, requestNo, requestClass and requestClasss all use this tag, so their replies
     * reach the same branch of RequestComplete and can be told apart only through the state field.
     */
    private static final String REQUEST_DATA_MORE_SELECTS = "request_data_sign";
    private static final String REQUEST_DAT = "request_data_class";// 班级切换的请求

    /**
     * Message what values, each matched by a case in mHandler's switch.
     */
    private static final int MSG_DATA_SUCCESS = 21;
    private static final int MSG_DATA_FAIL = 22;
    private static final int MSG_DATA_MORE_SUCCESS = 23;
    private static final int MSG_DATA_MORE_FAIL = 24;
    private static final int MSG_DATE_CLASS = 69;
    private static final int MSG_DATA_MORE_SELECTS_SUCCESS = 44;


    private List<SignInAllList.ResultsBean.ClassInfoBean> classList;
    private SignInGridAdapter signInGridAdapter;
    private List<SignInAllList.ResultsBean.ChildInfoBean> mSignList;
    private AdapterSignBack signBackAdapter;// 签到回来
    private List<BeanSignBack.ResultsBean.ChildInfoBean> bSignList;
    private GridView signInGridView;
    /**
     * requestNo, requestClass and requestClasss reset this to 1 whenever isMore is false.
     */
    private int mCurrentPage = 1;
    int mAccompanyDataSize = 0;
    SignInAllList been;
    private TextView rightTextView = null;
    private TimePickerView pvTime;
    private List<BeanSignBack.ResultsBean.ChildInfoBean> pendingSignBackList;
    private List<BeanSignBack.ResultsBean.ChildInfoBean> unusedSignBackList;
    BeanSignBack baan;
    private String mTime = "";
    /**
     * Set to "y" by requestOk, "n" by requestNo and "t" by the class and date requests, and read
     * when MSG_DATA_MORE_SUCCESS decides whether to hide an empty grid.
     */
    String state = "";
    String ok = "已签到";
    String no = "待签到";
    /**
     * Stays 0 until classHandler copies in the first class id, or until a class is picked in the
     * popup.
     */
    int ClassId;
    TextView signInSelect, signNumText, noSignNumText;
    private PopupWindow popupWindows;
    private LinearLayout okSign, noSign;
    /**
     * datess stays null until a date is chosen in the picker. While it is null, the filter
     * requests format today's date and keep it in dateNow.
     */
    String classIds, datess, dateNow;
    private List<String> groups;
    private ListView lv_group;
    private AdapterPopupWindowSign groupAdapters;
    String pendingSignText, unusedSignText;
    /**
     * Content view of the class popup. It is also the view passed to pvTime.show, and it stays
     * null until the popup has been opened once.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_activity);
        // init must run before initData, because the reply to the first request clears and reads
        // the lists and views that init creates.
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

    @Override
    public void onTopbarRightButtonSelected() {
        // Does nothing while the picker is unbuilt, and initTimePicker builds it during init.
        if (pvTime != null)
            pvTime.show(view);
    }

    /**
     * Sets the top bar to today's date, puts adapters over empty lists, and wires the class
     * selector and the two status rows to their requests.
     */
    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("签到");
        topbar.setRightButton(R.drawable.downclass);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        topbar.setRightText(date);
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);
        mSignList = new ArrayList<>();
        classList = new ArrayList<>();
        signInGridView = (GridView) findViewById(R.id.signInGridView);
        signInGridAdapter = new SignInGridAdapter(this, mSignList);
        signInGridView.setAdapter(signInGridAdapter);
        groupAdapters = new AdapterPopupWindowSign(this, classList);
        bSignList = new ArrayList<>();
        signBackAdapter = new AdapterSignBack(this, bSignList);
        pendingSignBackList = new ArrayList<BeanSignBack.ResultsBean.ChildInfoBean>();
        unusedSignBackList = new ArrayList<BeanSignBack.ResultsBean.ChildInfoBean>();
        signInSelect = (TextView) findViewById(R.id.signInSelect);
        signNumText = (TextView) findViewById(R.id.yiqiandaonumber);
        noSignNumText = (TextView) findViewById(R.id.weiqiandaonumber);
        lv_group = (ListView) findViewById(R.id.lvGroupsSign);
        // The picker is built here, before any click can reach onTopbarRightButtonSelected.
        initTimePicker();
        signInSelect = (TextView) findViewById(R.id.signInSelect);
        okSign = (LinearLayout) findViewById(R.id.okSign);
        noSign = (LinearLayout) findViewById(R.id.noSign);
        signInSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });

        // The signed row sends typeId 1 and the pending row sends typeId 2, both for the current
        // ClassId and date.
        okSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOk(false);
            }
        });
        noSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNo(false);
            }
        });
    }

    /**
     * Each tap inflates a new popup view and a new PopupWindow that is 500 by 520 pixels, so no
     * popup state is kept between openings except the view field.
     */
    private void showWindow(View parent) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popupwindow_sign, null);
        lv_group = (ListView) view.findViewById(R.id.lvGroupsSign);
        // A fresh adapter is built on each open because RequestComplete replaces classList with a
        // new list. The adapter made in init() still points at the original empty list.
        AdapterPopupWindowSign groupAdapters = new AdapterPopupWindowSign(this, classList);
        lv_group.setAdapter(groupAdapters);
        popupWindows = new PopupWindow(view, 500, 520);
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets a tap outside the window
        // dismiss it.
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Half the display width minus half the popup width. For example, a 1080-pixel-wide
        // display gives 540 - 250 = 290 as the horizontal offset for showAsDropDown.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2
                - popupWindows.getWidth() / 2;
        Log.i("coder", "xPos:" + xPos);
        popupWindows.showAsDropDown(parent, xPos, 0);
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes classList, the same list the popup adapter was built from when
                // the popup opened.
                ClassId = classList.get(position).getClassId();
                signInSelect.setText(classList.get(position).getClassName());
                // Reloads the whole roster for the new class with typeId 0, using the picked date
                // or today.
                requestClass(false);
                if (popupWindows != null) {
                    popupWindows.dismiss();
                }
            }
        });
    }

    /**
     * Requests the pending children (typeId 2) for ClassId on the picked date, or on today's date
     * while none has been picked.
     */
    private void requestNo(boolean isMore) {
        state = "n";
        String requestNo = REQUEST_DATA_MORE_SELECTS;
        String url = Setting.getKinderSerchSignUrl();
        if (!isMore) {
            mCurrentPage = 1;
        }
        String classId = ClassId + "";
        String typeId = 2 + "";
        String date;
        // Before any pick, datess is null, so today's date is formatted as yyyy-MM-dd and kept in
        // dateNow as well as being sent.
        if (datess == null) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dates = sDateFormat.format(new Date());
            dateNow = dates;
            date = dateNow;
        } else {
            date = datess;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("date", date);
        map.put("typeId", typeId);
        // The reply is handled in RequestComplete under REQUEST_DATA_MORE_SELECTS, which replaces
        // bSignList and posts MSG_DATA_MORE_SUCCESS.
        ApiClient.http_post(url, map, null, this, requestNo, false, false, true);
    }

    /**
     * Requests the signed children (typeId 1) with the same date rule as requestNo.
     */
    private void requestOk(boolean isMore) {
        state = "y";
        String requestOk = REQUEST_DATA_MORE_SELECTS;
        String url = Setting.getKinderSerchSignUrl();
        String classId = ClassId + "";
        String typeId = 1 + "";
        String date;
        if (datess == null) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dates = sDateFormat.format(new Date());
            dateNow = dates;
            date = dateNow;
        } else {
            date = datess;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("date", date);
        map.put("typeId", typeId);
        ApiClient.http_post(url, map, null, this, requestOk, false, false, true);
    }

    /**
     * Requests every child of ClassId (typeId 0) for the picked date or today. Class selection in
     * the popup uses it.
     */
    private void requestClass(boolean isMore) {
        state = "t";
        String requests = REQUEST_DATA_MORE_SELECTS;
        String url = Setting.getKinderSerchSignUrl();
        if (!isMore) {
            mCurrentPage = 1;
        }
        String classId = ClassId + "";
        String typeId = 0 + "";
        String date = "";
        // The date picked in datess, or today until one is picked.
        if (datess != null) {
            date = datess;
        } else {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dates = sDateFormat.format(new Date());
            dateNow = dates;
            date = dateNow;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("date", date);
        map.put("typeId", typeId);
        ApiClient.http_post(url, map, null, this, requests, false, false, true);
    }

    /**
     * Unlike requestClass, it sends datess with no fallback. The date picker calls it only after
     * storing the chosen date in datess, so the date sent there is already set.
     */
    private void requestClasss(boolean isMore) {
        state = "t";
        String requests = REQUEST_DATA_MORE_SELECTS;
        String url = Setting.getKinderSerchSignUrl();
        if (!isMore) {
            mCurrentPage = 1;
        }
        String classId = ClassId + "";
        String typeId = 0 + "";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("date", datess);
        map.put("typeId", typeId);
        ApiClient.http_post(url, map, null, this, requests, false, false, true);
    }

    private void initData() {
        request(false);
    }

    /**
     * isMore only chooses the tag; initData calls it with false, so the reply is handled under
     * REQUEST_DATA.
     */
    private void request(boolean isMore) {
        String url = Setting.getKinderFindSignInUrl();
        String request;
        if (isMore) {
            request = REQUEST_DATA_MORE;
        } else {
            request = REQUEST_DATA;
        }
        // The token comes from the application's stored login info and is the only parameter of
        // this request.
        String token = MyApplication.getInstance().getLoginInfo().userToken;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        ApiClient.http_post(url, map, null, this, request, false, false, true);
        // This message is posted at once, not after the reply, and its case only hides the
        // progress dialog.
        mHandler.sendEmptyMessage(MSG_DATE_CLASS);
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_DATA_SUCCESS:
                    hideProgressDialog();
                    // classIds always takes the first class, if any, even after the user picks another
                    // one in the popup. The case then falls through so the dialog is hidden once.
                    if (!been.getResults().getClassInfo().isEmpty()) {
                        classIds = been.getResults().getClassInfo().get(0).getClassId() + "";
                    }
                    // falls through
                case MSG_DATA_FAIL:
                    hideProgressDialog();
                    break;
                case MSG_DATA_MORE_SUCCESS:
                    hideProgressDialog();
                    // The counters come from baan, the latest filter reply, not from the first
                    // roster in been.
                    signNumText.setText(baan.getResults().getSignNum() + "");
                    noSignNumText.setText(baan.getResults().getNoSignNum() + "");
                    //查出来已签到 或 待签到 为空的，则不显示
                    if (bSignList.size() != 0) {
                        signInGridView.setAdapter(signBackAdapter);
                        signBackAdapter.change(bSignList);
                        signInGridView.setVisibility(View.VISIBLE);
                    } else {
                        // Example: after requestOk, state is "y". If signNum is 0 and the list is
                        // empty, the grid is hidden. A later reply with children makes it visible
                        // again in the branch above.
                        if (baan.getResults().getSignNum() == 0 && state.equals("y")) {
                            signInGridView.setVisibility(View.GONE);
                        }
                        if (baan.getResults().getNoSignNum() == 0 && state.equals("n")) {
                            signInGridView.setVisibility(View.GONE);
                        }
                        if (baan.getResults().getSignNum() == 0 && baan.getResults().getNoSignNum() == 0) {
                            signInGridView.setVisibility(View.GONE);
                        }
                    }
                    Log.e("222", bSignList.size() + "");
                    break;
                case MSG_DATA_MORE_FAIL:
                    hideProgressDialog();
                    break;
                case MSG_DATE_CLASS:
                    hideProgressDialog();
                    break;
                case MSG_DATA_MORE_SELECTS_SUCCESS:
                    hideProgressDialog();
                    // Reached only by messages whose what is this value.
                    UIHelper.showToast(SignInActivity.this, "ok");
                    break;
                default:
                    hideProgressDialog();
                    break;
            }
        }

    };
    /**
     * Fills the counters from the first roster reply and picks the first class as the default. It
     * reads been, so it must only run after the REQUEST_DATA branch of RequestComplete has set it.
     */
    Handler classHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            signNumText.setText(been.getResults().getSignNum() + "");
            noSignNumText.setText(been.getResults().getNoSignNum() + "");


            // The adapter is set again because an earlier filter reply may have left
            // signBackAdapter on the grid.
            signInGridView.setAdapter(signInGridAdapter);
            // change is given the list that RequestComplete just took from Gson, because mSignList
            // now points at a different list than the one the adapter was built with.
            signInGridAdapter.change(mSignList);
            Log.e("333", bSignList.size() + "");
            //默认加载第一个班级的名字和ID
            if (!classList.isEmpty()) {
                signInSelect.setId(classList.get(0).getClassId());
                signInSelect.setText(been.getResults().getClassInfo().get(0).getClassName() + "");
                // ClassId feeds every later filter request. Until this message runs, or with no
                // class, it stays 0, so tapping a filter then sends classId "0".
                ClassId = classList.get(0).getClassId();
            }
        }
    };

    /**
     * Shows the no-data layout when the current roster list is null or empty, and hides it
     * otherwise.
     */
    private void showHideNoDataLayout() {
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if (noDataLayout != null) {
            if (mSignList == null || mSignList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        } else {
            if (bSignList == null || bSignList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches on the request tag. Parsing runs here, and any view change is left to messages
     * posted to the main-thread handlers.
     */
    @Override
    public void RequestComplete(Object object, Object data) {
        if (object.equals(REQUEST_DATA)) {
            been = new Gson().fromJson(data.toString(), SignInAllList.class);
            mSignList = been.getResults().getChildInfo();
            classList = been.getResults().getClassInfo();
            // classHandler is queued before MSG_DATA_SUCCESS on the same main looper, so the UI fill
            // and the default class selection run before classIds is read. The list swap above
            // happens off the handlers, and the UI picks it up only through these messages.
            classHandler.sendEmptyMessage(0x111);
            mHandler.sendEmptyMessage(MSG_DATA_SUCCESS);
        } else if (object.equals(REQUEST_DAT)) {
            // The reply is read as raw JSON. A states value of "true" posts MSG_DATE_CLASS.
            // Otherwise, a childInfo that is exactly the empty array text "[]" clears both child
            // lists. Parse errors are only printed.
            String result = (String)data;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                String  states = jsonObject.optString("states");
                String childInfo = jsonObject.optString("childInfo");
                if (states.equals("true")) {
                    mHandler.sendEmptyMessage(MSG_DATE_CLASS);
                } else {
                    if (childInfo.equals("[]")){
                        mSignList.clear();
                        bSignList.clear();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (object.equals(REQUEST_DATA_MORE_SELECTS)) {
            // Clearing mSignList empties the roster list that signInGridAdapter uses, while
            // bSignList is replaced by the filtered children that MSG_DATA_MORE_SUCCESS puts on
            // the grid.
            baan = new Gson().fromJson(data.toString(), BeanSignBack.class);
            if (data != null) {
                mSignList.clear();
                bSignList = baan.getResults().getChildInfo();
            } else {
                bSignList.clear();
            }
            // obtainMessage with no arguments gives a what of 0, which matches no case, so this
            // message goes to the default branch and only hides the progress dialog before
            // MSG_DATA_MORE_SUCCESS runs.
            Message msg = mHandler.obtainMessage();
            msg.obj = been;
            mHandler.sendMessage(msg);
            mHandler.sendEmptyMessage(MSG_DATA_MORE_SUCCESS);
        }
    }

    @Override
    public void RequestError(Object object, int errorCode, String msg) {
        // Only the two roster tags post a failure message. Errors from the filter requests post
        // nothing, so nothing on screen changes for them.
        if (object.equals(REQUEST_DATA)) {
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        } else if (object.equals(REQUEST_DATA_MORE)) {
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        }
    }

    /**
     * The picker starts at the current date within a fixed start and end range. On selection it
     * stores the date, shows it in the top bar and requests the whole roster for that day.
     */
    private void initTimePicker() {// 初始化选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January and 11 below is December.
        startDate.set(1989, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2069, 11, 28);

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                datess = getTime(date);
                rightTextView = (TextView) findViewById(R.id.topbarRightTextView);
                rightTextView.setText(getTime(date));// 选择后，设置标题栏右边时间，同时根据选择的时间重新请求数据
                requestClasss(false);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY).setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY).setContentSize(20).setDate(selectedDate).setRangDate(startDate, endDate).build();
    }

    /**
     * Uses the same yyyy-MM-dd pattern as the today fallback, so a picked date and the default
     * date are sent in the same form.
     */
    private String getTime(Date date) {// 格式化日期字符串
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


}
