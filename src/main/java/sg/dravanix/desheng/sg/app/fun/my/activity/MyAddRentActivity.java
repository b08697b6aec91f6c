/*
 * Lets a logged-in user post one of their parking spaces as available between a chosen start and
 * end time. On creation it builds a shared date-time picker and a sample card picker, then posts a
 * query whose reply fills the park and space lists and builds the two-level space picker. Picking
 * a space stores its id and picking a time stores both a Date and a formatted string. The publish
 * button validates these and posts them. Replies come back through RequestComplete or RequestError
 * and are routed by the tag string. A separate path takes a photo result through onActivityResult
 * into uploadHeadIcon, and mHandler reacts to save and image messages.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.core.BitmapManager;
import com.core.lib.utils.CallBack;
import com.core.lib.utils.ObserverManager;
import com.core.lib.utils.geneal.UploadMenuImage;
import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.SdUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.widget.CircularImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.ObserverConst;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.Utils;
import sg.dravanix.desheng.app.utils.pickview.CardBean;
import sg.dravanix.desheng.app.utils.pickview.ProvinceBean;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarSpace;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class MyAddRentActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest {

    /**
     * What codes mHandler switches on; a what value with no matching case there falls into its
     * default branch and does nothing.
     */
    private static final int MSG_SEND_IMAGE_FINISH = 60;
    private static final int MSG_SEND_IMAGE_FAIL = 61;
    private static final int MSG_SEND_CONTENT_SUCCESS = 80;
    private static final int MSG_SEND_CONTENT_FAIL = 81;
    /**
     * Tags handed to ApiClient and given back as requestCode, so each callback picks its branch by
     * string equality. REQUEST_SEND_CONTENT is shared by the publish request and saveModify, so
     * both replies go through the same branch.
     */
    private static final String REQUEST_SEND_CONTENT = "request_send_content_head_image";
    private static final String REQUEST_SEND_DATA = "request_send_content_data";

    /**
     * Path of the last image given to uploadHeadIcon; reset to empty after a successful save
     * message.
     */
    String mTempImagePath = "";
    private String mSaveImagePath = "";
    /**
     * Temp icon path recorded by uploadHeadIcon and passed to observers when a save succeeds.
     */
    private String mTempath = "";

    /**
     * Formatted start and end strings sent to the server; an empty string means the user has not
     * picked that time yet, which request(true) checks before comparing the Date fields.
     */
    private String mDateStart = "";
    private String mDateEnd = "";
    private TimePickerView pvTimeHoursMins;
    /**
     * Date forms of the picked times, used only for ordering checks; init sets them to the current
     * time until a pick replaces them.
     */
    private Date mDataStart;
    private Date mDataEnd;
    /**
     * Moment init ran, cut down to the minute by format and parse, so it matches the precision of
     * the strings the picker produces.
     */
    private Date mDataNow;

    /**
     * Shows the label of the chosen space; both option pickers write to it.
     */
    private TextView mSelectSecondText;

    /**
     * cardItem backs pvCustomOptions. options1Items holds one entry per park and options2Items
     * holds that park's spaces at the same index, so options2Items.get(i) belongs to
     * options1Items.get(i).
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<ProvinceBean>> options2Items = new ArrayList<>();
    private ArrayList<String> food = new ArrayList<>();
    private ArrayList<String> clothes = new ArrayList<>();
    private ArrayList<String> computer = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvCustomOptions;

    /**
     * Id of the chosen space, read back from the picked entry's description; while it is null or
     * empty, publishing stops with a toast.
     */
    private String mSpaceId;

    /**
     * Parks from the last query reply; cleared before each refill.
     */
    private ArrayList<BeanMyCarNumDatasList> mDataArrayList = null;
    /**
     * Cleared when the space query fails or returns no parks, after which tapping the space row
     * only shows a toast.
     */
    private boolean mCanTouch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is already set while the base class
        // does its own creation.
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_add_new_rent_activity);
        // init calls findViewById, so it must run after setContentView.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back press and the top bar's left button both leave through the same finish(true) call.
        finish(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    /**
     * Wires the views, fixes the reference time, builds the time and card pickers, then starts the
     * space query. The space picker is not built here, because it needs the reply's data.
     */
    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("发布车位");
        topbar.setonTopbarNewLeftLayoutListener(this);
        CircularImageView ci = (CircularImageView) findViewById(R.id.accountIconImageView);
        // Formatting and parsing again drops seconds and milliseconds. If parsing fails, mDataNow
        // keeps the full-precision time.
        mDataNow = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dataStr = sdf.format(mDataNow);
        try {
            mDataNow = sdf.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Placeholders only; request(true) checks the strings first, so these are compared only
        // after the user has picked both times.
        mDataStart = new Date();
        mDataEnd = new Date();
        mDataArrayList = new ArrayList<>();
        Button endTimeButton = (Button) findViewById(R.id.endTimeButton);
        endTimeButton.setOnClickListener(mOnClickListener);
        Button startTimeButton = (Button) findViewById(R.id.startTimeButton);
        startTimeButton.setOnClickListener(mOnClickListener);

        // The space row opens the park and space picker once it exists.
        RelativeLayout carNumLayout = (RelativeLayout) findViewById(R.id.carNumLayout);
        carNumLayout.setOnClickListener(mOnClickListener);
        Button wanCengButton = (Button) findViewById(R.id.wanCengButton);
        wanCengButton.setOnClickListener(mOnClickListener);
        mSelectSecondText = (TextView) findViewById(R.id.selectSecondText);

        initTimePicker();
        initCustomOptionPicker(); //条件选择器自定义布局
        // 进入显示网络数据
        request(false);
    }

    /**
     * Builds one TimePickerView that serves both time buttons. show(v) passes the tapped button
     * and the picker hands it back as v in onTimeSelect, so the view id decides which field is
     * filled. The selectable range runs from the current minute up to the end date set below.
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        int mouth = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        int hour_day = selectedDate.get(Calendar.HOUR_OF_DAY);
        int minute = selectedDate.get(Calendar.MINUTE);
        // Calendar.set with five arguments leaves seconds unchanged, so the lower bound keeps the
        // seconds of the moment this ran.
        startDate.set(year, mouth, day, hour_day, minute);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 here is December.
        endDate.set(2069, 11, 28);
        //时间选择器
        pvTimeHoursMins = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the button given to show(), which tells the two cases apart.
                switch (v.getId()) {
                    case R.id.startTimeButton:
                        mDataStart = date;
                        Utils.popCloseSoftInput(MyAddRentActivity.this, v);
                        Button startTimeButton = (Button) findViewById(R.id.startTimeButton);
                        startTimeButton.setText(getTime(date));
                        // Storing the string along with the Date lets request(true) test emptiness
                        // on the string and ordering on the Date.
                        mDateStart = getTime(date);
                        break;
                    case R.id.endTimeButton:
                        mDataEnd = date;
                        Utils.popCloseSoftInput(MyAddRentActivity.this, v);
                        Button endTimeButton = (Button) findViewById(R.id.endTimeButton);
                        endTimeButton.setText(getTime(date));
                        mDateEnd = getTime(date);
                        break;
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)//显示类型
                .setLabel("", "", "", "", "", "") //默认设置为年月日时分秒
                .setDividerColor(Color.DKGRAY) //设置分割线颜色
                .setContentSize(20) //滚轮文字大小
                .setDate(selectedDate)//默认时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
    }

    /**
     * Builds a dialog picker over sample cards. getCardData must fill cardItem before setPicker,
     * and each call appends five more entries. In the custom layout, the finish text pushes the
     * current choice to the listener and the cancel icon closes the dialog.
     */
    private void initCustomOptionPicker() {

        getCardData(); //条件选择器初始化，自定义布局

        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cardItem.get(options1).getPickerViewText();

                mSelectSecondText.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel position to onOptionsSelect
                                // above.
                                pvCustomOptions.returnData();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(true)
                .build();
        pvCustomOptions.setPicker(cardItem);//添加数据
    }

    /**
     * 停车位选择
     **/
    private void initOptionPicker() {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String parkName = options2Items.get(options1).get(option2).getPickerViewText();
                mSpaceId = options2Items.get(options1).get(option2).getDescription();
                LogUtilBase.LogD("TAG", "选择停车位的ID:" + mSpaceId);
                String tx = options1Items.get(options1).getPickerViewText() + " " + parkName;

                mSelectSecondText.setText(tx);
            }
        })
                .setTitleText("车位选择")
                .setContentTextSize(20)
                .setDividerColor(Color.parseColor("#178CCE"))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#D6D6D6"))
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.parseColor("#178CCE"))
                .setSubmitColor(Color.parseColor("#178CCE"))
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false)
                .setLabels("", "", "区")
                .build();

        // Passing both lists links the second wheel to the first, so the spaces shown follow the
        // chosen park.
        pvOptions.setPicker(options1Items, options2Items);
    }

    /**
     * Turns mDataArrayList into the picker lists, using loop indices as ids and appending in park
     * order, so both lists stay index-aligned. It must run before initOptionPicker.
     */
    private void initOptionData() {
        getNoLinkData();
        Map<String, ArrayList> itemMap = new HashMap<>();
        for (int i = 0; i < mDataArrayList.size(); i++) {
            //遍历所有停车场
            options1Items.add(new ProvinceBean(i, mDataArrayList.get(i).parkName, "描述部分", "其他数据"));//单位
            itemMap.put("a_" + i, new ArrayList());
            ArrayList<ProvinceBean> options1ItemsMy = new ArrayList<>();
            for (int j = 0; j < mDataArrayList.get(i).spaces.size(); j++) {
                //遍历所有空停车位
                options1ItemsMy.add(new ProvinceBean(j, mDataArrayList.get(i).spaces.get(j).spaceCode,
                        mDataArrayList.get(i).spaces.get(j).spaceId, ""));
            }
            options2Items.add(options1ItemsMy);
        }
    }


    /**
     * 自定义条目
     **/
    private void getCardData() {
        // Appends five labels numbered 0 to 4 on each call.
        for (int i = 0; i < 5; i++) {
            cardItem.add(new CardBean(i, "No.ABC12345 " + i));
        }
    }

    /**
     * Appends fixed names to food, clothes and computer each time it runs.
     */
    private void getNoLinkData() {
        //测试数据，可从服务器获取
        food.add("KFC");
        food.add("MacDonald");
        food.add("Pizza hut");
        clothes.add("Nike");
        clothes.add("Adidas");
        clothes.add("Anima");
        computer.add("ASUS");
        computer.add("Lenovo");
        computer.add("Apple");
        computer.add("HP");


    }

    /**
     * Uses the same pattern as the mDataNow truncation in init, so strings and comparisons share
     * minute precision.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * One listener for the two time buttons, the space row and the publish button, chosen by view
     * id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.startTimeButton: {
                    // The null check covers clicks before initTimePicker has run.
                    if (pvTimeHoursMins != null)
                        pvTimeHoursMins.show(v);
                }
                break;
                case R.id.endTimeButton: {
                    if (pvTimeHoursMins != null)
                        pvTimeHoursMins.show(v);
                }
                break;
                case R.id.carNumLayout:
                    // mCanTouch turns false when loading spaces fails or returns none; pvOptions
                    // is only built after a non-empty load, so a tap before the reply does nothing.
                    if (!mCanTouch) {
                        UIHelper.showToast(MyAddRentActivity.this, "获取车位信息失败,或者暂无车位！");
                    } else if (pvOptions != null) {
                        pvOptions.show();
                    }
                    break;
                // Validates and posts the listing.
                case R.id.wanCengButton:
                    request(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发布停车信息
     **/
    private void request(boolean publish) {
        String userTel = MyApplication.getInstance().getLoginInfo().phone;
        Map<String, Object> param = new HashMap<>();
        String urlPath = "";
        String tagRequest = "";
        if (publish) {
            if (TextUtils.isEmpty(mSpaceId)) {
                UIHelper.showToast(this, "请选择车位");
                return;
            } else if (TextUtils.isEmpty(mDateStart)) {
                UIHelper.showToast(this, "请选择开始时间！");
                return;
            } else if (TextUtils.isEmpty(mDateEnd)) {
                UIHelper.showToast(this, "请选择结束时间！");
                return;
            } else {
                //比较时间的正确性：
                LogUtilBase.LogD("TAG", "开始时间:" + mDataStart.getTime() + "--当前时间：" + mDataNow.getTime());
                // mDataNow is the time the page opened, not the submit time. Opened at 10:15, a
                // start of 10:15 passes and 10:14 is rejected. An end equal to the start passes
                // both checks.
                if (mDataStart.getTime() < mDataNow.getTime()) {
                    UIHelper.showToast(this, "开始时间不能早于当前时间！");
                    return;
                }
                if (mDataEnd.getTime() < mDataStart.getTime()) {
                    UIHelper.showToast(this, "结束时间不能早于开始时间！");
                    return;
                }
            }
            urlPath = Setting.getAddLendUrl();
            tagRequest = REQUEST_SEND_CONTENT;
            param.put("spaceId", mSpaceId);
            param.put("startDate", mDateStart);
            param.put("endDate", mDateEnd);
            param.put("token", MyApplication.getInstance().getLoginInfo().token);
            param.put("userTel", userTel);
        } else { //初次进入获取车位数据
            urlPath = Setting.getQueryParkUrl();
            tagRequest = REQUEST_SEND_DATA;
            param.put("userTel", userTel);
            param.put("token", MyApplication.getInstance().getLoginInfo().token);
        }
        // Every branch of both callbacks hides this dialog again.
        showProgressDialog();
        ApiClient.http_post_main(urlPath, param, null, this, tagRequest, true);
    }

    /**
     * Reads three text fields and stops at the first empty one, setting its hint instead of
     * sending. Otherwise it posts the values under REQUEST_SEND_CONTENT, so the reply takes the
     * publish branch of RequestComplete or RequestError.
     */
    private void saveModify() {
        EditText editTextNiceName = (EditText) findViewById(R.id.editTextNiceName);
        EditText editTextPhone = (EditText) findViewById(R.id.editTextPhone);
        EditText editTextAddress = (EditText) findViewById(R.id.editTextAddress);
        String editTextNiceNameStr = editTextNiceName.getText().toString().trim();
        String editTextPhoneStr = editTextPhone.getText().toString().trim();
        String editTextAddressStr = editTextAddress.getText().toString().trim();

        if (TextUtils.isEmpty(editTextNiceNameStr)) {
            editTextNiceName.setHint("请输入姓名");
            return;
        } else if (TextUtils.isEmpty(editTextPhoneStr)) {
            editTextPhone.setHint("请输入电话号码");
            return;
        } else if (TextUtils.isEmpty(editTextAddressStr)) {
            editTextAddress.setHint("请输入车位地址");
            return;
        }
        String userId = MyApplication.getInstance().getLoginInfo().userId;
        Map<String, Object> param = new HashMap<>();
        param.put("userTel", editTextNiceNameStr);
        param.put("userId", editTextPhoneStr);
        param.put("phone", editTextAddressStr);
        param.put("userId", userId);
        String urlPath = Setting.getUpdateMyInfoUrl();
        showProgressDialog();
        ApiClient.http_post(urlPath, param, null, this, REQUEST_SEND_CONTENT, true);
    }

    /**
     * Asks for camera and storage permissions. Once they are granted, it gives the UploadMenuImage
     * singleton a temp path with cropping on, then shows its photo menu; the result comes back
     * through onActivityResult. When a rationale is due, it shows a tip and opens the settings
     * screen.
     */
    private void modifyHeadImage() {
        PermissionUtil.getInstance().request(MyAddRentActivity.this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        UtilityBase.closeSoftInput(MyAddRentActivity.this);
                        String temp = SdLocal.getTempPhotoPath(MyAddRentActivity.this, "temp_camera_icon");
                        UploadMenuImage.getInstance(MyAddRentActivity.this).setFilePath(temp);
                        UploadMenuImage.getInstance(MyAddRentActivity.this).setIsCut(true);
                        UploadMenuImage.getInstance(MyAddRentActivity.this).setIsPhotoDouble(false);
                        UploadMenuImage.getInstance(MyAddRentActivity.this).showPopAddPhoto();
                    }

                    @Override
                    public void onPermissionGranted(String... permission) {
                        if (permission != null && permission.length == 0) {
                            return;
                        }
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {

                    }

                    @Override
                    public void onRationalShow(String... permission) {
                        if (permission != null) {
                            UIHelper.showToast(MyAddRentActivity.this, R.string.permission_tip);
                            PermissionUtil.openSettingActivity(MyAddRentActivity.this);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UploadMenuImage interprets the result and, on success, calls back with the image path as
        // a String.
        UploadMenuImage.getInstance(MyAddRentActivity.this).onActivityResult(new CallBack() {
            @Override
            public void callBackSuccess(Object obj) {
                super.callBackSuccess(obj);
                uploadHeadIcon((String) obj);

            }
        }, requestCode, resultCode, data);
    }

    /**
     * A non-empty path whose file is missing stops with a toast, while an empty path goes on. The
     * image is shown and saved under the user's folder. The temp icon is then loaded into the same
     * view, so it replaces the first image whenever it loads.
     */
    private void uploadHeadIcon(String path) {
        mTempImagePath = path;
        if (!TextUtils.isEmpty(mTempImagePath)) {
            File userFile = new File(mTempImagePath);
            if(!userFile.exists()) {
                UIHelper.showToast(this, "头像处理失败，请重试");
                return;
            }
        }

        Bitmap bitmap = ImageUtilBase.getBitmap(mTempImagePath);
        CircularImageView headImageView = (CircularImageView) findViewById(R.id.accountIconImageView);
        if (bitmap != null) {
            headImageView.setImageBitmap(bitmap);
            // 保存到手机
            String picpath = SdLocal.getUserPath(this, MyApplication.getInstance().getLoginInfo().userId);
            ImageUtilBase.saveImageToSd(bitmap, picpath);
        }

        // The cache is cleared before the temp icon is read.
        BitmapManager.clearBitmapMemoryCache();
        String tempath = SdUtilBase.getTempIconPath(this);
        Bitmap tempBitmap = ImageUtilBase.getBitmap(tempath);
        // Kept for the observer notification sent on a successful save.
        mTempath = tempath;
        ImageView tempIconImageView = (ImageView) findViewById(R.id.accountIconImageView);
        if (tempBitmap != null) {
            tempIconImageView.setImageBitmap(tempBitmap);
        }

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_IMAGE_FAIL:
                    hideProgressDialog();
                    break;
                case MSG_SEND_CONTENT_SUCCESS:
                    hideProgressDialog();
                    UIHelper.showToast(MyAddRentActivity.this, "保存成功！");
                    EditText editTextNiceName = (EditText) findViewById(R.id.editTextNiceName);
                    String nikeName = editTextNiceName.getText().toString().trim();
                    LoginInfo info = MyApplication.getInstance().getLoginInfo();
                    info.userName = nikeName;
                    if (!TextUtils.isEmpty(mSaveImagePath)) {
                        info.userImg = mSaveImagePath;
                        LogUtilBase.LogD("TAG", "头像mSaveImagePath==" + mTempath);
                    }
                    LoginInfo.saveLoginInfo(MyAddRentActivity.this, info);
                    ObserverManager.getInstance().notify(
                            ObserverConst.NOTIFY_SETTING_USER_MSG, null, mTempath);
                    finish(true);
                    // Reset after finish(true) has been called.
                    mTempImagePath = "";
                    break;
                case MSG_SEND_CONTENT_FAIL:
                    hideProgressDialog();
                    UIHelper.showToast(MyAddRentActivity.this, "保存失败！");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void RequestComplete(Object requestCode, Object data) {
        if (requestCode.equals(REQUEST_SEND_CONTENT)) {
            hideProgressDialog();
            UIHelper.showToast(this, "发布停车信息成功！");
            this.finish(true);
        } else if (requestCode.equals(REQUEST_SEND_DATA)) {

            hideProgressDialog();
            BeanMyCarSpace been = BeanMyCarSpace.parseBody((String) data);
            mDataArrayList.clear();
            if (data != null) {
                if (been.mypark != null && been.mypark.size() > 0) {
                    for (BeanMyCarNumDatasList item : been.mypark) {
                        mDataArrayList.add(item);
                    }
                    // The order matters: initOptionPicker passes the lists that initOptionData
                    // fills.
                    initOptionData();//获取停车位置
                    initOptionPicker();//条件选择器初始化
                } else {
                    mCanTouch = false;
                }
            } else {
                mCanTouch = false;
            }
        }
    }

    @Override
    public void RequestError(Object requestCode, int error, String errorInfo) {
        if (requestCode.equals(REQUEST_SEND_CONTENT)) {
            hideProgressDialog();
            try {
                JSONObject json = new JSONObject(errorInfo);
                String msgErr = json.optString("msg");
                if (!TextUtils.isEmpty(msgErr)) {
                    UIHelper.showToast(this, msgErr);
                } else {
                    UIHelper.showToast(this, "发布车位失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode.equals(REQUEST_SEND_DATA)) {

            hideProgressDialog();
            mCanTouch = false;
            UIHelper.showToast(this, "获取停车信息失败！");
        }
    }
}
