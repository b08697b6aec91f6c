/*
 * Lets the logged-in user set a new password after confirming a verification code sent for their
 * phone number. The phone field is filled from the login info and locked. The get-code button
 * requests a code and, on success, runs a 60-second countdown on the button through delayed
 * handler messages. The finish button checks the phone length and that the typed code equals the
 * code returned by the last code request, then sends the reset request. RequestComplete reads the
 * JSON "states" flag and posts handler messages, so every UI change runs on the handler's thread;
 * on success a dialog sends the user to login.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.widget.MenuBarView;
import com.core.lib.widget.MyDialog;
import com.core.lib.widget.NoScrollViewPager;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.sg.app.usercenter.utils.UserCenterUtil;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * 修改密码页
 */
public class ModifyPwdActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,
        AsyncRequest {

    /**
     * Request tags are matched with equals against the sender in RequestComplete and RequestError,
     * so each request kind needs its own distinct string.
     */
    private static final String REQUEST_OK = "request_ok_modify";
    private NoScrollViewPager mViewPager = null;
    private MenuBarView mMenuBarView = null;
    private Button mgetYanCodeButton;
    /**
     * Code taken from the last get-code response. While it is still empty, any typed code fails
     * the equals check in requestForgetPwd, so a reset cannot be sent before a code has been
     * fetched.
     */
    private String mCode = "";
    private static final int MSG_OK_SUCCESS = 10;
    private static final int MSG_OK_FAIL = 11;

    private static final String REQUEST_GET_CODE = "request_get_code";
    private static final int MSG_GET_CODE_SUCCESS = 20;
    private static final int MSG_GET_CODE_FAIL = 21;
    private static final int MSG_GET_CODE_UPDATE = 22;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd_activity);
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
        topbar.setTopbarTitle("修改密码");
        topbar.setonTopbarNewLeftLayoutListener(this);

        mgetYanCodeButton = (Button) findViewById(R.id.getYanCodeButton);
        mgetYanCodeButton.setOnClickListener(mOnClickListener);

        Button modifyPwdCompletetBtn = (Button) findViewById(R.id.modifyPwdCompletetBtn);
        modifyPwdCompletetBtn.setOnClickListener(mOnClickListener);
        EditText edt_phone = (EditText) findViewById(R.id.edt_phone);
        // Both requests read this locked field, so they always use the logged-in account's number.
        edt_phone.setText(MyApplication.getInstance().getLoginInfo().phone);
        edt_phone.setEnabled(false);
    }

    /**
     * 初始化修改密码成功提示
     */
    private void okSuccess() {
        // The dialog cannot be cancelled, so its OK button is the only way out, and it always goes
        // to login and closes this screen.
        new MyDialog(this).setMessage("新密码设置成功").setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButtonSplitImageHide(true)
            .setPositiveButton(R.string.app_ok, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LoginUtil.jumpLogin(ModifyPwdActivity.this);
                    finish(true);
                }
            }).create(null).show();

    }

    private void requestGetResetPasswordCode() {
        EditText edt_phone = (EditText) findViewById(R.id.edt_phone);
        String userContent = edt_phone.getText().toString().trim();
        // The progress dialog is shown only when the helper returns true, so a false return leaves
        // no dialog to hide.
        boolean flag = UserCenterUtil.getResetPasswordCode(ModifyPwdActivity.this, this, REQUEST_GET_CODE, userContent);
        if (flag) {
            showProgressDialog();
        }
    }

    private void requestForgetPwd() {
        EditText edt_phone = (EditText) findViewById(R.id.edt_phone);
        EditText edtCheckCode = (EditText) findViewById(R.id.edtCheckCode);

        String userContent = edt_phone.getText().toString().trim();
        String CheckCodeContent = edtCheckCode.getText().toString().trim();
        // The number must be exactly 11 characters after trimming; for example, a 10-digit entry
        // is rejected before any request is made.
        if (TextUtils.isEmpty(userContent) || userContent.length() != 11) {
            UIHelper.showToast(this, "手机号异常");
            return;
        } else if (TextUtils.isEmpty(CheckCodeContent) || !CheckCodeContent.equals(mCode)) {
            UIHelper.showToast(this, R.string.usercenter_code_msg);
            return;
        } else {
            EditText edtNewPwd = (EditText) findViewById(R.id.edtNewPwd);
            EditText edtSurePwd = (EditText) findViewById(R.id.edtSurePwd);
            // codeContent is the same trimmed text as CheckCodeContent. The two password fields
            // are passed to the helper as typed, after trimming.
            String codeContent = edtCheckCode.getText().toString().trim();
            String pwdContent = edtNewPwd.getText().toString().trim();
            String pwdContent2 = edtSurePwd.getText().toString().trim();

            boolean flag = UserCenterUtil.getResetPasswordByCode(ModifyPwdActivity.this, this, REQUEST_OK, userContent,
                codeContent, pwdContent, pwdContent2);
            if (flag) {
                showProgressDialog();
            }
        }

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_OK_SUCCESS:
                hideProgressDialog();
                LogUtilBase.LogD("TAG", "修改密码成功了！");
                okSuccess();
                break;
            case MSG_OK_FAIL:
                LogUtilBase.LogD("TAG", "修改密码失败，请稍后再试");
                hideProgressDialog();
                break;
            // The button text holds the seconds left. Each tick parses it, lowers it by one and
            // posts the next tick after 1000 ms. For example, "60" becomes "59", and so on, until
            // "0" stops the chain, sets tag 1 and re-enables the button. The parse needs the text
            // to be numeric while a tick is pending.
            case MSG_GET_CODE_UPDATE:
                int time = Integer.parseInt(mgetYanCodeButton.getText().toString());
                time--;
                mgetYanCodeButton.setText("" + time);
                if (time <= 0) {
                    mHandler.removeMessages(MSG_GET_CODE_UPDATE);
                    mgetYanCodeButton.setTag(1);
                    mgetYanCodeButton.setText("再次获取");
                    mgetYanCodeButton.setEnabled(true);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_CODE_UPDATE, 1000);
                }
                break;
            case MSG_GET_CODE_SUCCESS:
                hideProgressDialog();
                // Pending ticks are dropped before the restart, so a second successful request
                // does not run two countdown chains at once.
                mHandler.removeMessages(MSG_GET_CODE_UPDATE);
                mgetYanCodeButton.setTag(0);
                mgetYanCodeButton.setEnabled(false);
                mgetYanCodeButton.setText("60");
                mHandler.sendEmptyMessageDelayed(MSG_GET_CODE_UPDATE, 1000);
                break;
            case MSG_GET_CODE_FAIL:
                hideProgressDialog();
                break;
            default:
                break;
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.modifyPwdCompletetBtn:
                requestForgetPwd();
                break;
            case R.id.getYanCodeButton:
                LogUtilBase.LogD("TAG", "开始获取验证码--");
                requestGetResetPasswordCode();
                break;
            }
        }
    };

    View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
        }
    };

    @Override
    public void RequestComplete(Object sender, Object object) {
        if (sender.equals(REQUEST_GET_CODE)) {
            String result = (String) object;
            String states = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString gives "" for a missing key, and states stays "" if parsing fails, so
                // both cases go to the fail branch. Because states is read before "results", a
                // body of {"states":"true"} with no "results" throws after that read. That still
                // reports success, with mCode keeping its previous value.
                states = jsonObject.optString("states");

                mCode = jsonObject.getJSONObject("results").optString("code");
                LogUtilBase.LogD("TAG", "验证码----修改密码：");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the exact string "true" counts as success.
            if (states.equals("true")) {
                mHandler.sendEmptyMessage(MSG_GET_CODE_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(MSG_GET_CODE_FAIL);
            }
        } else if (sender.equals(REQUEST_OK)) {
            String result = (String) object;
            String states = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                states = jsonObject.optString("states");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (states.equals("true")) {
                mHandler.sendEmptyMessage(MSG_OK_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(MSG_OK_FAIL);
            }
        }
    }

    @Override
    public void RequestError(Object sender, int code, String e) {
        // Errors only hide the progress dialog. No countdown starts, and no message is shown.
        if (sender.equals(REQUEST_GET_CODE)) {
            hideProgressDialog();
        } else if (sender.equals(REQUEST_OK)) {
            hideProgressDialog();
        }
    }

}
