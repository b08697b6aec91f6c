/*
 * First step of password recovery: the user enters a phone number, requests a verification code,
 * and types that code to move on. Requests go out through UserCenterUtil with a string tag. The
 * AsyncRequest callbacks match on that tag and post message codes to mHandler, which does all the
 * dialog, button and navigation work. The code and gid returned by the server are kept in fields,
 * and the Next button compares the typed code with the stored one. When the screen was opened with
 * the "login" extra set, a match starts ForgetPwdCompletetActivity with the phone and the code.
 */
package sg.dravanix.desheng.sg.app.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.ObserverManager;
import com.core.lib.utils.main.AppManager;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import sg.dravanix.desheng.sg.app.usercenter.utils.UserCenterUtil;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class ForgetPwdActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,
        AsyncRequest, TextView.OnEditorActionListener {
    /**
     * Message codes for mHandler are grouped by tens per kind of request, and the REQUEST_ tags
     * tell the callbacks which request a result belongs to.
     */
    private static final int MSG_REGISTER_SUCCESS = 10;
    private static final int MSG_REGISTER_FAIL = 11;

    private static final int MSG_GET_CODE_SUCCESS = 20;
    private static final int MSG_GET_CODE_FAIL = 21;
    private static final int MSG_GET_CODE_UPDATE = 22;

    private static final int MSG_LOGIN_SUCCESS = 30;
    private static final int MSG_LOGIN_FAIL = 31;

    private static final String REQUEST_REGISTER = "request_register";
    private static final String REQUEST_GET_CODE = "request_get_code";
    private static final String REQUEST_LOGIN = "request_login";
    private Button getYanCodeButton;
    private String mCurrentUserName = "";
    private String mCurrentPwd = "";
    /**
     * Holds the code from the last successful get-code response. Until one arrives it stays empty,
     * and checkCode rejects any typed code.
     */
    private String mCode = "";
    private String mIsChild = "1";

    private String mGid = "";
    /**
     * Copied from the "login" intent extra in init(). It is passed to the get-code request and
     * decides whether a matching code opens the next screen.
     */
    private boolean mIsForgetPwdTextView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_activity);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the handler does not touch the button after the
        // activity is gone.
        mHandler.removeMessages(MSG_GET_CODE_UPDATE);
    }

    @Override
    public void onBackPressed() {
        finishAnim(R.anim.lib_push_down_up_in, R.anim.lib_push_down_up_out);
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finishAnim(R.anim.lib_push_down_up_in, R.anim.lib_push_down_up_out);
    }

    /**
     * @Title: init
     */
    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("验证手机");
        topbar.setonTopbarNewLeftLayoutListener(this);
        getYanCodeButton = (Button) findViewById(R.id.getYanCodeButton);
        getYanCodeButton.setOnClickListener(mOnClickListener);
        Button gotoNextButton = (Button) findViewById(R.id.gotoNextButton);
        gotoNextButton.setOnClickListener(mOnClickListener);
        mIsForgetPwdTextView = getIntent().getBooleanExtra("login", false);

    }

    /**
     * @Title: requestGetCode
     */
    private void requestGetCode(boolean mIsForgetPwdTextView) {

        EditText userEditText = (EditText) findViewById(R.id.edt_phone);
        String userContent = userEditText.getText().toString().trim();
        // Only input of exactly 11 characters passes; 10 or 12 characters get the same toast as
        // empty input. Only the length is checked here.
        if (TextUtils.isEmpty(userContent) || userContent.length() != 11) {
            UIHelper.showToast(ForgetPwdActivity.this,
                    R.string.usercenter_user_msg);
        } else {
            // The progress dialog is shown only when the request was actually submitted; the
            // handler hides it on success or failure.
            boolean submitted = UserCenterUtil.getRegisterCode(ForgetPwdActivity.this, this,
                    REQUEST_GET_CODE, userContent, mIsForgetPwdTextView);
            if (submitted) {
                showProgressDialog();
            }
        }

    }


    /**
     * @Title: checkCode
     */

    private void checkCode(boolean flag, boolean mIsForgetPwdTextView) {
        EditText edt_phone = (EditText) findViewById(R.id.edt_phone);
        EditText edtCheckCode = (EditText) findViewById(R.id.edtCheckCode);
        String userContent = edt_phone.getText().toString().trim();
        String CheckCodeContent = edtCheckCode.getText().toString().trim();

        if (TextUtils.isEmpty(userContent) || userContent.length() != 11) {
            UIHelper.showToast(ForgetPwdActivity.this,
                    R.string.usercenter_user_msg);
        } else {
            // The only caller in this class passes true, so the code comparison runs on every Next
            // click.
            if (flag) {
                if (TextUtils.isEmpty(CheckCodeContent)
                        || !CheckCodeContent.equals(mCode)) {
                    UIHelper.showToast(ForgetPwdActivity.this,
                            R.string.usercenter_code_msg);
                } else {
                    Intent intent = null;
                    // Without the "login" extra, a matching code leads nowhere further.
                    if (mIsForgetPwdTextView) {
                        intent = new Intent(
                                ForgetPwdActivity.this,
                                ForgetPwdCompletetActivity.class);
                        intent.putExtra("userContent", userContent);
                        intent.putExtra("code", CheckCodeContent);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 获取验证码定时器
     *
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_CODE_SUCCESS:
                    hideProgressDialog();
                    // Clearing pending ticks before restarting keeps a second success from running
                    // two countdowns at once. The button is disabled and its text becomes the
                    // counter.
                    mHandler.removeMessages(MSG_GET_CODE_UPDATE);
                    getYanCodeButton.setEnabled(false);
                    getYanCodeButton.setText("60");
                    mHandler.sendEmptyMessageDelayed(MSG_GET_CODE_UPDATE, 1000);
                    break;

                case MSG_GET_CODE_FAIL:
                    hideProgressDialog();
                    // Only RequestError sets msg.obj. A failure posted from RequestComplete
                    // carries no object and shows no toast, and error text that is not JSON is
                    // logged without a toast.
                    String dataFail = (String) msg.obj;
                    if (dataFail!= null) {
                        try {
                            JSONObject failJson = new JSONObject(dataFail);
                            String msgerror = failJson.optString("msg");
                            UIHelper.showToast(ForgetPwdActivity.this,msgerror);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_GET_CODE_UPDATE:
                    // The counter is stored in the button text: "60" becomes "59" one second
                    // later. After 60 ticks it reaches 0, the original label comes back and the
                    // button is enabled again.
                    int codeText = Integer.parseInt(getYanCodeButton.getText()
                            .toString());
                    codeText--;
                    getYanCodeButton.setText(codeText + "");
                    if (codeText <= 0) {
                        mHandler.removeMessages(MSG_GET_CODE_UPDATE);
                        getYanCodeButton.setText("获取验证码");
                        getYanCodeButton.setEnabled(true);
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_GET_CODE_UPDATE, 1000);
                    }
                    break;
                case MSG_REGISTER_FAIL:
                    hideProgressDialog();
                    break;
                // When a login is now recorded, observers are told the state changed, this screen
                // and LoginActivity close, and the main screen opens; otherwise only this screen
                // closes.
                case MSG_LOGIN_SUCCESS:
                    hideProgressDialog();
                    if (LoginUtil.checkIsLogin()) {
                        ObserverManager.getInstance().notify(
                                "notify_my_login_state_change", null, 10);
                        finishAnim(R.anim.lib_push_down_up_in,
                                R.anim.lib_push_down_up_out);
                        AppManager.getAppManager().finishActivity(
                                LoginActivity.class);
                        LoginUtil.jumpMainActivity(ForgetPwdActivity.this);
                    } else {
                        finishAnim(R.anim.lib_push_down_up_in,
                                R.anim.lib_push_down_up_out);
                    }
                    break;
                case MSG_LOGIN_FAIL:
                    hideProgressDialog();
                    finishAnim(R.anim.lib_push_down_up_in,
                            R.anim.lib_push_down_up_out);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void RequestComplete(Object object, Object data) {
        // Results are only parsed here; all view work is posted to mHandler.
        if (object.equals(REQUEST_GET_CODE)) {
            String result = (String) data;
            JSONObject jsonObject;
            JSONObject results;

            String states = "";
            try {
                jsonObject = new JSONObject(result);
                // If parsing fails at the start, states keeps "" and the failure branch runs. If
                // "states" was read but "results" is missing, mCode and mGid keep their earlier
                // values.
                states = jsonObject.optString("states");
                results = jsonObject.getJSONObject("results");
                mCode = results.optString("code");
                mGid = results.optString("gid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (states.equals("true")) {
                mHandler.sendEmptyMessage(MSG_GET_CODE_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(MSG_GET_CODE_FAIL);
            }
        } else if (object.equals(REQUEST_REGISTER)) {
            JSONObject jsonObject;
            String result = (String) data;
            try {
                jsonObject = new JSONObject(result);
                // The login data is expected under "Result". It is parsed into LoginInfo and saved
                // before the success message is posted; any JSON error posts the failure message
                // instead.
                JSONObject results = jsonObject.getJSONObject("Result");
                //保存登录信息
                LoginInfo loginInfo = LoginInfo.parseLoginInfo(results.toString());
                LoginInfo.saveLoginInfo(this, loginInfo);
                mHandler.sendEmptyMessage(MSG_REGISTER_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_REGISTER_FAIL);
            }
        }
    }

    @Override
    public void RequestError(Object object, int errorId, String errorMessage) {
        if (object.equals(REQUEST_GET_CODE)) {
            // The raw error text travels in msg.obj so the handler can try to read a "msg" field
            // from it.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_GET_CODE_FAIL;
            msg.obj = errorMessage;
            mHandler.sendMessage(msg);
        } else if (object.equals(REQUEST_REGISTER)) {
            mHandler.sendEmptyMessage(MSG_REGISTER_FAIL);
        }
        // Checked outside the if/else chain above, so a REQUEST_LOGIN error is matched on its own
        // and closes the screen through MSG_LOGIN_FAIL.
        if (object.equals(REQUEST_LOGIN)) {
            mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.getYanCodeButton:
                    LogUtilBase.LogD("TAG","开始获取验证码--");
                    requestGetCode(mIsForgetPwdTextView);
                    break;
                case R.id.gotoNextButton:
                    checkCode(true, mIsForgetPwdTextView);
                    break;
                default:
                    break;
            }

        }
    };



    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks every editor action as handled, so no default action follows.
        return true;
    }

}
