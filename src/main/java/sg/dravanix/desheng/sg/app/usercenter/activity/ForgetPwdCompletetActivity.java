/*
 * Second step of password recovery: the phone number from the first step is shown read-only, the
 * user types a new password twice, and the phone, password and code are posted to the reset URL.
 * The post is tagged REQUEST_REGISTER, whose value here is "request_forget_pwd", and its callbacks
 * become mHandler messages. Any completed request with that tag counts as success without reading
 * the response body; the handler then closes this screen, shows a toast and opens LoginActivity.
 * An error shows a failure toast and leaves the form as it is.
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
import com.core.lib.utils.main.UIHelper;

import java.util.HashMap;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class ForgetPwdCompletetActivity extends BaseFragmentActivity implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest, TextView.OnEditorActionListener {
    private static final int MSG_REGISTER_SUCCESS = 10;
    private static final int MSG_REGISTER_FAIL = 11;

    private static final int MSG_GET_CODE_SUCCESS = 20;
    private static final int MSG_GET_CODE_FAIL = 21;
    private static final int MSG_GET_CODE_UPDATE = 22;

    private static final int MSG_LOGIN_SUCCESS = 30;
    private static final int MSG_LOGIN_FAIL = 31;

    private static final String REQUEST_REGISTER = "request_forget_pwd";
    private static final String REQUEST_GET_CODE = "request_get_code";
    private static final String REQUEST_LOGIN = "request_login";
    private String mCurrentUserName = "";
    private String mCurrentPwd = "";
    private String mCode = "";
    private String mIsChild = "";

    private boolean mIsForgetPwdTextView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_forget_pwd_completet_activity);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        topbar.setTopbarTitle("忘记密码");
        topbar.setonTopbarNewLeftLayoutListener(this);

        // The phone comes only from the "userContent" extra and the field is disabled, so the
        // number checked in the first step cannot be changed here.
        String phone = getIntent().getStringExtra("userContent");
        EditText editText = (EditText) findViewById(R.id.edt_phone);
        editText.setText(phone);
        editText.setEnabled(false);

        Button pwdCompletetButton = (Button) findViewById(R.id.pwdCompletetButton);
        pwdCompletetButton.setOnClickListener(mOnClickListener);

        mIsForgetPwdTextView = getIntent().getBooleanExtra("login", false);
    }

    /**
     * 校验两次输入的新密码并提交
     */
    private void checkNewPwd() {
        // Read again from the intent rather than from the disabled field, together with the "code"
        // extra that the first step sends.
        String phone = getIntent().getStringExtra("userContent");
        EditText edtNewPwd = (EditText) findViewById(R.id.edtNewPwd);
        EditText edtSurePwd = (EditText) findViewById(R.id.edtSurePwd);
        // Both fields are trimmed before the checks, so a password of only spaces counts as empty
        // and "ab " matches "ab".
        String surePwd = edtSurePwd.getText().toString().trim();
        String newPwd = edtNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(surePwd) || TextUtils.isEmpty(newPwd)) {
            UIHelper.showToast(ForgetPwdCompletetActivity.this,
                    "密码不能为空");
        } else if (!surePwd.equals(newPwd)) {
            UIHelper.showToast(ForgetPwdCompletetActivity.this,
                    "两次密码不一致");
        }else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("phone", phone);
            map.put("password", surePwd);
            map.put("code", getIntent().getStringExtra("code"));
            // The outcome comes back through RequestComplete or RequestError with the
            // REQUEST_REGISTER tag.
            ApiClient.http_post(Setting.getForgetSavePwdCodeUrl(), map, null, this,
                    REQUEST_REGISTER, true);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success this screen is finished first, and then the toast appears and
                // LoginActivity is started.
                case MSG_REGISTER_SUCCESS:
                    hideProgressDialog();
                    finish(true);
                    UIHelper.showToast(ForgetPwdCompletetActivity.this,"找回密码成功，请登录");
                    Intent intent=new Intent(ForgetPwdCompletetActivity.this, LoginActivity.class);
                    startActivity(intent, true);
                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                    break;
                // On failure the typed passwords stay in place so the user can submit again.
                case MSG_REGISTER_FAIL:
                    hideProgressDialog();
                    UIHelper.showToast(ForgetPwdCompletetActivity.this,"找回密码失败，请稍后再试");
                    break;
                // Same handling as in the first step: with a recorded login, observers are
                // notified, the screens close and the main screen opens; otherwise only this
                // screen closes.
                case MSG_LOGIN_SUCCESS:
                    hideProgressDialog();
                    if (LoginUtil.checkIsLogin()) {
                        ObserverManager.getInstance().notify(
                                "notify_my_login_state_change", null, 10);
                        finishAnim(R.anim.lib_push_down_up_in,
                                R.anim.lib_push_down_up_out);
                        AppManager.getAppManager().finishActivity(
                                LoginActivity.class);
                        LoginUtil.jumpMainActivity(ForgetPwdCompletetActivity.this);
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

        // The response data is not read; the tag alone marks the request as successful.
        if (object.equals(REQUEST_REGISTER)) {
            mHandler.sendEmptyMessage(MSG_REGISTER_SUCCESS);
        }
    }

    @Override
    public void RequestError(Object object, int errorId, String errorMessage) {

        // Errors are matched by tag, and a REQUEST_LOGIN error closes the screen through
        // MSG_LOGIN_FAIL.
        if (object.equals(REQUEST_REGISTER)) {
            mHandler.sendEmptyMessage(MSG_REGISTER_FAIL);
        }
        if (object.equals(REQUEST_LOGIN)) {
            mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pwdCompletetButton:
                    checkNewPwd();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every editor action, marking it handled.
        return true;
    }

}
