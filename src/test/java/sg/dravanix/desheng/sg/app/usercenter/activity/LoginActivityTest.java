package sg.dravanix.desheng.sg.app.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import java.time.Duration;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.config.UserConfig;
import sg.dravanix.desheng.app.utils.Const;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.sg.app.main.activity.LookingForwardToMoreActivity;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import sg.dravanix.desheng.sg.app.usercenter.utils.UserCenterUtil;

/** J13: phone login on LoginActivity, as LoginUtil.jumpLogin opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens LoginActivity the way the app does: LoginUtil.jumpLogin from a screen while logged out. */
    public static LoginActivity openLogin() {
        LookingForwardToMoreActivity from = Robolectric.setupActivity(LookingForwardToMoreActivity.class);
        assertTrue(LoginUtil.jumpLogin(from));
        return TestSupport.next(LoginActivity.class).get();
    }

    /** Types the phone into the login dialog that opens with the screen and presses "下一步". */
    public static void loginInDialog(String phone) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText field = (EditText) dialog.findViewById(R.id.customDialogEditText);
        assertTrue(field.isShown());
        field.setText(phone);
        dialog.findViewById(R.id.customDialogPositiveButton).performClick();
    }

    /** Logs the phone in on LoginActivity, opened as the app opens it, and waits until the login is saved. */
    public static LoginActivity login(String phone) {
        LoginActivity login = openLogin();
        loginInDialog(phone);
        TestSupport.waitFor(LoginUtil::checkIsLogin);
        return login;
    }

    @Test
    public void phoneLoginSavesTheLogin() {
        LoginActivity login = login("13970000001");
        assertEquals("13970000001", MyApplication.getInstance().getLoginInfo().phone);
        LoginInfo saved = LoginInfo.parseLoginInfo(UserConfig.getConfigString(login, "appLoginInfo", ""));
        assertEquals("13970000001", saved.phone);
        assertFalse(saved.token.isEmpty());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedLoginIsToldAndSavesNothing() {
        openLogin();
        loginInDialog("123");

        TestSupport.waitFor(() -> "登录失败：请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUtil.checkIsLogin());
    }

    @Test
    public void wrongCodeOrUnreadableReplyLogsNobodyIn() {
        // the SMS login sends the code with the phone, and the server refuses a wrong one
        String code = TestSupport.post(Setting.getCodeUrl(), "userTel", "13970000003").optString("verification");
        LoginActivity login = openLogin();
        UserCenterUtil.login(login, login, "request_login", "13970000003", code.equals("123456") ? "654321" : "123456");
        TestSupport.waitFor(() -> "登录失败：验证码不正确或者已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUtil.checkIsLogin());

        login.RequestComplete("request_login", "{\"states\":\"true\",\"msg\":\"\",\"results\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginUtil.checkIsLogin());
    }

    @Test
    public void savedPasswordIsASaltedSlowHash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginUtil.savePassword(app, "secret77");
        String[] saved = app.getSharedPreferences(app.getPackageName() + ".app_config", 0)
                .getString(Const.CONFIG_APP_USER_PWD, "").split(":");
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                "secret77".toCharArray(), Base64.decode(saved[0], Base64.NO_WRAP), 10000, 256)).getEncoded();
        assertEquals(Base64.encodeToString(hash, Base64.NO_WRAP), saved[1]);
    }
}
