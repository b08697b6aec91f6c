/*
 * Checks changing the password on ModifyPwdActivity, reached from ModifyActivity's row after
 * logging in. fetchCode presses the get-code button, waits for the countdown to start and reads
 * the issued code from the server. submit fills the code and both password fields, then presses
 * complete. Each refusal is checked by its toast and by the server still holding an empty password
 * for the phone.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.usercenter.activity.LoginActivityTest;
import sg.dravanix.desheng.sg.app.usercenter.utils.UserCenterUtil;
import stubserver.StubServer;

/** J17: password changed with an SMS code, from ModifyActivity's "修改密码" row. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * Kept from setUp so the tests can read the SMS codes and passwords this server holds.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs in on LoginActivity, opens ModifyActivity and taps "修改密码". */
    private static ModifyPwdActivity openLoggedIn(String phone) {
        LoginActivityTest.login(phone);
        // setupActivity creates and resumes ModifyActivity. The row click starts the password
        // screen, which TestSupport.next then builds.
        ModifyActivity modify = Robolectric.setupActivity(ModifyActivity.class);
        modify.findViewById(R.id.modifyPwdLayout).performClick();
        return TestSupport.next(ModifyPwdActivity.class).get();
    }

    private static String fetchCode(ModifyPwdActivity screen, StubServer server, String phone) {
        Button getCode = (Button) screen.findViewById(R.id.getYanCodeButton);
        getCode.performClick();
        // The button reading "60" shows the code request was accepted and the countdown began.
        // While it runs the button stays disabled, so no second code can be asked for.
        TestSupport.waitFor(() -> "60".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());
        // The code comes from the server, the way an SMS would bring it, not from the screen.
        return server.smsCode(phone);
    }

    private static void submit(Activity a, String code, String pwd, String pwd2) {
        ((EditText) a.findViewById(R.id.edtCheckCode)).setText(code);
        ((EditText) a.findViewById(R.id.edtNewPwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.edtSurePwd)).setText(pwd2);
        a.findViewById(R.id.modifyPwdCompletetBtn).performClick();
    }

    @Test
    public void passwordChangedAfterRefusingMismatchedAndShortOnes() {
        String phone = "13970000201";
        ModifyPwdActivity screen = openLoggedIn(phone);
        EditText shownPhone = (EditText) screen.findViewById(R.id.edt_phone);
        assertEquals(phone, shownPhone.getText().toString());
        assertFalse(shownPhone.isEnabled());
        String code = fetchCode(screen, server, phone);

        submit(screen, code, "newpass1", "newpass2");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // "abc12" has five characters, one short of the 6-20 range.
        submit(screen, code, "abc12", "abc12");
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server: the stored password is still empty.
        assertEquals("", server.password(phone));

        submit(screen, code, "newpass1", "newpass1");
        // Waits until the server has the new password and a dialog with a content view is showing,
        // which picks the result dialog over any wait dialog.
        TestSupport.waitFor(() -> "newpass1".equals(server.password(phone)) && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.lib.custom.R.id.DialogContentText) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("新密码设置成功",
                ((TextView) done.findViewById(com.lib.custom.R.id.DialogContentText)).getText().toString());
        // The dialog's second button closes the screen, and the user stays logged in after the
        // change.
        done.findViewById(com.lib.custom.R.id.DialogButton2).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(LoginUtil.checkIsLogin());
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = "13970000202";
        ModifyPwdActivity screen = openLoggedIn(phone);
        submit(screen, "123456", "newpass1", "newpass1");      // no code asked for yet
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        String code = fetchCode(screen, server, phone);
        // Picks a code that surely differs from the issued one.
        String wrong = code.equals("123456") ? "654321" : "123456";
        submit(screen, wrong, "newpass1", "newpass1");
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.password(phone));

        // the reset request carries the code, and the server refuses a wrong one too
        UserCenterUtil.getResetPasswordByCode(screen, screen, "request_ok_modify", phone, wrong, "newpass1", "newpass1");
        // Waits until no request is running before reading the server's password.
        TestSupport.waitFor(ApiClient.mContextMap::isEmpty);
        assertEquals("", server.password(phone));
    }
}
