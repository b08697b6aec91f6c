/*
 * Home screen of the parking app: an AMap map that tracks the user's location, a one-time
 * nearby-parking lookup fired by the first location fix, and a bottom booking flow of panels
 * (arrival time, stay length, plate, booking detail). One click listener routes every button.
 * Network calls go through ApiClient with string tags, and RequestComplete and RequestError
 * dispatch on those tags; SMS-code and login results are reposted to mHandler so their dialogs run
 * there. Booking features are gated on login by phone and SMS code, then on accepting the
 * agreement, which sets firstSignIn to "1". One TestAdapter serves all three carousels, switched
 * by mSecond, mThree and mItemsCount, which goSwitchLayout sets before rebinding; shared fields
 * such as mAdapterPosition, mCarNumber, mTime and mTimeInMillis carry choices from panel to panel.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.azoft.carousellayoutmanager.DefaultChildSelectionListener;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.Observer;
import com.core.lib.utils.ObserverManager;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.widget.CircularImageView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.AnimationUtil.AnimationUtil;
import sg.dravanix.desheng.app.utils.BaseAnimatorSet;
import sg.dravanix.desheng.app.utils.HeadIconLoadUtil;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.NormalDialog;
import sg.dravanix.desheng.app.utils.ObserverConst;
import sg.dravanix.desheng.app.utils.OnBtnClickL;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.Utils;
import sg.dravanix.desheng.app.utils.camera_diy.CameraActivity;
import sg.dravanix.desheng.app.utils.camera_diy.ShowPicActivity;
import sg.dravanix.desheng.app.utils.exbandview.ExpandableView;
import sg.dravanix.desheng.app.utils.gaode_daohang.AmapTTSController;
import sg.dravanix.desheng.app.utils.inputdialog.CustomDialog;
import lib.share.utils.ShareLib;
import sg.dravanix.desheng.databinding.ItemViewBinding;
import sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.index.been.BeanAccompanyAllList;
import sg.dravanix.desheng.sg.app.fun.index.been.BeanAccompanyList;
import sg.dravanix.desheng.sg.app.fun.my.activity.MyQRCodeActivity;
import sg.dravanix.desheng.sg.app.fun.my.activity.MySettingActivity;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import sg.dravanix.desheng.sg.app.usercenter.utils.UserCenterUtil;

/**
 * 首页
 */
public class MainTabActivity extends MainActivityBase implements AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, AsyncRequest,
        ExpandableView.ExpandItemClickListener, INaviInfoCallback, AMap.OnMyLocationChangeListener, AMap.InfoWindowAdapter, Observer {
    /**
     * Public message code that mHandler turns into showDialogTokenLogin, which logs the user out
     * through LoginUtil.
     */
    public static final int MSG_SHOW_LOGIN_TOKEN_DIALOG = 30;
    /**
     * Private message codes for mHandler. The send-code and login results arrive in
     * RequestComplete or RequestError and are reposted with these codes, so the follow-up dialogs
     * and toasts are shown from handleMessage.
     */
    private static final int MSG_SEND_CODE_SUCCESS = 10;
    private static final int MSG_SEND_CODE_FAIL = 11;
    private static final int MSG_LOGIN_SUCCESS = 12;
    private static final int MSG_LOGIN_FAIL = 13;
    private static final int MSG_REQUEST_PARKING = 14;
    /**
     * Tags passed to ApiClient.http_post_main and handed back as callBack. RequestComplete and
     * RequestError match them with equals, so each value must stay distinct.
     */
    private static final String REQUEST_CANCLE_ORDER = "request_cancle_order";
    private static final String REQUEST_DATA_GET_FINAL_DETIEL = "request_data_get_final_detiitel";
    private static final String REQUEST_GET_PARKING = "request_get_parking";
    private static final String REQUEST_GET_BOOK = "request_get_book";
    private static final String REQUEST_ADD_CARNUM = "request_add_car_num";
    private static final String REQUEST_AGREE = "request_agree";
    private static final String REQUEST_SENCODE = "request_send_code";
    private static final String REQUEST_LOGIN = "request_login";
    /**
     * Booking state string. It is static, so it outlives this instance. init sets it from the
     * intent extra, and each nearby-parking reply overwrites it. "1" shows the booking detail
     * panel, and "2" makes the order button fetch the current parking info (request(3)) instead of
     * starting a new booking.
     */
    public static String mSprentState;//预约订单状态

    /**
     * Taken from mapView in init; every marker, camera and location call goes through it.
     */
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private MarkerOptions markerOption;
    /**
     * The one lot marker; addMarkersToMap removes the previous one first, so at most one marker is
     * on the map.
     */
    private Marker regeoMarker;
    private MapView mapView;
    MainTabMapAcitivityBinding mBinding;
    /**
     * 动画
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * Six "HH:mm" arrival labels written by getNowTime. The array is allocated in the TestAdapter
     * constructor, which is why the adapter must exist before init runs.
     */
    private String[] mTime;

    /**
     * Eight timestamps 10 minutes apart, starting 10 minutes from now. For example, at 14:05 entry
     * 0 is 14:15 and entry 7 is 15:25; only the first six get text labels in mTime.
     */
    private long[] mTimeInMillis = new long[8];

    /**
     * Value returned by getItemCount: 6 arrival slots, 8 stay lengths, or the plate count,
     * depending on the current panel.
     */
    private int mItemsCount = 6;//轮播项数量
    private TestAdapter mAdapter;
    /**
     * Centre item of whichever carousel was set up last. The same field is reused as the arrival
     * index, the hour index and the plate index, so read it before switching panels.
     */
    private int mAdapterPosition;
    private TextView mLeaveTextView;
    private TextView mConsumeTextView;
    private String[] mLeaveTime;
    /**
     * Adapter mode flags: mSecond shows stay lengths, mThree shows plates, and both false shows
     * arrival times.
     */
    private boolean mSecond = false;
    private boolean mThree = false;
    /**
     * Arrival index saved when moving to the stay-length panel; goSwitchLayout uses it to index
     * mTimeInMillis.
     */
    public int mSecondPosion;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once the screen is
     * destroyed.
     */
    private static MainTabActivity mInstance = null;
    /**
     * Plate count kept as a string from LoginInfo. A count of 1 books straight away; a larger
     * count goes through the plate panel.
     */
    public String mVehicleNoNum = "";
    /**
     * Verification code taken from the send-code reply; showPwdDialog compares the typed code
     * against it before calling login.
     */
    private String mCode = "";//短信验证码
    /**
     * Sized by the plate count and filled from the comma-separated plate list only when the count
     * is above 1.
     */
    private String[] mCarNumber;
    private ExpandableView mExpandableView = null;
    /**
     * Booking parameters sent by request(0): arrival offset in minutes, stay in hours, lot id from
     * the nearest lot, and the chosen plate.
     */
    private String mChooseBookInTime = "";
    private String mChooseParkingPeriod = "";
    private String mChooseparkingId = "";
    private String mChooseVehicleNo = "";
    private int mChoosePosition = 0;
    MyLocationStyle myLocationStyle;
    /**
     * Last phone number accepted by the phone dialog; login and jumpMain read it.
     */
    private String mPhoneEditText;
    /**
     * Coordinates of the first lot in the nearby reply, kept as strings. They feed the reverse
     * geocode and the navigation destination.
     */
    private String lat;
    private String lon;
    /**
     * Reverse-geocoded address with a suffix appended, shown in the marker's info window.
     */
    private String addressName;
    /**
     * One flag per carousel position, eight in all. Only the centre item is true; onBindViewHolder
     * uses it to colour that item.
     */
    private List<Boolean> isClicks;
    private String mParkingName;//停车场名

    LatLng p1 = new LatLng(39.993266, 116.473193);
    LatLng p2 = new LatLng(39.917337, 116.397056);
    LatLng p3 = new LatLng(39.904556, 116.427231);
    LatLng p4 = new LatLng(39.773801, 116.368984);
    LatLng p5 = new LatLng(40.041986, 116.414496);
    /**
     * Numeric copy of the first location fix, used as the navigation start point.
     */
    private double mLatValue;
    private double mLonValue;
    /**
     * String copy of the first fix, sent with the nearby-parking request. While mLongitude is
     * empty, request(1) toasts and returns without sending anything.
     */
    private String mLatitude;
    private String mLongitude;

    /**
     * Becomes true on the first usable fix, so later fixes never trigger another nearby-parking
     * request.
     */
    private boolean mIsGetParking = false;
    /**
     * Plate built by the add-plate dialog; the add-plate reply saves it into LoginInfo.
     */
    private String mNeWCarNum;
    /**
     * Rebuilt from every nearby-parking reply; only element 0 is used to choose the lot.
     */
    private ArrayList<BeanAccompanyList> mDataArrayList = null;
    private String mSpaceIdleCount;
    private String mTotaldMoney;
    private AmapTTSController amapTTSController;
    /**
     * Set when the phone dialog opens and cleared after a successful login.
     */
    private boolean mIsDilogLogin = false;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looked up on every click because several branches relabel it: "确认预约" when there is
            // one plate, so the next tap books, otherwise "下一步", so the next tap goes to plate
            // selection.
            Button secondNextButton = (Button) findViewById(R.id.secondNextButton);
            switch (v.getId()) {
                // Avatar tap. A logged-out user gets a toast and the phone dialog. A user who has
                // accepted the agreement (firstSignIn "1") goes to settings. Anyone else gets the
                // agreement dialog first.
                case R.id.accountIconImageView: {
                    if (!LoginUtil.checkIsLogin()) {
                        UIHelper.showToast(MainTabActivity.this, "您还未登陆，请先登陆!");
                        isShowLoginDialog();
                        break;
                    }
                    String firstSignInTwo = MyApplication.getInstance().getLoginInfo().firstSignIn;
                    LogUtilBase.LogD("TAG", "firstSignIn是否首次登陆：" + firstSignInTwo + "订单状态：" + mSprentState);
                    if (!TextUtils.isEmpty(firstSignInTwo) && firstSignInTwo.equals("1")) {
                        MainTabActivity.getInstance().startActivity(new Intent(MainTabActivity.this, MySettingActivity.class), true);
                        break;
                    }
                    showAgreeMentDialog();
                    break;
                }
                // Refreshes nearby parking. It needs a login but does not open the login dialog.
                case R.id.selectImageView:
                    if (!LoginUtil.checkIsLogin()) {
                        UIHelper.showToast(MainTabActivity.this, "您还未登陆，请先登陆!");
                        break;
                    }
                    request(1);
                    break;
                case R.id.nextButton: {
                    // Arrival offset in minutes from the centred card: position 2 gives "30". A
                    // non-empty plate count from LoginInfo replaces the cached one before the next
                    // panel is labelled.
                    mChooseBookInTime = "" + (mAdapterPosition + 1) * 10;
                    String carnum = MyApplication.getInstance().getLoginInfo().vehicleNoNum;
                    Log.d("TAG", "onClick: 我选择的卡片id:" + mAdapterPosition + "车牌数量：" + carnum);
                    if (!TextUtils.isEmpty(carnum)) {
                        mVehicleNoNum = carnum;
                    }
                    if (UtilityBase.parseInt(mVehicleNoNum) == 1) {
                        secondNextButton.setText("确认预约");
                    } else {
                        secondNextButton.setText("下一步");
                    }
                    goSwitchLayout(1);
                    break;
                }
                // Same login and agreement gate as the avatar; passing it opens the QR code
                // screen.
                case R.id.certificateImageView: {
                    if (!LoginUtil.checkIsLogin()) {
                        UIHelper.showToast(MainTabActivity.this, "您还未登陆，请先登陆!");
                        isShowLoginDialog();
                        break;
                    }
                    String firstSignIneThree = MyApplication.getInstance().getLoginInfo().firstSignIn;
                    LogUtilBase.LogD("TAG", "firstSignIn是否首次登陆：" + firstSignIneThree + "订单状态：" + mSprentState);
                    if (!TextUtils.isEmpty(firstSignIneThree) && firstSignIneThree.equals("1")) {
                        Intent intent = new Intent(MainTabActivity.this, MyQRCodeActivity.class);
                        startActivity(intent, true);
                        break;
                    }
                    showAgreeMentDialog();
                    break;
                }
                // Entry button for booking. With state "2" it loads the current parking detail
                // instead of opening the time picker.
                case R.id.orderLayout: {
                    if (!LoginUtil.checkIsLogin()) {
                        isShowLoginDialog();
                        break;
                    }
                    String firstSignIn = MyApplication.getInstance().getLoginInfo().firstSignIn;
                    LogUtilBase.LogD("TAG", "firstSignIn是否首次登陆：" + firstSignIn + "订单状态：" + mSprentState);
                    if (!TextUtils.isEmpty(firstSignIn) && firstSignIn.equals("1")) {
                        if (!TextUtils.isEmpty(mSprentState) && mSprentState.equals("2")) {
                            request(3);
                            break;
                        }
                        goSwitchLayout(0);
                        break;
                    }
                    showAgreeMentDialog();
                    break;
                }
                // Each of the three close icons opens the cancel dialog. Confirming only resets
                // the panels to the entry view; it sends no request.
                case R.id.deleteChooseTimeImageView:
                    NormalDialogCustomAttr();
                    break;
                case R.id.deleteTimeLengthImageView:
                    NormalDialogCustomAttr();
                    break;
                case R.id.upButton:
                    // Recomputes the time slots so the labels are relative to now again, then goes
                    // back to the arrival panel.
                    getNowTime();
                    goSwitchLayout(0);
                    break;
                case R.id.secondNextButton: {
                    // Stay length in hours from the centred card: position 0 gives "1". One plate
                    // books at once, several open the plate panel, and none opens the add-plate
                    // dialog.
                    mChooseParkingPeriod = "" + (mAdapterPosition + 1);
                    if (!TextUtils.isEmpty(mVehicleNoNum) && UtilityBase.parseInt(mVehicleNoNum) >= 1) {
                        if (UtilityBase.parseInt(mVehicleNoNum) == 1) {
                            request(0);
                            break;
                        }
                        goSwitchLayout(2);
                        break;
                    }
                    UIHelper.showToast(MainTabActivity.this, "请添加车牌");
                    addCarNumDialog();
                    break;
                }
                case R.id.deletesureImageView:
                    NormalDialogCustomAttr();
                    break;
                // Back from the plate panel to the stay-length panel, relabelling the next button
                // for the current plate count.
                case R.id.sureUpButton:
                    if (UtilityBase.parseInt(mVehicleNoNum) == 1) {
                        secondNextButton.setText("确认预约");
                    } else {
                        secondNextButton.setText("下一步");
                    }
                    goSwitchLayout(1);
                    break;
                case R.id.sureButton:
                    // Books with the centred plate; request(0) picks mCarNumber[mAdapterPosition]
                    // when there are several plates.
                    request(0);
                    break;
                case R.id.moreUpButton:
                    if (UtilityBase.parseInt(mVehicleNoNum) == 1) {
                        secondNextButton.setText("确认预约");
                    }
                    // Sends the cancel-booking request (type 2).
                    request(2);
                    break;
                case R.id.nviButton:
                    startNavi();
                    break;
                case R.id.photoButton:
                    addImage();
                    break;
                // Close icon inside the marker's info window; render wires it to this listener.
                case R.id.cancleView:
                    LogUtilBase.LogD("TAG", "cancleView被点击");
                    if (regeoMarker != null) {
                        regeoMarker.hideInfoWindow();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden and resizes the layout when the keyboard opens, so the
        // bottom panels stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        MainTabMapAcitivityBinding binding = DataBindingUtil.setContentView(this, R.layout.main_tab_map_acitivity);
        mBinding = binding;
        // The MapView is kept for lifecycle forwarding. onCreate, onResume, onPause, onDestroy and
        // onSaveInstanceState each pass the matching call on to it.
        mapView = binding.map;
        binding.orderLayout.setOnClickListener(mOnClickListener);
        binding.nextButton.setOnClickListener(mOnClickListener);
        binding.upButton.setOnClickListener(mOnClickListener);
        binding.secondNextButton.setOnClickListener(mOnClickListener);
        binding.deleteChooseTimeImageView.setOnClickListener(mOnClickListener);
        binding.deleteTimeLengthImageView.setOnClickListener(mOnClickListener);
        binding.deletesureImageView.setOnClickListener(mOnClickListener);
        binding.sureButton.setOnClickListener(mOnClickListener);
        binding.nviButton.setOnClickListener(mOnClickListener);
        binding.moreUpButton.setOnClickListener(mOnClickListener);
        binding.sureUpButton.setOnClickListener(mOnClickListener);
        binding.photoButton.setOnClickListener(mOnClickListener);
        binding.accountIconImageView.setOnClickListener(mOnClickListener);
        binding.selectImageView.setOnClickListener(mOnClickListener);
        binding.certificateImageView.setOnClickListener(mOnClickListener);

        //判断车牌数量
        mVehicleNoNum = MyApplication.getInstance().getLoginInfo().vehicleNoNum;
        if (UtilityBase.parseInt(mVehicleNoNum) == 1) {
            binding.secondNextButton.setText("确认预约");
        } else {
            binding.secondNextButton.setText("下一步");
        }

        //显示用户头像
        showUserMessage();
        mExpandableView = (ExpandableView) findViewById(R.id.launcher_expand_view);

        mExpandableView.setOnExpandItemClickListener(this);
        prepareLauncherView();

        // Must run before init: the adapter constructor allocates mTime, which getNowTime in init
        // writes into.
        mAdapter = new TestAdapter();
        initRecyclerView(binding.listHorizontal, new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false), mAdapter, 1);
        //设置主页面Instance值
        mInstance = this;
        // The map gets its onCreate before init calls getMap and sets up listeners on it.
        binding.map.onCreate(savedInstanceState);
        init();
    }

    /**
     * 收起键盘
     */
    private void closeSolft() {
        //得到InputMethodManager的实例
        InputMethodManager imm = ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE));
        // Hides the keyboard using the decor view's window token, so no focused view is needed.
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);//隐藏键盘
        }
    }

    /**
     * 收起键盘
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null until a decor view exists, so nothing is done before then.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard only when the input method is active and a view has focus with a live
     * window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Like hideKeyboard, but it reads getCurrentFocus without a null check, so call it only while
     * some view has focus.
     */
    private void hideKeyboardTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void prepareLauncherView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int height = dm.heightPixels;
        // Content height is the screen height minus the status bar. For example, 1920 - 72 = 1848
        // px is handed to the expandable view with the width.
        int contentHeight = height - getStatusBarHeight();
        mExpandableView.setScreenSize(contentHeight, screenWidth);
        mExpandableView.addListView(null);
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int sbar = 0;
        try {
            // Reads the resource id of status_bar_height from the platform's internal dimen class
            // through reflection, then converts it to pixels. Any failure is printed and leaves
            // the result at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
            return sbar;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    public void isShowLoginDialog() {
        // Phone-entry dialog. An invalid number reopens the dialog, so the user loops until the
        // number is valid or they cancel. A valid number is sent for an SMS code, and the reply
        // continues in mHandler.
        mIsDilogLogin = true;
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("这个就是自定义的提示框");
        builder.setTitle("登陆");
        // Each dialog in this class passes a different input variant: 0 for phone, 1 for code, 2
        // for the agreement text, 3 for a plate and for share.
        builder.setEditText(0);
        builder.setPositiveButton("下一步", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String phone = builder.getEditText();
                // Stored before validation; login later sends this value as the user name.
                mPhoneEditText = phone;
                //设置你的操作事项
                Log.d("TAG", "onClick: editText值=" + phone);
                if (!isMobile(phone)) {
                    UIHelper.showToast(MainTabActivity.this, "请输入正确的手机号");
                    isShowLoginDialog();
                } else {
                    sendCode(phone);
                    View view = builder.getEditTextThis();
                    Utils.popCloseSoftInput(MainTabActivity.this, view);
                }

            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    private void showTopDownLayout() {
        RelativeLayout userLayout = (RelativeLayout) findViewById(R.id.userLayout);
        RelativeLayout orderLayout = (RelativeLayout) findViewById(R.id.orderLayout);
        userLayout.setVisibility(View.VISIBLE);
        orderLayout.setVisibility(View.VISIBLE);
        userLayout.setAnimation(AnimationUtil.moveToViewLocation());
        orderLayout.setAnimation(AnimationUtil.moveToViewLocation());
    }

    /**
     * 手机号验证
     *
     * @param number
     * @return
     */
    public static boolean isMobile(String number) {
        /*
        第一位必定为1，第二位为3至9，其他位置的可以为0-9
        */
        String num = "1[3-9]\\d{9}";
        //TextUtils.isEmpty(str)验证字符串是否为空的方法
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        //matches() 方法用于检查字符串是否匹配给定的正则表达式。
        return number.matches(num);
    }

    /**
     * 车牌验证
     *
     * @param text
     * @return
     */
    public static boolean isCarNum(String text) {
        // The anchors make find require the whole text to be letters and digits: "AB1234" passes
        // and "AB-123" fails. A null text would throw, so callers check emptiness first.
        Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher m = p.matcher(text);
        return m.find();
    }

    /**
     * 验证码对话框
     */
    private void showPwdDialog() {
        // Code dialog. Empty input only toasts. A code equal to mCode logs in. A mismatch sends
        // the user back to the phone dialog to request a new code.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("验证码");
        builder.setEditText(1);
        builder.setPositiveButton("登陆",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //设置你的操作事项
                        String codeEditText = builder.getCodeEditText();
                        Log.d("TAG", "验证码输入框: 已提交");
                        if (TextUtils.isEmpty(codeEditText)) {
                            UIHelper.showToast(MainTabActivity.this, "验证码不能为空");
                        } else {
                            if (codeEditText.equals(mCode)) {
                                login();
                            } else {
                                UIHelper.showToast(MainTabActivity.this, "验证码不正确或者已过期，请重新输入");
                                isShowLoginDialog();
                            }
                            View view = builder.getAllView();
                            Utils.popCloseSoftInput(MainTabActivity.this, view);
                            // Drops focus from the dialog's view after closing the keyboard, so
                            // the keyboard does not reopen.
                            view.setFocusable(false);
                            view.setFocusableInTouchMode(false);
                        }

                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UtilityBase.closeSoftInput(MainTabActivity.this);
                    }
                });

        builder.create().show();
    }

    /**
     * 停车预约协议
     */
    private void showAgreeMentDialog() {
        // Agreement text shown by input variant 2. Accepting calls agree; the firstSignIn flag
        // changes only when the server confirms.
        final String content = "　　　　          德胜街道共享停车软件可使用协议\n" +
                "\n" +
                "欢迎使用示例科技集团（下称“本公司”）开发的“共享停车”软件及服务！《共享停车软件许可使用协议》是用户与本公司之间有关“共享停车”软件的法律协议。\n" +
                "    用户在下载、安装或使用本软件及相关服务前，请务必审慎阅读、充分理解本协议条款内容。用户的下载、安装、使用、注册、登录等行为即视为已阅读并同意自愿遵守本协议。\n" +
                "一、【关于本软件】\n" +
                "1.1【本软件的服务内容】\n" +
                "1.1.1 本软件是本公司向用户提供的一款针对解决用户对于商业中心、小区物业、政府机构、医院周边等城市人口密集区域停车难、停车位信息不对称的手机应用软件，即“共享停车”软件。作为车位业主的用户，可以通过该软件的网络平台发布闲置车位信息或车位闲置时间段信息，需要租用车位的用户可通过本软件网络平台查看车位空闲信息，并可以直接选择租用合适的闲置车位。此外，本软件还提供对租用车位的在线预约、在线支付、导航、地图等服务功能。\n" +
                "1.2.1 本公司运用自己的操作系统通过国际互联网向用户提供服务。除本协议另有明确规定外，增强或强化目前本软件服务的任何新功能和新产品均无条件地适用本协议条款。 \n" +
                "除本协议另有规定外，本公司对网络服务不承担任何责任，用户自行对网络服务的使用承担风险。本公司不保证本软件及有关服务一定满足用户的使用要求，也不保证本软件及相关服务不会被中断，对本软件服务的及时性、安全性、准确性不承担任何责任。\n" +
                "1.2.2 本软件可能会提供与其他国际互联网网站或资源的链接。对于其他网站或资源是否可以利用，本公司不承担任何责任。因使用或依赖上述网站或资源所产生的损失或损害，本公司不承担任何责任。\n" +
                "1.2.3 停车期间车辆出现的损失（包含强制险和商业险涵盖的情况），应由保险公司负责赔偿，本公司不承担任何相关责任。\n" +
                "1.2.4 本公司拥有对停车场收费的定价权，有权根据具体情况制定和修改停车场收费标准。\n" +
                "1.2.5 用户停车时长超出车位可停放时间，将对超时部分收取额外服务费。（详见【停车超时额外服务费说明】，点击查看详情）\n" +
                "二、【本软件的获取】\n" +
                "\n" +
                "2.1 用户可以直接从本公司的官方网站上获取本软件，也可以从得到本公司正式授权的第三方处获取。\n" +
                "2.2 若用户从未经授权的第三方获取本软件或与本软件名称相同的安装程序，则本公司无法保证该软件能够正常使用，由此给用户造成的任何损失，本公司不承担任何责任。\n" +
                "三、【软件的更新】\n" +
                "\n" +
                "3.1 为了改善用户体验、完善服务内容，本公司将不断努力开发新的服务，并根据实际情况提供软件更新服务（更新服务可能会采取软件替换、修改、功能强化、版本升级等形式）。\n" +
                "3.2 为了保证本软件及服务的安全性和功能的一致性，本公司有权不经通知而对本软件进行更新，或者对软件的部分功能效果进行改变或限制。\n" +
                "3.3 本软件新版本发布后，旧版本软件可能无法使用。本公司不保证旧版本软件及相应的客户服务可继续使用，用户应随时核对并下载最新版本。\n" +
                "四、【用户权责】\n" +
                "\n" +
                "4.1 符合下列条件之一的自然人、法人及社会组织可申请成为本软件的用户：\n" +
                "4.1.1年满十八周岁，并具有民事权利能力和民事行为能力的自然人；\n" +
                "4.1.2 未满十八周岁，但监护人（包括但不仅限于父母）予以书面同意的自然人；\n" +
                "4.1.3 根据中华人民共和国国法律、法规成立并合法存在的公司等企业法人、事业单位、社团组织和其他组织。\n" +
                "4.2无民事行为能力人、限制民事行为能力人以及无经营或特定经营资格的组织不当注册为用户的，其与本公司之间的协议自始无效，本公司一经发现，有权立即注销该用户。\n" +
                "4.3 为使用本软件，用户须自行配备进入互联网所必需的设备，包括智能手机、或平板电脑，其他存取装置或接受服务所需的其它设备，并自行支付与此有关的全部费用。\n" +
                "4.4 使用本软件的用户须提供完整、真实、准确的个人资料。如用户个人资料有变更的，需及时更新用户资料，否则自行承担由此产生的一切后果。\n" +
                "4.5 用户注册成功后即成为本软件的合法用户，用户应自行保证本软件密码和帐号的安全，并对利用本软件密码和帐号所进行的一切活动负全部责任，因此给自己或任何第三人造成的任何损失或损害，本公司不承担任何责任。\n" +
                "4.6 用户的密码和帐号遭到未授权的使用或发生其他任何安全问题时，用户可以立即通知本公司。用户在每次使用完毕后，应立即安全退出登录，否则用户可能得不到本软件的安全保护。\n" +
                "4.7 若用户提供任何错误、不实、过时或不完整的资料，或者本公司有合理理由怀疑前述资料为错误、不实、过时或不完整的，本公司有权暂停或注销该用户的帐号，并拒绝其现在或将来继续使用本软件。\n" +
                "4.8 本公司有权制定并修改使用本软件的一般措施，包括但不限于决定保留电子邮件讯息或其他上载内容的时间、限制本软件一个帐号可接收信息的数量等。如本软件未能储存或删除本软件的内容或其他讯息，本公司不承担任何责任。对于连续12个月或累计【】个月未使用帐号的用户，本公司有权予以删除。\n" +
                "4.9 由于用户经由本软件张贴或传送内容、与本软件连线、违反本协议条款或侵害其他人的任何权利导致任何第三方提出权利主张或使本公司遭受任何形式的罚款或处罚的，用户应当以适当方式充分消除由此对本公司的不利影响，赔偿由此给本公司及其分公司、关联公司、代理人或其他合作伙伴及员工的损失。\n" +
                "4.10 用户认可与本软件绑定的第三方支付平台所产生的款项结算效力，用户通过自主充值或首次注册赠送所产生的账户余额只能用于本软件支付使用，不能提现；用户保证账户余额足以支付其发生的实际费用，否则，本公司将保留根据欠费记录追偿及限制失信客户使用的权利。\n" +
                "4.11 用户在使用本软件时须遵守《互联网电子公告服务管理规定》、《互联网信息服务管理办法》等有关法律法规的规定，否则应自行承担全部法律责任。\n" +
                "五、【用户个人信息保护】\n" +
                "\n" +
                "5.1 本公司将会采取合理的措施保护用户的个人信息。除法律法规规定的情形外，未经用户许可不向第三方公开、透露用户个人信息。\n" +
                "六、【知识产权声明】\n" +
                "\n" +
                "6.1 本公司拥有对本软件的一切著作权、商标权、专利权、商业秘密等以及与本软件相关的所有信息内容（包括但不限于文字、图片、音 频、视频、图表、界面设计、版面框架、有关数据或电子文档等）的知识产权。\n" +
                "6.2 未经本公司书面同意，任何用户不得为任何商业或非商业目的自行或许可任何第三方实施、利用、转让上述知识产权，本公司保留追究上述行为法律责任的权利。\n" +
                "七、【通知送达】\n" +
                "\n" +
                "7.1 本公司可选择电子邮件、页面公告、手机短信或常规的信件传送等方式中的任意一种方式通知用户，该通知于发送之日即视为已送达用户且视为用户已知悉并接受通知的内容。\n" +
                "7.2 用户如有任何事宜需通知本公司的，应当通过本公司对外正式公布的客服电话、通信地址、电子邮件地址等联系方式与本公司进行联系。\n" +
                "7.3 用户如要索取当月停车消费发票，本公司会登记用户信息，并在次月将发票通过邮寄方式投递给用户。\n" +
                "7.4 共享平台收益分成，本公司收益主要用于平台软件开发，以及营运管理等方面。用户收益以各车场分享发布的收益分成比例为准。\n" +
                "7.5 业主部分收入占其车位共享收入的60%返还，税务风险由业主承担。\n" +
                "八、【许可终止及违约责任】\n" +
                "\n" +
                "若用户违反本协议约定的，本公司可立即单方终止本协议，并立即注销该用户。用户应当赔偿因违反本协议给本公司造成的实际损失。\n" +
                "九、【法律的适用和管辖】\n" +
                "\n" +
                "9.1 本协议的有效性、履行、解释及争议的解决等均适用中华人民共和国法律。\n" +
                "9.2 因本协议所引起的用户与本公司的任何纠纷或争议，双方应友好协商解决，协商不成的，任一方有权向本公司住所地有管辖权的人民法院提起诉讼。\n" +
                "9.3 若本协议中某项条款因与中华人民共和国现行法律相抵触而导致无效的，不影响其他部分条款的效力。\n" +
                "9.4 本协议条款变更后，若用户继续使用本软件，即视为已接受修改后的协议。若用户不接受修改后的协议，应当立即停止使用本软件。\n" +
                "9.5 协议有效期：从用户同意本协议起至用户注销本软件账号止。\n" +
                "9.6 本协议的最终解释权归本公司所有。\n";
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("用户须知");
        builder.setEditText(2);
        builder.setAgreenTextView(content);
        builder.setPositiveButton("接受",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        agree();
                        UtilityBase.closeSoftInput(MainTabActivity.this);
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void agree() {
        //请求同意协议
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
        map.put("token", MyApplication.getInstance().getLoginInfo().token);
        ApiClient.http_post_main(Setting.getAcceptProtocolUrl(), map, null, this, REQUEST_AGREE, true);
        // The entry panels are shown at once without waiting for the reply. REQUEST_AGREE
        // completion sets firstSignIn to "1", and an error reopens this dialog.
        showTopDownLayout();
    }

    /**
     * 添加车牌
     */
    public void addCarNumDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("这个就是自定义的提示框");
        builder.setTitle("填写车牌");
        builder.setEditText(3);
        builder.setPositiveButton("保存", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //设置你的操作事项
                String carnum = "京" + builder.getEditText();
                carnum = carnum.toUpperCase();
                mNeWCarNum = carnum;
                Log.d("TAG", "onClick: editText值=" + carnum);
                if (TextUtils.isEmpty(builder.getEditText())) {
                    UIHelper.showToast(MainTabActivity.this, "车牌号不能为空");
                } else {
                    if (builder.getEditText().length() < 6) {
                        UIHelper.showToast(MainTabActivity.this, "输入的车牌号不能小于6位！");
                    } else {
                        LogUtilBase.LogD("TAG", "验证结果：" + isCarNum(builder.getEditText()));
                        if (!isCarNum(builder.getEditText())) {
                            UIHelper.showToast(MainTabActivity.this, "输入的车牌号不能包含汉子，特殊符号等！");
                        } else {
                            addCarNum(carnum);
                        }
                    }

                }

            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * 请求车牌添加
     *
     * @param carnum
     */
    public void addCarNum(String carnum) {
        // Posts the new plate with the user's token and phone. Success saves it as the only plate
        // and books right away; failure reopens the add-plate dialog.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", MyApplication.getInstance().getLoginInfo().token);
        map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
        map.put("vehicleNo", carnum);
        ApiClient.http_post_main(Setting.getAddCarNumUrl(), map, null, this, REQUEST_ADD_CARNUM, true);
    }

    public void login() {
        // Needs the phone from the phone dialog and mCode from the send-code reply. If
        // UserCenterUtil refuses to send, the phone dialog reopens; otherwise a progress dialog
        // waits for RequestComplete.
        String userContent = mPhoneEditText;
        // 验证码对话框已核对输入与 mCode 相同，随登录发送给服务器核对
        boolean flag = UserCenterUtil.login(this, this, REQUEST_LOGIN, userContent, mCode);
        if (flag) {
            showProgressDialog(false);
        } else {
            isShowLoginDialog();
        }
    }

    private void sendCode(String phone) {
        // A progress dialog is shown only when UserCenterUtil reports that the request went out;
        // the reply arrives under REQUEST_SENCODE.
        boolean flag = UserCenterUtil.sendCode(this, this, REQUEST_SENCODE, phone, "");
        if (flag) {
            showProgressDialog(false);
        }
    }

    /**
     * 分享对话框
     */
    public void goToShareDialog() {
        // Share confirmation: the positive button hands off to shareApp.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("分享");
        builder.setEditText(3);
        builder.setPositiveButton("分享",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        shareApp();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is resumed, the panels return to the entry view, and the plates are reloaded
        // from LoginInfo on every return to this screen.
        mapView.onResume();
        showFirstLayout();
        getCarNumber();
        LogUtilBase.LogD("TAG", "MainTabActivity=====>onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the expandable view the activity is starting again.
        mExpandableView.setRestart(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtilBase.LogD("TAG", "MaintTab  ====  onPause");
        mapView.onPause();
        // Reloads plates on pause too, so labels match LoginInfo after other screens change it.
        getCarNumber();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Clears the static instance; callers of getInstance must handle null after this.
        mInstance = null;
        amapTTSController.destroy();
        LogUtilBase.LogD("TAG", "MainTabActivity=====>onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 获取启动页面实例
     *
     * @return
     */
    public static MainTabActivity getInstance() {
        return mInstance;
    }

    //初始化
    private void init() {
        // A non-empty intent extra overrides the static booking state; "0" resets to the entry
        // view.
        String sprentState = getIntent().getStringExtra("mSprentState");
        LogUtilBase.LogD("TAG", "跳转过来 ----》订单状态：mSprentState> " + mSprentState);
        if (!TextUtils.isEmpty(sprentState)) {
            mSprentState = sprentState;
            //判断是否正在预约
            if (mSprentState.equals("0")) {
                showFirstLayout();
            }
        }
        mDataArrayList = new ArrayList<>();
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zoom level 15 is applied before location is enabled, so the first fix shows at street
        // scale.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.setOnMapClickListener(this);
        aMap.setOnMyLocationChangeListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        myLocationStyle = new MyLocationStyle();


        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        aMap.setInfoWindowAdapter(this);
        // When permission is granted, showBlue enables location. The first fix then reaches
        // onMyLocationChange, which requests nearby parking.
        getPositionPermission();

        isClicks = new ArrayList<>();
        // Eight selection flags, the largest item count any carousel uses (stay lengths).
        for (int i = 0; i < 8; i++) {
            isClicks.add(false);
        }

        getNowTime();
        getCarNumber();
        //语音播报
        amapTTSController = AmapTTSController.getInstance(getApplicationContext());
        amapTTSController.init();

        //启动页面
        showFirstLayout();

        // Avatar-change notifications are subscribed only when the user is already logged in at
        // start.
        if (LoginUtil.checkIsLogin()) {
            ObserverManager.getInstance().addObserver(ObserverConst.NOTIFY_SETTING_USER_MSG, this);
        }
    }

    /**
     * 授权
     */
    private void getPositionPermission() {
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                UtilityBase.closeSoftInput(MainTabActivity.this);
                // Location display starts only after the permission grant, because enabling
                // my-location needs fine location access.
                showBlue();
            }

            @Override
            public void onPermissionGranted(String... permissions) {
                if (permissions != null) {
                    if (permissions.length == 0) {

                    }
                }
            }

            @Override
            public void onPermissionDenied(String... permissions) {

            }

            @Override
            public void onRationalShow(String... permissions) {
                // On a rationale callback the user is sent to the app's settings screen with a
                // hint toast.
                if (permissions != null) {
                    UIHelper.showToast(MainTabActivity.this, R.string.permission_tip);
                    PermissionUtil.openSettingActivity(MainTabActivity.this);
                }
            }
        });
    }

    /**
     * 获取已经添加的车牌
     */
    private void getCarNumber() {
        mVehicleNoNum = MyApplication.getInstance().getLoginInfo().vehicleNoNum;
        String vehicleNos = MyApplication.getInstance().getLoginInfo().vehicleNo;
        // Array length comes from the stored count. With one plate, its single slot stays unset,
        // and request reads LoginInfo.vehicleNo directly instead. With a count of 2 and "A1,B2"
        // the array becomes ["A1","B2"].
        mCarNumber = new String[UtilityBase.parseInt(mVehicleNoNum)];
        if (!TextUtils.isEmpty(vehicleNos)) {
            //存在车辆信息
            if (UtilityBase.parseInt(mVehicleNoNum) > 1) {
                String[] car = vehicleNos.split(",");
                for (int i = 0; i < car.length; i++) {
                    mCarNumber[i] = car[i];
                }

            }
        }

        Button secondNextButton = (Button) findViewById(R.id.secondNextButton);
        // The booking button text follows the same one-plate rule as the click handler.
        if (UtilityBase.parseInt(mVehicleNoNum) == 1) {
            secondNextButton.setText("确认预约");
        } else {
            secondNextButton.setText("下一步");
        }
        LogUtilBase.LogD("TAG", "获取的车牌号具体是：" + vehicleNos);
    }


    /**
     * 获取当前时间
     */
    private void getNowTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        String date = sDateFormat.format(new Date());
        Calendar c = Calendar.getInstance();
        //当前小时
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // The calendar advances 10 minutes on every pass, so the offsets add up. At 09:55 the
        // labels run 10:05, 10:15, up to 10:55, and entries 6 and 7 get timestamps only.
        for (int i = 0; 8 > i; i++) {
            c.add(Calendar.MINUTE, 10);
            mTimeInMillis[i] = c.getTimeInMillis();
            Log.d("TAG", i + "-TestAdapter: 时间戳集合：" + mTimeInMillis[i]);
            if (i < 6) {
                String dateStr = sDateFormat.format(c.getTime());
                mTime[i] = dateStr;
                Log.d("TAG", "getNowTime: 当前时间： " + date + "==Calendar:" + dateStr);
            }
        }

    }

    /**
     * 初始化控件列表
     */
    private void initRecyclerView(@NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager layoutManager, final TestAdapter adapter, final int order) {
        // Each carousel shows one zoomed centre item and snaps to the centre after scrolling. A
        // new layout manager is built for every panel switch, so the selection listener below is
        // attached again each time.
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        layoutManager.setMaxVisibleItems(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new CenterScrollListener());

        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(@NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager carouselLayoutManager, @NonNull final View v) {
                final int position = recyclerView.getChildLayoutPosition(v);
                final String msg = String.format(Locale.US, "Item %1$d was clicked", position);
                Log.d("TAG", "onCenterItemClicked: " + msg + v.getTag() + position);

            }
        }, recyclerView, layoutManager);

        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {

            @Override
            public void onCenterItemChanged(int adapterPosition) {
                // Stores the raw position first. A negative position is clamped to 0 only for
                // marking isClicks, and the adapter then rebinds to recolour the cards.
                mAdapterPosition = adapterPosition;
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                }
                if (adapterPosition < 0) {
                    adapterPosition = 0;
                }
                isClicks.set(adapterPosition, true);
                adapter.notifyDataSetChanged();
                if (-1 != adapterPosition) {
                    final int position = adapter.mPosition[adapterPosition];
                }
            }
        });
    }

    /**
     * 展示系统地图
     */
    private void showBlue() {
        // Continuous location every 1000 ms. The blue dot turns with heading and the camera does
        // not follow. The later transparent colours replace the resource ids set just above, so no
        // accuracy circle is drawn.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//连续定位，蓝点随方向旋转，视角不移到中心点。
        myLocationStyle.interval(1000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(R.color.color_white);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(R.color.line_blue);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的填充颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 展示自己的地图
     */
    private void showMyBlue() {
        // Same as showBlue, but the camera follows the dot every 2000 ms. It is used when the lot
        // cannot be shown, so the map centres on the user.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);//连续定位，蓝点随方向旋转，视角移到中心点。
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(R.color.line_blue);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的填充颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 取消预订 对话框
     */
    private void NormalDialogCustomAttr() {
        // Cancel confirmation. The first button only closes it; the second also resets the bottom
        // panels to the entry view.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .cornerRadius(5)
                .content("您需要取消本次停车位预约么?")
                .contentGravity(Gravity.CENTER)
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnPressColor(Color.parseColor("#E3E3E3"))
                .widthScale(0.85f)
                .showAnim(bas_in)
                .dismissAnim(bas_out)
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
                        dialog.dismiss();
                        //恢复默认导航
                        showFirstLayout();
                    }
                });
    }

    /**
     * 启动
     * show 启动页面
     */
    public void showFirstLayout() {
        LogUtilBase.LogD("TAG", "恢复初始化菜单====》");
        RelativeLayout orderLayout = (RelativeLayout) findViewById(R.id.orderLayout);
        RelativeLayout choonseTimeLayout = (RelativeLayout) findViewById(R.id.choonseTimeLayout);
        RelativeLayout choonseTimeLengthLayout = (RelativeLayout) findViewById(R.id.choonseTimeLengthLayout);
        RelativeLayout chooseCarNumLayout = (RelativeLayout) findViewById(R.id.chooseCarNumLayout);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.userLayout);
        // Each lookup is null-checked, so the method only acts once the layout is in place. It
        // hides the three picker panels, slides the order and user panels in, and closes the
        // keyboard.
        if (null != orderLayout) {
            //判断当前显示Activity
            if (null != choonseTimeLayout) mBinding.choonseTimeLayout.setVisibility(View.GONE);
            if (null != choonseTimeLengthLayout)
                mBinding.choonseTimeLengthLayout.setVisibility(View.GONE);
            if (null != chooseCarNumLayout) mBinding.chooseCarNumLayout.setVisibility(View.GONE);
            if (null != mBinding.orderLayout && null != mBinding.userLayout) {
                mBinding.orderLayout.setVisibility(View.VISIBLE);
                mBinding.userLayout.setVisibility(View.VISIBLE);
                mBinding.orderLayout.setAnimation(AnimationUtil.moveToViewLocation());
                mBinding.userLayout.setAnimation(AnimationUtil.moveToViewLocationFromTop());
            }
            Utils.popCloseSoftInput(this, orderLayout);
        }
    }

    /**
     * 拍照
     */
    public void addImage() {
        // Camera and storage permission; a grant opens the camera screen, whose result comes back
        // in onActivityResult with request code 0.
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                UtilityBase.closeSoftInput(MainTabActivity.this);
                stopPhoto();
            }

            @Override
            public void onPermissionGranted(String... permissions) {
                if (permissions != null) {
                    if (permissions.length == 0) {

                    }
                }
            }

            @Override
            public void onPermissionDenied(String... permissions) {
            }

            @Override
            public void onRationalShow(String... permissions) {
                if (permissions != null) {
                    UIHelper.showToast(MainTabActivity.this, R.string.permission_tip);
                    PermissionUtil.openSettingActivity(MainTabActivity.this);
                }
            }
        });

    }

    /**
     * 切换底部布局
     * 0 选择入场时间
     * 1 选择停车时长
     * 2 选择车牌
     * 3 预约详情
     * 4 显示预约入口
     * 5 全部隐藏
     */
    public void goSwitchLayout(int type) {
        final RelativeLayout orderLayout = (RelativeLayout) findViewById(R.id.orderLayout);
        final RelativeLayout choonseTimeLayout = (RelativeLayout) findViewById(R.id.choonseTimeLayout);
        final RelativeLayout choonseTimeLengthLayout = (RelativeLayout) findViewById(R.id.choonseTimeLengthLayout);
        final RelativeLayout chooseCarNumLayout = (RelativeLayout) findViewById(R.id.chooseCarNumLayout);
        RelativeLayout userLayout = (RelativeLayout) findViewById(R.id.userLayout);
        RelativeLayout moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        Calendar c1 = Calendar.getInstance();
        //上次选中位置的时间戳
        long act = mTimeInMillis[mSecondPosion];

        switch (type) {
            //选择停车时间段 菜单
            case 0:
                //初始化时间段菜单个数
                mSecond = false;
                mThree = false;
                mItemsCount = 6;
                initRecyclerView(mBinding.listHorizontal, new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false), mAdapter, 2);
                if (null != orderLayout) {
                    orderLayout.setVisibility(View.GONE);
                    choonseTimeLengthLayout.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                    choonseTimeLayout.setVisibility(View.VISIBLE);

                    choonseTimeLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
                }
                break;
            //选择停车时间 布局
            case 1: {
                // Stay-length panel: 8 hourly items. The current centre position is saved as the
                // arrival slot before the carousel is rebuilt.
                mSecond = true;
                mThree = false;
                //选择停车时间 时间集合个数
                mItemsCount = 8;

                mSecondPosion = mAdapterPosition;
                Log.d("TAG", "onClick: 时间戳选：" + act);

                c1.setTimeInMillis(act);
                for (int i = 0; mItemsCount > i; i++) {
                    c1.add(Calendar.MINUTE, 60);
                    String dateStr = sDateFormat.format(c1.getTime());
                    mLeaveTime[i] = dateStr;
                }

                initRecyclerView(mBinding.timeLengthHorizontal, new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false), mAdapter, 2);
                choonseTimeLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                chooseCarNumLayout.setVisibility(View.GONE);
                choonseTimeLengthLayout.setVisibility(View.VISIBLE);

                choonseTimeLengthLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
            }
            break;
            //选择车牌 布局
            case 2: {
                mItemsCount = UtilityBase.parseInt(mVehicleNoNum);
                // The plate panel uses the array length, not the stored count. With no plates it
                // hides everything and asks for a plate instead of showing an empty carousel.
                mItemsCount = mCarNumber.length;
                LogUtilBase.LogD("TAG", "当前车牌布局数量：" + mItemsCount);
                if (mItemsCount == 0) {
                    UIHelper.showToast(this, "请添加车牌！");
                    goSwitchLayout(5);
                    addCarNumDialog();
                } else {
                    mSecond = false;
                    mThree = true;
                    initRecyclerView(mBinding.sureHorizontal, new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false), mAdapter, 1);
                    orderLayout.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                    choonseTimeLengthLayout.setVisibility(View.GONE);
                    chooseCarNumLayout.setVisibility(View.VISIBLE);

                    choonseTimeLengthLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
                    chooseCarNumLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
                }
            }
            break;
            //显示预约详情
            case 3: {
                //恢复scrollLayout 头部状态
                ExpandableView.mIsFirstLayout = true;
                choonseTimeLayout.setVisibility(View.GONE);
                chooseCarNumLayout.setVisibility(View.GONE);
                choonseTimeLengthLayout.setVisibility(View.GONE);
                userLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));

            }
            break;
            //显示预约入口
            case 4: {
                choonseTimeLayout.setVisibility(View.GONE);
                chooseCarNumLayout.setVisibility(View.GONE);
                choonseTimeLengthLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);

                orderLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
            }
            break;
            //all Gone
            case 5: {
                // Hides every bottom panel; the cancel reply follows this with case 4 so only the
                // entry panel remains.
                choonseTimeLayout.setVisibility(View.GONE);
                chooseCarNumLayout.setVisibility(View.GONE);
                choonseTimeLengthLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.GONE);
            }
            break;
            default:
                break;

        }
    }

    /**
     * 拍照页面启动
     */
    public void stopPhoto() {
        Intent intent = new Intent(this, CameraActivity.class);
        // Request code 0 is the one onActivityResult checks.
        startActivityForResult(intent, 0);
    }

    /**
     * 网络请求
     * 0 预约 1 附近停车场 2 取消预约 3 当前停车信息
     */
    public void request(int type) {
        LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
        // Chooses the plate. With one plate it uses the stored plate. Otherwise it uses the
        // centred plate when the position is in range, and in any other case it keeps the last
        // choice.
        if (UtilityBase.parseInt(loginInfo.vehicleNoNum) == 1) {
            mChooseVehicleNo = loginInfo.vehicleNo;
        } else if (mAdapterPosition >= 0 && mAdapterPosition < mCarNumber.length) {
            mChooseVehicleNo = mCarNumber[mAdapterPosition];
        }
        Map<String, Object> map = new HashMap<String, Object>();
        String flag = "";
        String url = "";
        //token
        map.put("token", MyApplication.getInstance().getLoginInfo().token);
        // Type 0 books, sending the user's phone, plate, arrival offset, stay and lot id.
        if (type == 0) {
            flag = REQUEST_GET_BOOK;
            url = Setting.getBookParkUrl();
            //userTel
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            //vehicleNo
            map.put("vehicleNo", mChooseVehicleNo);
            //bookInTime
            map.put("bookInTime", mChooseBookInTime);
            //parkingPeriod
            map.put("parkingPeriod", mChooseParkingPeriod);
            //parkingId
            map.put("parkingId", mChooseparkingId);
        } else if (type == 1) {
            //附近停车场
            flag = REQUEST_GET_PARKING;
            url = Setting.getNearbyParkingUrl();
            //userTel
            if (!TextUtils.isEmpty(MyApplication.getInstance().getLoginInfo().phone)) {
                map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            }
            // Without a location fix there is nothing to search around, so it returns before any
            // progress dialog is shown.
            if (TextUtils.isEmpty(mLongitude)) {
                //尚未定位，不请求
                UIHelper.showToast(this, "未打开GPS或者信号弱，请稍后重试...");
                return;
            }
            //longitude
            map.put("longitude", mLongitude);
            //latitude
            map.put("latitude", mLatitude);
        } else if (type == 2) {
            //取消订单
            flag = REQUEST_CANCLE_ORDER;
            url = Setting.getCancelCurrentBookParkUrl();
            //userTel
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
        } else if (type == 3) {
            // Type 3 fetches the current parking detail; its reply opens the picture screen.
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            flag = REQUEST_DATA_GET_FINAL_DETIEL;
            //当前 停车场 信息
            url = Setting.getCurrentParkInfoPicUrl();
        }
        // Every completion and error branch below hides this dialog again.
        showProgressDialog();
        ApiClient.http_post_main(url, map, null, this, flag, true);
    }


    //添加停车场标记
    private void addMarkersToMap(LatLng latLng) {
        if (regeoMarker != null) {
            regeoMarker.remove();
        }
        // Hue 210 degrees on the default marker, with its info window opened right away through
        // getInfoWindow.
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(210.0F))
                .title("标题")

                .position(latLng)
                .snippet("详细信息")
                .draggable(true);
        regeoMarker = aMap.addMarker(markerOption);
        regeoMarker.showInfoWindow();
    }

    public void showDialogTokenLogin(String status) {
        // Logs out through LoginUtil; the status argument is not read.
        LoginUtil.loginOut(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap closes the lot's info window if it is open.
        if (regeoMarker != null && regeoMarker.isInfoWindowShown()) {
            regeoMarker.hideInfoWindow();
        }
    }

    /**
     * 显示地址
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated each time AMap asks, and render fills it from the latest
        // address and lot name.
        View infoWindow = LayoutInflater.from(this).inflate(R.layout.security_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here lets the custom window from getInfoWindow be used as the whole
        // window.
        return null;
    }

    private void render(Marker marker, View infoWindow) {
        ImageView cancleView = (ImageView) infoWindow.findViewById(R.id.cancleView);
        cancleView.setOnClickListener(mOnClickListener);

        TextView positionTextView = (TextView) infoWindow.findViewById(R.id.positionTextView);
        TextView titleTextView = (TextView) infoWindow.findViewById(R.id.titleTextView);
        positionTextView.setOnClickListener(mOnClickListener);
        if (!TextUtils.isEmpty(addressName)) {
            // The address appears only after a reverse geocode has succeeded; without a lot name a
            // fixed default title is used.
            positionTextView.setText(addressName + " ");
        }
        if (!TextUtils.isEmpty(mParkingName)) {
            titleTextView.setText(mParkingName);
        } else {
            titleTextView.setText("德胜停车场");
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        // The point is built from the lot's lat and lon fields, not from the result, then
        // converted by Utils before the marker is placed.
        LatLonPoint latLonPoint = new LatLonPoint(UtilityBase.parseDouble(lat), UtilityBase.parseDouble(lon));
        hideProgressDialog();

        LogUtilBase.LogD("TAG", "===逆地理编码回调===>" + result + "----------" + rCode);
        // 1000 is AMap's success code. The address gets a suffix, the marker goes on the converted
        // point and the camera moves there. Any other code falls back to following the user.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";

                LatLng LatLng = Utils.convert(this, Utils.convertToLatLng(latLonPoint), "BAIDU");
                if (LatLng != null) {
                    LogUtilBase.LogD("TAG", LatLng + "逆地理编码回调66666666666666666===>" + addressName + "----------" + lon);

                    addMarkersToMap(LatLng);
                }
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(LatLng));
                LogUtilBase.LogD("TAG", LatLng + "逆地理编码回调===>" + addressName + "----------" + lon);
            }
        } else {
            showMyBlue();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    @Override
    public void onExpandItemClick(View parentView, View view, int position, int maxNum, int line) {
        // Taps during an animation are ignored. The last item (position equal to maxNum) runs the
        // animation with true, and every other item with false.
        if (!mExpandableView.isInAnimation()) {
            if (position != maxNum) {
                mExpandableView.excuteAnimation(false);
            } else {
                mExpandableView.excuteAnimation(true);
            }
        }
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {
        // Route guidance text from the navigation screen is spoken through the shared TTS
        // controller.
        amapTTSController.onGetNavigationText(s);
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {
        // Stops speech when the navigation screen asks it to.
        amapTTSController.stopSpeaking();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A latitude of 0 or below is ignored. The first usable fix is stored both as numbers and
        // as strings, and the request is posted through mHandler rather than made inside the map
        // callback.
        if (location.getLatitude() > 0) {
            if (!mIsGetParking) {
                //只提交一次
                mIsGetParking = true;
                mLatValue = location.getLatitude();
                mLonValue = location.getLongitude();
                mLatitude = String.valueOf(location.getLatitude());
                mLongitude = String.valueOf(location.getLongitude());
                LogUtilBase.LogD("TAG", "只获取一次本地正常数据：" + mLatValue);
                mHandler.sendEmptyMessage(MSG_REQUEST_PARKING);
            }
        }
    }

    @Override
    public void notify(String name, Object sender, Object data) {
        // Only the user-settings notification is handled; it reloads the avatar from the current
        // user picture.
        if (name.equals(ObserverConst.NOTIFY_SETTING_USER_MSG)) {
            //刷新用户头像
            LogUtilBase.LogD("TAG", "信息修改_设置");
            CircularImageView accountIconImageView = (CircularImageView) mBinding.accountIconImageView.findViewById(R.id.accountIconImageView);
            HeadIconLoadUtil.displayImage(R.drawable.app_head_icon, MyApplication.getInstance().getLoginInfo().userPic, accountIconImageView);
        }
    }

    /**
     * Holds the item binding so onBindViewHolder can reach the card's views without lookups.
     */
    private static class TestViewHolder extends RecyclerView.ViewHolder {
        private final ItemViewBinding mItemViewBinding;


        TestViewHolder(final ItemViewBinding itemViewBinding) {
            super(itemViewBinding.getRoot());
            mItemViewBinding = itemViewBinding;
        }
    }


    private final class TestAdapter extends RecyclerView.Adapter<TestViewHolder> {

        /**
         * One adapter is shared by all three carousels; what a card shows depends on the
         * activity's mode flags, not on the adapter itself.
         */
        private final Random mRandom = new Random();
        private final int[] mColors = new int[8];
        private final int[] mPosition = new int[8];
        private ItemViewBinding mItemViewBinding;
        private TextView mCItem2;


        TestAdapter() {
            for (int i = 0; 8 > i; i++) {
                mColors[i] = Color.argb(255, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256));
                // mPosition is the identity map 0..7 used for the card labels and tags.
                mPosition[i] = i;
            }

            // mItemsCount is still 6 here, so mTime gets six slots, one per arrival label.
            mTime = new String[mItemsCount];
            mLeaveTime = new String[8];
            //当前小时
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        }


        @Override
        public TestViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new TestViewHolder(ItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onBindViewHolder(final TestViewHolder holder, final int position) {

            mItemViewBinding = holder.mItemViewBinding;
            // Stay-length mode. Card 2 reads "3 小时" with an estimate of 18 元, which is 6 per hour.
            if (mSecond) {
                //选择停车时间
                mItemsCount = 8;
                holder.mItemViewBinding.leaveTextView.setVisibility(View.VISIBLE);
                holder.mItemViewBinding.consumeTextView.setVisibility(View.VISIBLE);
                holder.mItemViewBinding.consumeTextView.setText("预计消费 " + (position + 1) * 6 + "元");
                holder.mItemViewBinding.leaveTextView.setText("以车场实际收费为准");
                holder.mItemViewBinding.stopTimeTextView.setText(mPosition[position] + 1 + " 小时");
            } else if (mThree) {
                //show carNumber
                String vehicleNoNum = MyApplication.getInstance().getLoginInfo().vehicleNoNum;
                if (!TextUtils.isEmpty(vehicleNoNum)) {
                    // Plate mode. The item count is refreshed from the stored plate count, and
                    // each card shows mCarNumber at its position.
                    mItemsCount = UtilityBase.parseInt(vehicleNoNum);
                }

                holder.mItemViewBinding.stopTimeTextView.setText(mCarNumber[position]);
                if (null != holder.mItemViewBinding.leaveTextView)
                    holder.mItemViewBinding.leaveTextView.setVisibility(View.GONE);
                if (null != holder.mItemViewBinding.consumeTextView)
                    holder.mItemViewBinding.consumeTextView.setVisibility(View.GONE);
            } else {
                // Arrival mode: card n reads (n+1)*10 minutes ahead with its label from mTime.
                holder.mItemViewBinding.leaveTextView.setVisibility(View.VISIBLE);
                holder.mItemViewBinding.consumeTextView.setVisibility(View.GONE);
                holder.mItemViewBinding.stopTimeTextView.setText(((position + 1) * 10) + " 分钟后");
                holder.mItemViewBinding.leaveTextView.setText("预计停车时间 " + mTime[position]);
            }
            holder.mItemViewBinding.cItem1.setText(String.valueOf(mPosition[position]));
            holder.mItemViewBinding.cItem2.setText(String.valueOf(mPosition[position]));
            holder.mItemViewBinding.cItem2.setTag(mPosition[position]);
            holder.itemView.setTag(holder.mItemViewBinding);
            // The centred card gets a green header and darker text; all others are greyed.
            if (isClicks.get(position)) {
                holder.mItemViewBinding.topTextView.setBackgroundColor(Color.parseColor("#6cbb57"));
                holder.mItemViewBinding.stopTimeTextView.setTextColor(Color.parseColor("#666666"));
            } else {
                holder.mItemViewBinding.topTextView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                holder.mItemViewBinding.stopTimeTextView.setTextColor(Color.parseColor("#CCCCCC"));
            }
            holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
                                           final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {


                }
            });
        }


        @Override
        public int getItemCount() {
            // Follows mItemsCount, which goSwitchLayout and onBindViewHolder change whenever the
            // panel changes.
            return mItemsCount;
        }
    }

    /**
     * 界面消息处理
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        // Runs on the main thread and is used for every dialog shown in reply to a network result
        // or a location fix.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOGIN_TOKEN_DIALOG:
                    showDialogTokenLogin("");
                    break;

                case MSG_SEND_CODE_SUCCESS:
                    hideProgressDialog();
                    String data = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject != null) {
                            // The returned code becomes the value the code dialog checks against.
                            // The code dialog opens even if the reply could not be parsed.
                            mCode = jsonObject.optString("verification");
                            String msgShow = jsonObject.optString("msg");
                            if (!TextUtils.isEmpty(msgShow)) {
                                UIHelper.showToast(MainTabActivity.this, msgShow);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showPwdDialog();
                    break;
                case MSG_SEND_CODE_FAIL:
                    hideProgressDialog();
                    // Reopens the phone dialog. A toast is shown only when the failure carried a
                    // body with a msg field.
                    isShowLoginDialog();
                    String dataFill = (String) msg.obj;
                    if (dataFill != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(dataFill);
                            String msgerror = jsonObject.optString("msg");
                            UIHelper.showToast(MainTabActivity.this, msgerror);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case MSG_LOGIN_SUCCESS:
                    hideProgressDialog();
                    UIHelper.showToast(MainTabActivity.this, "登陆成功!");
                    String dataLogin = (String) msg.obj;
                    // jumpMain saves the login. Plates are then reloaded and nearby parking is
                    // requested; that reply carries the booking state that chooses the panel.
                    jumpMain(dataLogin, mPhoneEditText);
                    mIsDilogLogin = false;
                    UtilityBase.closeSoftInput(MainTabActivity.this);
                    getCarNumber();
                    //登陆后获取停车场预约状态会自动回调
                    request(1);
                    break;
                case MSG_LOGIN_FAIL:
                    hideProgressDialog();
                    // A failed login reopens the code dialog so the user can try the same code
                    // again.
                    showPwdDialog();
                    String dataFillLogin = (String) msg.obj;
                    if (dataFillLogin != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(dataFillLogin);
                            String msgerror = jsonObject.optString("msg");
                            UIHelper.showToast(MainTabActivity.this, msgerror);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_REQUEST_PARKING:
                    //请求附近停车场
                    request(1);
                    break;
                default:
                    break;
            }

        }


    };

    private void jumpMain(String loginDataString, String phone) {
        // Parses the login reply and prefers the phone the user typed. The old cached avatar is
        // cleared before saving, the new one is shown, and the agreement dialog opens unless
        // firstSignIn is already "1".
        LoginInfo loginInfo = LoginInfo.parseLoginInfo(loginDataString);
        //能获取到phone直接手机号赋值
        if (!TextUtils.isEmpty(phone)) {
            loginInfo.phone = phone;
        }

        //  保存之前 应该先把旧的用户头像缓存 进行销毁
        LoginUtil.clearUserIcon(this);
        LogUtilBase.LogD("TAG", "登陆手机号：=======>" + phone);
        LoginInfo.saveLoginInfo(this, loginInfo);

        showUserMessage();


        LoginInfo loginInfo1 = MyApplication.getInstance().getLoginInfo();
        if (!loginInfo1.firstSignIn.equals("1")) {
            showAgreeMentDialog();
        }
    }

    /**
     * 显示用户信息
     */
    private void showUserMessage() {
        // Loads the avatar into the header icon, with the built-in head icon as the default.
        HeadIconLoadUtil.displayImage(R.drawable.app_head_icon, MyApplication.getInstance().getLoginInfo().userPic, mBinding.accountIconImageView);
    }

    /**
     * 数值填充
     *
     * @param bookValue
     */
    private void setBookValue(BeanAccompanyAllList bookValue) {
        /* 返回数据 详细值 */
        TextView costTextView = (TextView) this.findViewById(R.id.costTextView);
        TextView orderTimeTextView = (TextView) this.findViewById(R.id.orderTimeTextView);
        TextView getTimeTextView = (TextView) this.findViewById(R.id.getTimeTextView);
        TextView outTimeTextView = (TextView) this.findViewById(R.id.outTimeTextView);
        TextView carNumTextView = (TextView) this.findViewById(R.id.carNumTextView);
        TextView carParkingTextView = (TextView) this.findViewById(R.id.carParkingTextView);
        // Every field is read from the first entry of sprents, so the reply must carry at least
        // one booking.
        costTextView.setText("预约停车位 " + bookValue.sprents.get(0).spaceCode + " 费用 " + bookValue.totaldMoney + " 元");
        orderTimeTextView.setText("订单生成时间：                          " + bookValue.sprents.get(0).createDate);
        getTimeTextView.setText("预约入场时间：                          " + bookValue.sprents.get(0).bookInDate);
        outTimeTextView.setText("预约出场时间：                          " + bookValue.sprents.get(0).bookOutDate);
        carNumTextView.setText(bookValue.sprents.get(0).vehicleNo);
        carParkingTextView.setText(bookValue.sprents.get(0).parkingName);
    }

    //分享
    public void shareApp() {
        String pictureUrl = "http://203.0.113.10:8080/child/512.png";
        String url = "";
        // Shares through ShareLib with a fixed title, message and picture; the link argument is
        // empty.
        ShareLib.Share(this, "奇多多", "感谢使用共享停车，资源共享，方便你我！", pictureUrl, url, false);
    }

    //调用高德导航
    private void startNavi() {
        // The route runs from the first location fix to the first nearby lot. This activity is
        // passed as the navigation callback, so speech events reach amapTTSController.
        LatLng pStart = new LatLng(mLatValue, mLonValue);
        LatLng pEnd = new LatLng(UtilityBase.parseDouble(lat), UtilityBase.parseDouble(lon));
        AmapNaviPage.getInstance().showRouteActivity(MyApplication.getInstance().getApplicationContext(),
                new AmapNaviParams(
                        new Poi("当前位置", pStart, ""),
                        null,
                        new Poi("德胜停车场", pEnd, ""),
                        AmapNaviType.DRIVER),
                this
        );
    }

    //根据经纬度得到 大致地址
    public void getAddress(String childLat, String childLon) {

        // Both coordinates must be non-empty. They are converted by Utils with the "BAIDU" option,
        // then reverse-geocoded within 200 m as AMAP coordinates. The answer arrives later in
        // onRegeocodeSearched.
        if (!TextUtils.isEmpty(childLat) && !TextUtils.isEmpty(childLon)) {
            LatLonPoint latLonPoint = new LatLonPoint(UtilityBase.parseDouble(childLat), UtilityBase.parseDouble(childLon));
            LatLng LatLngBaiDu = Utils.convert(this, Utils.convertToLatLng(latLonPoint), "BAIDU");
            LogUtilBase.LogD("TAG", "经纬度===>getAddress" + childLat + "----------" + childLon);
            RegeocodeQuery query = new RegeocodeQuery(Utils.convertToLatLonPoint(LatLngBaiDu), 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 0 (the camera) is handled. Path and size are
        // passed straight to the picture preview screen.
        if (resultCode == RESULT_OK && requestCode == 0) {
            String img_path = data.getStringExtra("IMG_PATH");
            LogUtilBase.LogD("TAG", "相机返回地址：" + img_path);
            int picWidth = data.getIntExtra("PIC_WIDTH", 0);
            int picHeight = data.getIntExtra("PIC_HEIGHT", 0);
            Intent intent = new Intent(this, ShowPicActivity.class);
            intent.putExtra("PIC_WIDTH", picWidth);
            intent.putExtra("PIC_HEIGHT", picHeight);
            intent.putExtra("IMG_PATH", img_path);
            startActivity(intent, true);
        }
    }

    @Override
    public void RequestComplete(Object callBack, Object data) {
        //返回数据
        if (callBack.equals(REQUEST_SENCODE)) {
            //发送验证码
            final String result = (String) data;

            // For the send-code and login tags, the body is parsed only to check that it is JSON.
            // Valid JSON reposts the raw string as a success message; invalid JSON posts an empty
            // failure message, so no toast is shown.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_SEND_CODE_SUCCESS;
                msg.obj = result;
                mHandler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_SEND_CODE_FAIL);
            }
        } else if (callBack.equals(REQUEST_LOGIN)) {
            //登陆接口
            final String result = (String) data;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_LOGIN_SUCCESS;
                msg.obj = result;
                mHandler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
            }
        } else if (callBack.equals(REQUEST_ADD_CARNUM)) {
            hideProgressDialog();
            UIHelper.showToast(MainTabActivity.this, "添加车牌成功!");
            LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
            // A new plate replaces the stored plate and sets the count to "1". request(0) then
            // sees one plate and books with it right away, before the local count and plate array
            // are refreshed.
            loginInfo.vehicleNo = mNeWCarNum;
            mChooseVehicleNo = mNeWCarNum;
            String vehicleNoNum = MyApplication.getInstance().getLoginInfo().vehicleNoNum;
            loginInfo.vehicleNoNum = "1";
            LoginInfo.saveLoginInfo(this, loginInfo);
            //请求预约接口
            request(0);
            mVehicleNoNum = "1";
            getCarNumber();
        } else if (callBack.equals(REQUEST_AGREE)) {
            hideProgressDialog();
            LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
            // The server has recorded acceptance, so the local flag is saved and the gate in the
            // click handler opens.
            loginInfo.firstSignIn = "1";
            LoginInfo.saveLoginInfo(this, loginInfo);
        } else if (callBack.equals(REQUEST_GET_BOOK)) {
            //预约回调
            hideProgressDialog();
            final String result = (String) data;
            try {
                // Fills the detail panel from the booking reply. The panel switches to the detail
                // view even if parsing failed.
                JSONObject jsonObject = new JSONObject(result);
                String spaceCode = jsonObject.optString("spaceCode");
                String totaldMoney = jsonObject.optString("totaldMoney");
                String parkingName = jsonObject.optString("parkingName");
                String vehicleNo = jsonObject.optString("vehicleNo");
                String bookOutTime = jsonObject.optString("bookOutTime");
                String createTime = jsonObject.optString("createTime");
                String bookInTime = jsonObject.optString("bookInTime");
                String countIdle = jsonObject.optString("countIdle");
                /* 返回数据 详细值 */
                TextView costTextView = (TextView) this.findViewById(R.id.costTextView);
                TextView orderTimeTextView = (TextView) this.findViewById(R.id.orderTimeTextView);
                TextView getTimeTextView = (TextView) this.findViewById(R.id.getTimeTextView);
                TextView outTimeTextView = (TextView) this.findViewById(R.id.outTimeTextView);
                TextView carNumTextView = (TextView) this.findViewById(R.id.carNumTextView);
                TextView carParkingTextView = (TextView) this.findViewById(R.id.carParkingTextView);
                costTextView.setText("预约停车位 " + spaceCode + " 费用 " + totaldMoney + " 元");
                orderTimeTextView.setText("订单生成时间：                          " + createTime);
                getTimeTextView.setText("预约入场时间：                          " + bookInTime);
                outTimeTextView.setText("预约出场时间：                          " + bookOutTime);
                carNumTextView.setText(vehicleNo);
                carParkingTextView.setText(parkingName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            goSwitchLayout(3);

        } else if (callBack.equals(REQUEST_GET_PARKING)) {
            //获取附近停车场
            hideProgressDialog();
            // The first lot in the reply becomes the booking target, the navigation target and the
            // source of the idle-space count. A reverse geocode then places its marker. State "1"
            // fills and shows the booking detail, and "2" loads the current parking info.
            mDataArrayList.clear();
            BeanAccompanyAllList nearbyParking = BeanAccompanyAllList.parseBody((String) data);
            LogUtilBase.LogD("TAG", "停车场 坐标 --》经纬度===>解析:" + nearbyParking);
            if (nearbyParking != null) {
                mTotaldMoney = nearbyParking.totaldMoney;
                mSprentState = nearbyParking.sprentState;
                if (nearbyParking.parkings != null && nearbyParking.parkings.size() > 0) {
                    for (BeanAccompanyList item : nearbyParking.parkings) {
                        mDataArrayList.add(item);
                    }
                }
                if (mDataArrayList.size() > 0) {
                    lat = mDataArrayList.get(0).latitude;
                    lon = mDataArrayList.get(0).longitude;
                    mChooseparkingId = mDataArrayList.get(0).parkingId;
                    mSpaceIdleCount = mDataArrayList.get(0).spaceIdleCount;
                    mParkingName = mDataArrayList.get(0).parkingName;
                }


                TextView isWorkTextView = (TextView) this.findViewById(R.id.isWorkTextView);
                isWorkTextView.setText(mSpaceIdleCount);

                LogUtilBase.LogD("TAG", "停车场 坐标 --》经纬度===>:" + lat + "----------" + lon + "mSprentState:订单状态" + mSprentState);

                getAddress(lat, lon);
                if (mSprentState.equals("1")) {
                    setBookValue(nearbyParking);
                    LogUtilBase.LogD("TAG", "通过附近停车信息显示 预约状态");

                    goSwitchLayout(3);
                } else if (mSprentState.equals("2")) {
                    request(3);
                }
            }

        } else if (callBack.equals(REQUEST_CANCLE_ORDER)) {
            //取消订单
            hideProgressDialog();
            // Hides all panels, then shows the entry panel, so the user can book again.
            goSwitchLayout(5);
            goSwitchLayout(4);
            UIHelper.showToast(this, "取消预约成功！");

        } else if (callBack.equals(REQUEST_DATA_GET_FINAL_DETIEL)) {
            //预约详细接口
            hideProgressDialog();
            if (data != null) {
                try {
                    String result = (String) data;
                    JSONObject jsonObject = new JSONObject(result);
                    String image = "";
                    // The url field is decoded by Utils into a temp file and a bitmap. The temp
                    // path, image field and current fee are handed to the picture screen in a
                    // bundle.
                    String imageData = jsonObject.optString("image");
                    String currentMoney = jsonObject.optString("currentMoney");
                    String url = jsonObject.optString("url");
                    image = imageData;
                    TextView costTextView = (TextView) this.findViewById(R.id.costTextView);
                    if (!TextUtils.isEmpty(currentMoney)) {
                        costTextView.setText(currentMoney);
                    }
                    Bitmap bitmap = null;
                    String temPath = "";
                    if (!TextUtils.isEmpty(url)) {
                        temPath = SdLocal.getTempPhotoPath(this, "show");
                        try {
                            Utils.decoderBase64File(url, temPath);
                            bitmap = Utils.stringtoBitmap(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtilBase.LogD("TAG", bitmap + "==恢复得照片位置：" + temPath);
                    }
                    Intent intent = new Intent(this, ShowPicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("order", "未至付");
                    bundle.putString("path", image);
                    bundle.putString("url", temPath);
                    bundle.putString("currentMoney", currentMoney);
                    intent.putExtras(bundle);
                    startActivity(intent, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void RequestError(Object callBack, int status, String code) {
        // code carries the error body. Send-code and login failures are reposted to mHandler with
        // it as msg.obj, so the toast shows the server's msg.
        if (callBack.equals(REQUEST_SENCODE)) {
            //验证码发送失败
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SEND_CODE_FAIL;
            msg.obj = code;
            mHandler.sendMessage(msg);

        } else if (callBack.equals(REQUEST_LOGIN)) {
            //登陆失败
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_LOGIN_FAIL;
            msg.obj = code;
            mHandler.sendMessage(msg);
        } else if (callBack.equals(REQUEST_ADD_CARNUM)) {
            //添加车牌失败
            hideProgressDialog();
            // A failed add-plate reopens the plate dialog so the user can retry.
            addCarNumDialog();
        } else if (callBack.equals(REQUEST_AGREE)) {
            //同意协议失败
            hideProgressDialog();
            showAgreeMentDialog();
        } else if (callBack.equals(REQUEST_GET_BOOK)) {
            //预约失败
            hideProgressDialog();
            final String result = code;
            try {
                // The panels reset to the entry view before the message is parsed. A server msg is
                // shown when present, otherwise a fixed retry hint.
                showFirstLayout();
                JSONObject jsonObject = new JSONObject(result);
                String msg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    UIHelper.showToast(this, msg);
                } else {
                    UIHelper.showToast(this, "请求预约失败，请重试...");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (callBack.equals(REQUEST_GET_PARKING)) {
            //获取附近停车场失败
            hideProgressDialog();
            // Falls back to following the user's location, since there is no lot to centre on.
            showMyBlue();
            final String result = code;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String msg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    UIHelper.showToast(this, msg);
                } else {
                    UIHelper.showToast(this, "获取附近停车场信息失败，请重试...");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (callBack.equals(REQUEST_CANCLE_ORDER)) {
            //取消预约失败
            hideProgressDialog();
            final String result = code;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String msg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    UIHelper.showToast(this, msg);
                } else {
                    UIHelper.showToast(this, "取消预约失败，请重试...");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (callBack.equals(REQUEST_DATA_GET_FINAL_DETIEL)) {
            //获取预约信息失败
            hideProgressDialog();
            final String result = code;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String msg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    UIHelper.showToast(this, msg);
                } else {
                    UIHelper.showToast(this, "获取预约信息失败，请重试...");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
