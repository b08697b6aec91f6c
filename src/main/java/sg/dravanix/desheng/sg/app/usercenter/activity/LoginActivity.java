/*
 * Signs the user in with a phone number: creating the screen wires the top bar, buttons and
 * password field, then at once shows a dialog whose confirm button stores the typed number in
 * mPhone and calls login(). login() passes that number to UserCenterUtil, with REQUEST_LOGIN as
 * the tag and this activity as the AsyncRequest callback. RequestComplete and RequestError turn
 * each reply into a MSG_LOGIN_SUCCESS or MSG_LOGIN_FAIL message on mHandler, so progress, toasts
 * and navigation run in handleMessage. On success jumpMain saves the parsed LoginInfo, notifies
 * observers, opens the main screen and finishes this one a second later.
 */
package sg.dravanix.desheng.sg.app.usercenter.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.ObserverManager;
import com.core.lib.utils.main.AppManager;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.inputdialog.CustomDialog;
import sg.dravanix.desheng.app.utils.inputdialog.InputDialog;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import sg.dravanix.desheng.sg.app.usercenter.utils.UserCenterUtil;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * 登录
 */
public class LoginActivity extends BaseFragmentActivity implements AsyncRequest, TextView.OnEditorActionListener, CustomTopBarNew.OnTopbarNewLeftLayoutListener {
    /**
     * Tag passed to UserCenterUtil.login and matched with equals in RequestComplete and
     * RequestError, so replies carrying any other tag are ignored.
     */
    private static final String REQUEST_LOGIN = "request_login";
    /**
     * Also passed as the argument of the "notify_my_login_state_change" notification in jumpMain.
     */
    private static final int MSG_LOGIN_SUCCESS = 10;
    private static final int MSG_LOGIN_FAIL = 11;
    private boolean mFirstEnter = false;
    String mUserContent = "";
    String mPwdContent = "";
    /**
     * Null until the dialog's positive button runs, so a login() reached earlier through the login
     * button or the keyboard Done action sends null as the user.
     */
    private String mPhone;

    /**
     * Time in milliseconds of the last login-button press; 0 means no press yet. checkQuickClick
     * overwrites it on every press, whether or not that press is accepted.
     */
    private long mSendTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set when the base class's
        // onCreate runs.
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Must follow setContentView, because init looks up views from this layout.
        init();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish only this screen; it is routed to AppManager.AppExit.
        AppManager.getAppManager().AppExit(this);
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finishAnim(R.anim.lib_push_down_up_in, R.anim.lib_push_down_up_out);
    }

    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("登录");
        topbar.setonTopbarNewLeftLayoutListener(this);
        Button loginButton = (Button) findViewById(R.id.loginButton);
        TextView forgetPwdTextView = (TextView) findViewById(R.id.forgetPwdTextView);
        loginButton.setOnClickListener(mOnClickListener);
        forgetPwdTextView.setOnClickListener(mOnClickListener);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        // Returning false leaves the touch unconsumed, so the layout still gets its normal touch
        // handling after the keyboard is hidden.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //触碰非EditText组件以外的布局，隐藏键盘
                UtilityBase.closeSoftInput(LoginActivity.this);
                return false;
            }
        });
        // Only the password field gets an editor-action listener; its Done key reaches
        // onEditorAction, which calls login() directly.
        EditText pwdEditText = (EditText) findViewById(R.id.pwdEditText);
        pwdEditText.setOnEditorActionListener(this);
        // The phone dialog opens on every creation of the screen, before the user touches
        // anything.
        showLogginDialog();//加载弹框组件

    }

    /**
     * 加载登录框
     */
    private void showLogginDialog() {
        // Declared final because the positive-button listener reads the typed text back from this
        // builder.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("这个就是自定义的提示框");
        builder.setTitle("登陆");
        builder.setEditText(0);
        builder.setPositiveButton("下一步",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The typed phone number is stored in mPhone, which login() reads;
                        // login() must run after this assignment.
                        mPhone = builder.getEditText();
                        Log.d("TAG", "onClick: editText值=" + mPhone);
                        login();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog: no request is sent and mPhone keeps its
                        // previous value.
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }


    /**
     * 加载登录框
     */
    private void showloginDialog() {
        // An InputDialog limited to 20 characters; its button and cancel handlers ignore the input
        // text.
        new InputDialog.Builder(this)
                .setTitle("登陆")
                .setInputMaxWords(20)
                .setInputHint("请输入手机号")
                .setPositiveButton("确定",
                        new InputDialog.ButtonActionListener() {
                            @Override
                            public void onClick(CharSequence inputText) {
                            }
                        })
                .setNegativeButton("取消",
                        new InputDialog.ButtonActionListener() {

                            @Override
                            public void onClick(CharSequence inputText) {

                            }
                        })
                .setOnCancelListener(new InputDialog.OnCancelListener() {
                    @Override
                    public void onCancel(CharSequence inputText) {
                    }
                }).interceptButtonAction(new InputDialog.ButtonActionIntercepter() {
            @Override
            public boolean onInterceptButtonAction(int whichButton, CharSequence inputText) {
                // True only for the positive button when the input equals this exact literal;
                // every other button or text gives false.
                return "/sdcard/my".equals(inputText) && whichButton == DialogInterface.BUTTON_POSITIVE;
            }
        }).show();
    }

    /**
     * Asks for the three permissions. Only the no-argument onPermissionGranted callback goes on to
     * hide the keyboard and call login().
     */
    private void loginPermission() {
        String[] permissionArray = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtil.getInstance().request(this, permissionArray, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                UtilityBase.closeSoftInput(LoginActivity.this);
                login();
            }

            @Override
            public void onPermissionGranted(String... permissions) {
                if (permissions != null && permissions.length == 0) {
                }
            }

            // On denial nothing happens: no login attempt and no message.
            @Override
            public void onPermissionDenied(String... permissions) {
            }

            @Override
            public void onRationalShow(String... permissions) {
                // Whenever a rationale is due, the user gets a toast and is sent to the app's
                // settings screen instead of retrying the request here.
                if (permissions != null) {
                    UIHelper.showToast(LoginActivity.this, R.string.permission_tip);
                    PermissionUtil.openSettingActivity(LoginActivity.this);
                }
            }
        });
    }

    /**
     * Sends mPhone with an empty password. The progress dialog is shown only when
     * UserCenterUtil.login returns true, so a refused submission leaves no spinner for the handler
     * to hide.
     */
    private void login() {
        String userContent = mPhone;
        boolean submitted = UserCenterUtil.login(this, this, REQUEST_LOGIN, userContent, "");
        if (submitted) {
            showProgressDialog(false);
        }
    }

    /**
     * The reply callbacks post here instead of touching views, so all UI work runs on the thread
     * that created this handler.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    hideProgressDialog();
                    // obj is the serialised "results" object built in RequestComplete.
                    String data = (String) msg.obj;
                    // The saved phone is the number typed in the login dialog.
                    jumpMain(data, mPhone);
                    break;
                // Two senders reach this case: RequestError puts the server body in obj, while
                // RequestComplete's catch sends an empty message. With obj null only the progress
                // dialog is hidden.
                case MSG_LOGIN_FAIL:
                    hideProgressDialog();
                    String dataFail = (String) msg.obj;
                    if (null != dataFail) {
                        try {
                            JSONObject jsonObject = new JSONObject(dataFail);
                            // optString gives "" when "msg" is absent. For example, {"msg":"x"}
                            // shows "登录失败：x", and {} shows just the prefix.
                            String msgerror = "登录失败：" + jsonObject.optString("msg");

                            UIHelper.showToast(LoginActivity.this, msgerror);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    private void jumpMain(String loginDataString, String phone) {
        // 保存当前登录用户信息
        LoginInfo loginInfo = LoginInfo.parseLoginInfo(loginDataString);
        // Overwrites any phone value parsed from the reply with the number typed in the dialog.
        loginInfo.phone = phone;
        LoginUtil.clearUserIcon(this);
        LoginInfo.saveLoginInfo(LoginActivity.this, loginInfo);
        // The finish is posted 1000 ms later on mHandler, so jumpMainActivity below runs while
        // this screen is still open.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAnim(R.anim.lib_push_down_up_in, R.anim.lib_push_down_up_out);
            }
        }, 1000);
        // Observers registered under this key receive MSG_LOGIN_SUCCESS, which is 10, as the
        // argument.
        ObserverManager.getInstance().notify("notify_my_login_state_change", null, MSG_LOGIN_SUCCESS);
        LoginUtil.jumpMainActivity(LoginActivity.this);
    }

    private void jumpFail(String dataFail) {
        EditText userEditText = (EditText) findViewById(R.id.userEditText);
        EditText pwdEditText = (EditText) findViewById(R.id.pwdEditText);
        String userContent = userEditText.getText().toString().trim();
        String pwdContent = pwdEditText.getText().toString().trim();

        try {
            JSONObject jsonObject = new JSONObject(dataFail);
            // Throws JSONException when "results" is missing or not an object, which also skips
            // the toast below.
            JSONObject object = jsonObject.getJSONObject("results");
            // optString returns "" when "msg" is absent, so the toast can be empty.
            String msg = jsonObject.optString("msg");
            UIHelper.showToast(this, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * 防止快速双击
     */
    private boolean checkQuickClick() {
        // Example: the first press finds mSendTime 0 and is accepted; presses at 1000 and 2500 ms
        // differ by 1500 < 2000, so the second is rejected. Because mSendTime still becomes 2500,
        // a further press at 4000 is rejected too: steady tapping keeps pushing the window
        // forward.
        boolean clickValid = true;
        if (mSendTime == 0) {
            clickValid = true;
        } else {
            long nowTime = System.currentTimeMillis();
            // 间隔不小于2秒的点击事件有效
            if (nowTime - mSendTime < 2000) {
                clickValid = false;
                LogUtilBase.LogD(null, "操作太快");
            } else {
                clickValid = true;
            }
        }
        mSendTime = System.currentTimeMillis();
        return clickValid;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.loginButton://登录
                    // The login button runs the debounce check and then the permission request;
                    // login() itself starts only from the permission-granted callback.
                    if (checkQuickClick()) {
                        loginPermission();
                    }
                    break;
                case R.id.forgetPwdTextView://忘记密码
                    Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                    intent.putExtra("login", true);
                    startActivity(intent, true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void RequestComplete(Object object, Object data) {
        // Replies whose tag is not REQUEST_LOGIN are dropped without any message.
        if (object.equals(REQUEST_LOGIN)) {
            String result = (String) data;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Throws when "results" is missing or is not an object. The catch then sends an
                // empty MSG_LOGIN_FAIL, which hides the progress dialog but shows no toast.
                JSONObject results = jsonObject.getJSONObject("results");
                // Only the "results" object is passed on; this string is what
                // LoginInfo.parseLoginInfo reads in jumpMain.
                String loginData = results.toString();
                LogUtilBase.LogD("TAG", loginData);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_LOGIN_SUCCESS;
                msg.obj = loginData;
                mHandler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
            }

        }
    }


    @Override
    public void RequestError(Object object, int error, String dataFail) {
        // The numeric error code is not used; only the body is forwarded as obj for the failure
        // toast.
        if (object.equals(REQUEST_LOGIN)) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_LOGIN_FAIL;
            msg.obj = dataFail;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE triggers login, and it calls login() without the debounce check or
        // the permission request used by the button.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                login();
                break;
        }
        // Returns true for every action ID, so the editor treats each action as consumed, not only
        // Done.
        return true;
    }

}
