/*
 * Shows the signed-in user's licence plates in a list, lets them add a plate through an input
 * dialog, and lets them delete one by long-pressing it. Every network call goes through ApiClient
 * with a string tag, and RequestComplete and RequestError branch on that tag. List and delete
 * results are passed to mHandler, while the add result is handled directly. A successful add or
 * delete ends by calling request(true, "") again, so the rows, mDataArrayList and the plate
 * summary saved in LoginInfo are rebuilt from the server reply instead of being edited locally.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.BaseAnimatorSet;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.NormalDialog;
import sg.dravanix.desheng.app.utils.OnBtnClickL;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.inputdialog.CustomDialog;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyCarNum;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNum;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class MyCarNumActivity extends BaseFragmentActivity implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest, View.OnClickListener
        , CustomTopBarNew.OnTopbarNewRightButtonListener {

    /**
     * Tags given to ApiClient and compared in RequestComplete and RequestError: REQUEST_DATA loads
     * the list, REQUEST_DATA_MORE is the tag used when deleting a plate, and REQUEST_ADD_MY_CARNUM
     * is used when adding one.
     */
    private static final String REQUEST_DATA = "request_data_setting_child";
    private static final String REQUEST_ADD_MY_CARNUM = "request_add_car_num";
    private static final String REQUEST_DATA_MORE = "request_data_more_setting_child";
    /**
     * Message codes for mHandler; the MORE pair reports the outcome of a delete request.
     */
    private static final int MSG_DATA_SUCCESS = 10;
    private static final int MSG_DATA_FAIL = 11;
    private static final int MSG_DATA_MORE_SUCCESS = 12;
    private static final int MSG_DATA_MORE_FAIL = 13;
    private static final String REQUEST_DATA_ADD = "request_data_more_add";

    private ListView mDataListView = null;

    // ListView的适配器
    private AdapterMyCarNum mDataAdapter = null;
    // ListView的数据源
    private ArrayList<BeanMyCarNumDatasList> mDataArrayList = null;
    private BeanMyCarNumDatasList mBeanSettingChildDatasList;

    /**
     * Plate taken from the row chosen by the last long press.
     */
    private String mVehicleNoVDel;
    /**
     * Last plate typed into the add dialog, with the prefix attached; it is set before validation
     * runs.
     */
    private String mNeWCarNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_my_car_num_activity);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is loaded on every resume, the first display included.
        request(true, "");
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
        // The top bar's right button, labelled 添加 in init, opens the same add dialog as the header
        // image button.
        addCarNumDialog();
    }

    /**
     * Show and dismiss animations handed to the delete confirmation dialog.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    /**
     * Connects the top bar's back and add actions to this activity and attaches the long-press
     * delete listener. The list stays empty until the first reply reaches mHandler.
     */
    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("我的车牌");
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);
        topbar.setRightText("添加");
        mDataListView = (ListView) findViewById(R.id.dataListView);
        mDataArrayList = new ArrayList<>();

        mDataListView.setOnItemLongClickListener(onItemLongClickListener);

        TextView view = (TextView) findViewById(R.id.startTimeTextView);
    }

    /**
     * Alternative header setup that uses separate image views and sends their clicks to
     * mOnClickListener.
     */
    private void initTop() {
        // 设置左边按钮图标
        ImageView leftImageView = (ImageView) this.findViewById(R.id.leftImageView);
        leftImageView.setOnClickListener(mOnClickListener);
        // 设置右边按钮图标
        ImageView reightImageView = (ImageView) this.findViewById(R.id.reightImageView);
        reightImageView.setImageResource(R.drawable.my_setting_add_car_icon);
        reightImageView.setOnClickListener(mOnClickListener);
        // 设置中间标题


        TextView centerTextView = (TextView) this.findViewById(R.id.centerTextView);
        centerTextView.setText("我的车牌");
    }

    /**
     * Handles the image-view header buttons: back finishes the activity, and add opens the add
     * dialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // 顶部
                case R.id.leftImageView: // 返回按钮
                    finish(true);
                    break;
                case R.id.reightImageView: // 添加车牌
                    addCarNumDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提示数据为空
     */
    private void showHideNoDataLayout() {
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if (noDataLayout != null) {
            LinearLayout myDataLayout = (LinearLayout) findViewById(R.id.myDataLayout);
            if (mDataArrayList != null && mDataArrayList.size() != 0) {
                noDataLayout.setVisibility(View.GONE);
                myDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                myDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加车牌
     */
    public void addCarNumDialog() {
        if (!LoginUtil.checkIsLogin()) {
            UIHelper.showToast(this, "您还未登录，请先登陆!");
            MainTabActivity.getInstance().isShowLoginDialog();
            startActivity(new Intent(this, MainTabActivity.class), true);
            finish();
        } else if (mDataArrayList.size() >= 8) {
            UIHelper.showToast(this, "您不能继续添加车牌了!");
        } else {
            final CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("这个就是自定义的提示框");
            builder.setTitle("填写车牌");
            builder.setEditText(3);

            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The prefix is added only to the value that is sent; the checks below read
                    // the raw input without it. Example: typing AB1234 passes all three checks and
                    // sends 京AB1234.
                    String carnum = "京" + builder.getEditText();
                    mNeWCarNum = carnum;
                    Log.d("TAG", "onClick: editText值=" + carnum);
                    // Validation order is: empty, then fewer than 6 characters, then any character
                    // other than an ASCII letter or digit. For example, AB12 stops at the length
                    // check and AB-1234 stops at the character check.
                    if (TextUtils.isEmpty(builder.getEditText())) {
                        UIHelper.showToast(MyCarNumActivity.this, "车牌号不能为空");
                    } else if (builder.getEditText().length() < 6) {
                        UIHelper.showToast(MyCarNumActivity.this, "输入的车牌号不能小于6位！");
                    } else if (!isCarNum(builder.getEditText())) {
                        UIHelper.showToast(MyCarNumActivity.this, "输入的车牌号不能包含汉子，特殊符号等！");
                    } else {
                        addCarNum(carnum);
                    }
                }
            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    //对输入车牌进行正则判断车牌输入正确性。
    public static boolean isCarNum(String text) {
        String regex = "^[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        return m.find();
    }

    /**
     * 添加车牌的请求
     *
     * @param carnum
     */
    private void addCarNum(String carnum) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", MyApplication.getInstance().getLoginInfo().token);
        map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
        map.put("vehicleNo", carnum);
        ApiClient.http_post_main(Setting.getAddCarNumUrl(), map, null, this,
                REQUEST_ADD_MY_CARNUM, true);
    }


    /**
     * Asks for confirmation before deleting vehicleNo. The first button only closes the dialog;
     * the second sends the delete request and then closes it.
     */
    private void NormalDialogCustomAttr(final String vehicleNo) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .cornerRadius(5)
                .content("您确定要删除这个车牌么?")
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
                        request(false, vehicleNo);
                        dialog.dismiss();
                    }
                });
    }


    // 加载车牌列表，或删除指定车牌
    public void request(boolean loadList, String vehicleNo) {
        String url = "";
        String requestTag = "";
        Map<String, Object> map = new HashMap<String, Object>();
        if (loadList) {
            requestTag = REQUEST_DATA;
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            url = Setting.getMyVehicleNosUrl();
        } else {
            requestTag = REQUEST_DATA_MORE;
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            url = Setting.getDelMyVehicleNosUrl();
            map.put("vehicleNo", vehicleNo);
        }
        String token = MyApplication.getInstance().getLoginInfo().token;
        map.put("token", token);
        showProgressDialog();
        ApiClient.http_post(url, map, null, this, requestTag, false, false, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Long-pressing a row reads the plate at the same position in mDataArrayList and opens the
     * delete confirmation. Returning false leaves the event unconsumed.
     */
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            String vehicleNo = mDataArrayList.get(position).vehicleNo;
            mVehicleNoVDel = vehicleNo;
            NormalDialogCustomAttr(vehicleNo);
            return false;
        }
    };

    // 接口的方法
    @Override
    public void RequestComplete(Object object, Object data) {

        if (object.equals(REQUEST_DATA)) {
            BeanMyCarNum beanMyCarNum = BeanMyCarNum.parseBody((String) data);
            if (beanMyCarNum != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DATA_SUCCESS;
                msg.obj = beanMyCarNum;
                mHandler.sendMessage(msg);
            }
        } else if (object.equals(REQUEST_DATA_MORE)) {
            mHandler.sendEmptyMessage(MSG_DATA_MORE_SUCCESS);
        } else if (object.equals(REQUEST_ADD_MY_CARNUM)) {
            hideProgressDialog();
            UIHelper.showToast(MyCarNumActivity.this, "添加车牌成功!");
            request(true, "");
        }
    }

    @Override
    public void RequestError(Object object, int errorCode, String errorMessage) {
        if (object.equals(REQUEST_DATA)) {
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        } else if (object.equals(REQUEST_DATA_MORE)) {
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        } else if (object.equals(REQUEST_ADD_MY_CARNUM)) {
            hideProgressDialog();
            addCarNumDialog();
        }

    }

    // 异步请求
    Handler mHandler = new Handler() {
        @SuppressWarnings({"rawtypes", "unchecked"})
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_SUCCESS:
                    hideProgressDialog();
                    // 清除以前的数据
                    mDataArrayList.clear();
                    BeanMyCarNum bean = (BeanMyCarNum) msg.obj;
                    if (bean != null) {
                        if (bean.vehicleNos != null
                                && bean.vehicleNos.size() > 0) {
                            mDataArrayList.addAll(bean.vehicleNos);

                            LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
                            noDataLayout.setVisibility(View.GONE);
                            LinearLayout myDataLayout = (LinearLayout) findViewById(R.id.myDataLayout);
                            myDataLayout.setVisibility(View.VISIBLE);

                        } else {
                            showHideNoDataLayout();
                        }
                    } else {
                        showHideNoDataLayout();
                    }
                    // 设置数据适配器
                    mDataAdapter = new AdapterMyCarNum(MyCarNumActivity.this, mDataArrayList);
                    mDataListView.setAdapter(mDataAdapter);

                    LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
                    String vehicleNo = "";
                    // Joins the plates with commas: AB1234 and CD5678 give AB1234,CD5678. An empty
                    // list leaves an empty string and a count of 0. Both values are written to the
                    // saved login info.
                    for (int i = 0; i < mDataArrayList.size(); i++) {
                        if (!TextUtils.isEmpty(vehicleNo)) {
                            vehicleNo = vehicleNo + "," + mDataArrayList.get(i).vehicleNo;
                        } else {
                            vehicleNo = mDataArrayList.get(i).vehicleNo;
                        }
                    }
                    loginInfo.vehicleNo = vehicleNo;
                    loginInfo.vehicleNoNum = "" + mDataArrayList.size();
                    LoginInfo.saveLoginInfo(MyCarNumActivity.this, loginInfo);

                    LogUtilBase.LogD("TAG", "当前车牌数量：" + mDataArrayList.size() + "具体是：" + vehicleNo);
                    break;
                case MSG_DATA_FAIL:
                    hideProgressDialog();
                    break;
                // After a successful delete, the list is reloaded instead of the row being removed
                // locally.
                case MSG_DATA_MORE_SUCCESS:
                    hideProgressDialog();
                    UIHelper.showToast(MyCarNumActivity.this, "删除成功");
                    request(true, "");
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


}
