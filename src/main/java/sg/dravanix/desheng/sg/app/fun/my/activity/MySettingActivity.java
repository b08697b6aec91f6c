/*
 * Builds the signed-in user's "my" screen, a list of rows whose clicks one listener routes by view
 * id to other activities, a share sheet, a phone-number dialog or logout. Most rows first check
 * the login state; when logged out they ask MainTabActivity to show its login dialog and close
 * this screen. The top area is refilled from the shared LoginInfo on every resume, so edits made
 * on other screens show up on return. Network work goes through modify, and the answers come back
 * to RequestComplete or RequestError, which tell the two requests apart by their string request
 * codes. A price answer sets mPrice and the flag that lets the withdrawal row open.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.widget.CircularImageView;
import com.core.lib.widget.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.HeadIconLoadUtil;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.inputdialog.CustomDialog;
import lib.share.utils.ShareLib;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.index.activity.AppBroswerActivity;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * Implements the top-bar callbacks for its own navigation and AsyncRequest so that ApiClient can
 * deliver request results and errors back to this activity.
 */
public class MySettingActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,AsyncRequest,CustomTopBarNew.OnTopbarNewRightButtonListener{

    /**
     * Request code for the price request; RequestComplete and RequestError compare incoming codes
     * to it with equals.
     */
    private static final String REQUEST_DATA = "request_data_modify_phone";
    /**
     * Request code for the phone change; only RequestComplete reacts to it, so a failed phone
     * change gets no handling here.
     */
    private static final String REQUEST_MODIFY_TEL = "request_modify_tel";
    /**
     * Holds the last text entered in the phone dialog; RequestComplete saves whatever value is
     * here when the response arrives, not necessarily the number that was sent.
     */
    private String mNewPhone;
    /**
     * The "price" string from the last successful price response, passed to MyGetMoneyActivity as
     * the "mPrice" extra; it is "" when the response lacks that field.
     */
    private String mPrice;

    /**
     * Static handle to the live screen, set in init and cleared in onDestroy, so it is null before
     * creation and after destruction.
     */
    public static MySettingActivity mInstance = null;
    /**
     * Gate for the withdrawal row: set true once a price response parses, reset to false by a
     * price error, and false until then.
     */
    private boolean mIsGetMoney = false;

    @Override
    public void onCreate(Bundle instance){
        super.onCreate(instance);
        // The layout must be in place before init, because init looks up every view by id.
        setContentView(R.layout.my_setting_activity);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling the top area on each resume lets values changed while another screen was in
        // front appear on return.
        initTop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    @Override
    public void onBackPressed() {
        // The back key and the top bar's left layout both close the screen through the same
        // finish(true) call.
        finish(true);
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    @Override
    public void onTopbarRightButtonSelected() {
        Intent intent = new Intent(this, MyQRCodeActivity.class);
        startActivity(intent, true);
    }

    /**
     * Returns mInstance as is, so callers get null whenever no instance is alive.
     */
    public static MySettingActivity getInStance(){
        return mInstance;
    }

    private void init(){

        // Published first so that other classes can reach this screen while it exists.
        mInstance = this;

        CustomTopBarNew customTopBar = (CustomTopBarNew) findViewById(R.id.topbar);
        customTopBar.setTopbarTitle("我的");
        // Only the left-layout listener is registered here.
        customTopBar.setonTopbarNewLeftLayoutListener(this);

        // All of these rows share mOnClickListener, which tells them apart by view id.
        RelativeLayout manageFamilyLayout = (RelativeLayout) findViewById(R.id.manageFamilyLayout);
        RelativeLayout manageChildLayout = (RelativeLayout) findViewById(R.id.manageChildLayout);
        RelativeLayout manageNotesLayout = (RelativeLayout) findViewById(R.id.manageNotesLayout);
        RelativeLayout hardWareLayout = (RelativeLayout) findViewById(R.id.hardWareLayout);
        RelativeLayout feedBackLayout = (RelativeLayout) findViewById(R.id.feedBackLayout);
        RelativeLayout aboatUsLayout = (RelativeLayout) findViewById(R.id.aboatUsLayout);
        RelativeLayout getMoneyLayout = (RelativeLayout) findViewById(R.id.getMoneyLayout);
        RelativeLayout myCarLayout = (RelativeLayout) findViewById(R.id.myCarLayout);
        RelativeLayout myRentLayout = (RelativeLayout) findViewById(R.id.myRentLayout);
        RelativeLayout showMoneyLayout = (RelativeLayout) findViewById(R.id.showMoneyLayout);
        RelativeLayout userLayout = (RelativeLayout) findViewById(R.id.userLayout);
        LinearLayout userHeadLayout = (LinearLayout) findViewById(R.id.userHeadLayout);
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);

        Button loginStateButton = (Button) findViewById(R.id.loginStateButton);
        loginStateButton.setOnClickListener(mOnClickListener);

        manageFamilyLayout.setOnClickListener(mOnClickListener);
        manageChildLayout.setOnClickListener(mOnClickListener);
        manageNotesLayout.setOnClickListener(mOnClickListener);
        hardWareLayout.setOnClickListener(mOnClickListener);
        feedBackLayout.setOnClickListener(mOnClickListener);
        aboatUsLayout.setOnClickListener(mOnClickListener);
        getMoneyLayout.setOnClickListener(mOnClickListener);
        myCarLayout.setOnClickListener(mOnClickListener);
        myRentLayout.setOnClickListener(mOnClickListener);
        showMoneyLayout.setOnClickListener(mOnClickListener);
        userLayout.setOnClickListener(mOnClickListener);
        userHeadLayout.setOnClickListener(mOnClickListener);
        shareLayout.setOnClickListener(mOnClickListener);


        TextView userTextView = (TextView) findViewById(R.id.userTextView);
        // The phone is also written to this view by initTop on every resume.
        userTextView.setText(MyApplication.getInstance().getLoginInfo().phone);

        // Sets the login button's label and tag to match the current login state.
        updateLoginState();

        // The price is fetched on creation, and again by MyGetMoneyActivity after a withdrawal.
        modify("");
    }

    /**
     * Safe to call repeatedly: it re-attaches the same click listener and rereads LoginInfo each
     * time, as onResume and the phone-change response both do.
     */
    private void initTop(){
        ImageView leftImageView = (ImageView) findViewById(R.id.leftImageView);
        leftImageView.setOnClickListener(mOnClickListener);
        ImageView reightImageView = (ImageView) findViewById(R.id.reightImageView);
        reightImageView.setOnClickListener(mOnClickListener);

        String phone = MyApplication.getInstance().getLoginInfo().phone;

        TextView centerTextView = (TextView)findViewById(R.id.centerTextView);
        // An empty phone leaves the center title unchanged, while the line after it writes the
        // phone, even an empty one, into userTextView unconditionally.
        if (!TextUtils.isEmpty(phone)){
            centerTextView.setText(phone);
        }
        ((TextView) findViewById(R.id.userTextView)).setText(phone);
        CircularImageView userAccountIconImageView = (CircularImageView) findViewById(R.id.userAccountIconImageView);

        String headUrl = MyApplication.getInstance().getLoginInfo().userPic;
        LogUtilBase.LogD("TAG","获取头像的地址是："+headUrl);
        // The avatar is loaded only for a non-empty URL, with the default avatar drawable passed
        // along; otherwise the view keeps its current image.
        if(!TextUtils.isEmpty(headUrl)){
            HeadIconLoadUtil.displayImage(R.drawable.app_ic_default_avatar,headUrl,userAccountIconImageView);
        }

        TextView userPhoneTextView = (TextView) findViewById(R.id.userPhoneTextView);
        // An empty user name leaves the existing text in place.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getLoginInfo().userName)) {
            userPhoneTextView.setText(MyApplication.getInstance().getLoginInfo().userName);
        }
    }

    /**
     * One listener for every clickable view; the switch on view id picks the action.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Button button = (Button) findViewById(R.id.secondNextButton);
            switch (view.getId()){
                case R.id.leftImageView:
                    finish(true);
                    break;
                case R.id.reightImageView:
                    showNewPhoneDialog();
                    break;
                case R.id.manageFamilyLayout:{
                    // Logged-out pattern shared by most cases: ask the main tab to show its login
                    // dialog, then finish so that tab is in front. Logged in, this row opens
                    // MyOrderActivity.
                    if (!LoginUtil.checkIsLogin()) {
                        MainTabActivity.getInstance().isShowLoginDialog();
                        finish();
                    } else {
                        Intent intent = new Intent(MySettingActivity.this, MyOrderActivity.class);
                        startActivity(intent,true);
                    }
                }
                    break;
                case R.id.myRentLayout:{
                    if (!LoginUtil.checkIsLogin()) {
                        MainTabActivity.getInstance().isShowLoginDialog();
                        finish();
                    } else {
                        Intent intent = new Intent(MySettingActivity.this,MyRentActivity.class);
                        startActivity(intent,true);
                    }
                }
                break;
                case R.id.userHeadLayout:{
                    if (!LoginUtil.checkIsLogin()) {
                        MainTabActivity.getInstance().isShowLoginDialog();
                        finish();
                    } else {
                        LogUtilBase.LogD("TAG","测试点击头部文件");
                        Intent intent = new Intent(MySettingActivity.this,MyModifyUserActivity.class);
                        startActivity(intent,true);
                    }
                }
                break;
                case R.id.showMoneyLayout:{
                    if (!LoginUtil.checkIsLogin()) {
                        MainTabActivity.getInstance().isShowLoginDialog();
                        finish();
                    } else {
                        Intent intent = new Intent(MySettingActivity.this,MyIncomeActivity.class);
                        startActivity(intent,true);
                    }
                }
                break;
                case R.id.getMoneyLayout:{
                    if (!LoginUtil.checkIsLogin()) {
                        MainTabActivity.getInstance().isShowLoginDialog();
                        finish();
                    } else {
                        // If the price request failed or has not answered yet, the tap only shows
                        // a toast, and the return leaves onClick without starting the withdrawal
                        // screen.
                        if(!mIsGetMoney){
                            UIHelper.showToast(MySettingActivity.this,"获取收益信息失败，请稍后再试...");
                            return;
                        }
                        Intent intent = new Intent(MySettingActivity.this,MyGetMoneyActivity.class);
                        // Passes the price as the raw string from the server, possibly "".
                        intent.putExtra("mPrice",mPrice);
                        startActivity(intent,true);
                    }
                }
                break;
                case R.id.myCarLayout:{
                    if (!LoginUtil.checkIsLogin()) {
                        MainTabActivity.getInstance().isShowLoginDialog();
                        finish();
                    } else {
                        Intent intent = new Intent(MySettingActivity.this,MyParkingSpaceActivity.class);
                        startActivity(intent,true);
                    }
                }
                    break;
                case R.id.manageNotesLayout: {
                    if (!LoginUtil.checkIsLogin()) {
                        MainTabActivity.getInstance().isShowLoginDialog();
                        finish();
                    } else {
                        Intent intent = new Intent(MySettingActivity.this,MyCarNumActivity.class);
                        startActivity(intent,true);
                    }
                }
                    break;
                case R.id.shareLayout:
                    if (!LoginUtil.checkIsLogin()){
                        MainTabActivity.getInstance().isShowLoginDialog();
                        finish();
                    }else {
                        shareApp();
                    }
                    break;
                case R.id.feedBackLayout:{
                    // This row and the about row need no login; each opens the in-app browser with
                    // a title, a flag to hide its menu and a page URL, started through
                    // MainTabActivity's instance.
                    Intent intent = new Intent(MySettingActivity.this,AppBroswerActivity.class);
                    intent.putExtra("title","服务条款");
                    intent.putExtra("no_need_menu",true);
                    intent.putExtra("url","http://app.example/stopCar_web/service1.html");
                    MainTabActivity.getInstance().startActivity(intent,true);
                }
                    break;
                case R.id.aboatUsLayout:{
                    Intent intent = new Intent(MySettingActivity.this,AppBroswerActivity.class);
                    intent.putExtra("title", "关于我们");
                    intent.putExtra("no_need_menu",true);
                    intent.putExtra("url", "http://app.example/stopCar_web/about1.html");
                    MainTabActivity.getInstance().startActivity(intent, true);

                }
                    break;
                case R.id.loginStateButton:
                    // Logged out, the button runs the login redirect; logged in, it asks for
                    // confirmation before logging out.
                    if (!LoginUtil.checkIsLogin()) {
                        MainTabActivity.getInstance().isShowLoginDialog();
                        finish();
                    } else {

                        new MyDialog(MySettingActivity.this)
                                .setMessage("确定退出当前账户?")
                                .setNegativeButton(R.string.app_cancel,new View.OnClickListener(){

                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPositiveButton(R.string.app_quit,new View.OnClickListener(){

                                    @Override
                                    public void onClick(View v) {
                                        // After logout, updateLoginState relabels the button from
                                        // whatever checkIsLogin now returns.
                                        LoginUtil.loginOut(MySettingActivity.this);
                                        updateLoginState();
                                    }
                                })
                                .create(null).show();

                    }

                    break;
            }
        }
    };

    public void shareApp(){
        // The share uses a fixed image URL, landing page, title and description; the last argument
        // is passed as false.
        String url = "http://app.example/url.png";
        String shareUrl = "http://app.example/stopCar_web/download.html";
        ShareLib.Share(this,"德胜停车","分时预约，精准共享",url,shareUrl,false);
    }

    /**
     * Opens a dialog asking for a new phone number. It is reached from the
     * right image in the top area. An empty entry shows a toast and opens the dialog again, so it
     * repeats until the user types something or cancels.
     */
    public void showNewPhoneDialog(){

        // Final because the positive-button callback reads the typed text back from this builder.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("这个就是自定义的提示框");
        builder.setTitle("填写新号码");
        builder.setEditText(0);
        builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String editText = builder.getEditText();
                // Stored before the empty check, so an empty entry also overwrites the pending
                // number.
                mNewPhone = editText;
                Log.d("TAG", "onClick: editText值=" + editText);
                if(TextUtils.isEmpty(editText)){
                    UIHelper.showToast(MySettingActivity.this,"手机号不能为空");
                    // Each retry builds a fresh dialog, so the prompt repeats until the text is
                    // non-empty or the user cancels.
                    showNewPhoneDialog();
                }else{
                    // A non-empty value sends modify down its phone-change branch.
                    modify(editText);
                }

            }
        });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

    /**
     * With "" (from init), requests the user's price or income figure and stores it in mPrice; with
     * the number typed in the phone dialog, asks the server to change the login phone to it. When
     * logged out, it asks the main tab to show its login dialog and closes this screen.
     */
    public void modify(String newPhone){

        if (!LoginUtil.checkIsLogin()) {
            MainTabActivity.getInstance().isShowLoginDialog();
            finish();
        } else {
            String url = Setting.getFindMyPriceUrl();
            // Both requests carry the token and the current login phone; only the phone change
            // adds newUserTel.
            String token = MyApplication.getInstance().getLoginInfo().token;
            String requestData = REQUEST_DATA;
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("token", token);
            param.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            if (!TextUtils.isEmpty(newPhone)) {
                // The server's msg is shown whatever it answers.
                param.put("newUserTel", newPhone);
                // The return keeps the price request from also being sent after a phone change.
                ApiClient.http_post_main(Setting.getModifyTelUrl(), param, null, this, REQUEST_MODIFY_TEL, false, true);
                return;
            }
            // Tagged REQUEST_DATA so that RequestComplete and RequestError route the answer to the
            // price handling.
            ApiClient.http_post_main(url, param, null, this, requestData, false, false, true);
        }

    }


    private void updateLoginState() {
        Button loginStateButton = (Button) findViewById(R.id.loginStateButton);
        if (LoginUtil.checkIsLogin()) {
            // Tag 0 marks logged in and 1 logged out, alongside the matching label.
            loginStateButton.setTag(0);
            loginStateButton.setText("退出登录");
            MyApplication.getInstance().getLoginInfo();

        } else {
            loginStateButton.setTag(1);
            loginStateButton.setText("去登录");
        }
    }

    @Override
    public void RequestComplete(Object requestCode, Object resultData) {
        // Results are dispatched by request code; a code matching neither constant is ignored.
        if (requestCode.equals(REQUEST_DATA)){
            if (resultData != null){
                try {
                    // A null result or a body that is not JSON skips the rest, leaving mPrice and
                    // mIsGetMoney as they were.
                    JSONObject jsonObject = new JSONObject((String)resultData);
                    String msg = jsonObject.optString("msg");
                    // optString returns "" for a missing field, yet the flag still turns true: for
                    // {"msg":"ok"}, mPrice becomes "", withdrawal is allowed, and showTextView
                    // keeps its old text.
                    mPrice = jsonObject.optString("price");
                    mIsGetMoney = true;
                    TextView showTextView = (TextView) findViewById(R.id.showTextView);
                    // An empty price leaves the previous figure on screen.
                    if (!TextUtils.isEmpty(mPrice)){
                        showTextView.setText(mPrice);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode.equals(REQUEST_MODIFY_TEL)) {
            // The response body is not read; reaching this branch is enough to store mNewPhone as
            // the login phone, persist it, and redraw the top area.
            LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
            loginInfo.phone = mNewPhone;
            LoginInfo.saveLoginInfo(this, loginInfo);
            initTop();
        }
    }

    @Override
    public void RequestError(Object requestCode, int errorCode, String erromsg) {
        // A price error locks the withdrawal row again; other request codes are ignored.
        if (requestCode.equals(REQUEST_DATA)) {
            mIsGetMoney = false;
            if (erromsg != null) {
                try {
                    // The error text is parsed as JSON and its "msg" is toasted; non-JSON text
                    // shows nothing, and a body without "msg" gives an empty string.
                    JSONObject object = new JSONObject(erromsg);
                    String msg = object.optString("msg");
                    UIHelper.showToast(MySettingActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
