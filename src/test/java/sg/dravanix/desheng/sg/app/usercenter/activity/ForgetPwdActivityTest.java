package sg.dravanix.desheng.sg.app.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import stubserver.StubServer;

/** J14, J15: forgotten password, from the link on LoginActivity back to LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** LoginActivity's "忘记密码？" link, with the login dialog cancelled. */
    private static ForgetPwdActivity openFromLogin() {
        LoginActivity login = LoginActivityTest.openLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.customDialogNegativeButton).performClick();
        login.findViewById(R.id.forgetPwdTextView).performClick();
        return TestSupport.next(ForgetPwdActivity.class).get();
    }

    /** The phone logged in once before, on another day: the server knows it, the app is logged out. */
    private void registered(String phone) throws Exception {
        TestSupport.serverLogin(phone);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void codeCheckedThenNewPasswordStoredAndBackAtLogin() throws Exception {
        String phone = "13970000101";
        registered(phone);

        ForgetPwdActivity forget = openFromLogin();
        type(forget, R.id.edt_phone, phone);
        Button getCode = (Button) forget.findViewById(R.id.getYanCodeButton);
        getCode.performClick();
        TestSupport.waitFor(() -> "60".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());
        String code = server.smsCode(phone);

        type(forget, R.id.edtCheckCode, code.equals("123456") ? "654321" : "123456");
        forget.findViewById(R.id.gotoNextButton).performClick();
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forget).getNextStartedActivity());

        type(forget, R.id.edtCheckCode, code);
        forget.findViewById(R.id.gotoNextButton).performClick();
        ForgetPwdCompletetActivity complete = TestSupport.next(ForgetPwdCompletetActivity.class).get();
        EditText shownPhone = (EditText) complete.findViewById(R.id.edt_phone);
        assertEquals(phone, shownPhone.getText().toString());
        assertFalse(shownPhone.isEnabled());

        type(complete, R.id.edtNewPwd, "secret77");
        type(complete, R.id.edtSurePwd, "secret77");
        complete.findViewById(R.id.pwdCompletetButton).performClick();
        TestSupport.waitFor(() -> "找回密码成功，请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret77", server.password(phone));
        assertTrue(complete.isFinishing());
        TestSupport.next(LoginActivity.class).get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // the login dialog again

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));   // the countdown ends
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void badOrUnknownPhoneGetsNoCode() {
        ForgetPwdActivity forget = openFromLogin();
        Button getCode = (Button) forget.findViewById(R.id.getYanCodeButton);
        type(forget, R.id.edt_phone, "1397000");
        getCode.performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.edt_phone, "13970000199");   // never logged in
        getCode.performClick();
        TestSupport.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        assertNull(server.smsCode("13970000199"));
    }

    @Test
    public void newPasswordMustBeTypedTwiceAlikeAndBeAccepted() throws Exception {
        String phone = "13970000102";
        registered(phone);
        String code = server.smsCode(phone);
        Intent intent = new Intent().putExtra("userContent", phone).putExtra("code", code);   // as ForgetPwdActivity sends it
        ForgetPwdCompletetActivity complete =
                Robolectric.buildActivity(ForgetPwdCompletetActivity.class, intent).setup().get();

        complete.findViewById(R.id.pwdCompletetButton).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(complete, R.id.edtNewPwd, "secret77");
        type(complete, R.id.edtSurePwd, "secret78");
        complete.findViewById(R.id.pwdCompletetButton).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(complete, R.id.edtNewPwd, "abc");
        type(complete, R.id.edtSurePwd, "abc");
        complete.findViewById(R.id.pwdCompletetButton).performClick();
        TestSupport.waitFor(() -> "找回密码失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.password(phone));
        assertFalse(complete.isFinishing());
    }

    @Test
    public void newPasswordWithAWrongCodeIsRefused() throws Exception {
        String phone = "13970000103";
        registered(phone);
        String wrong = server.smsCode(phone).equals("123456") ? "654321" : "123456";
        Intent intent = new Intent().putExtra("userContent", phone).putExtra("code", wrong);
        ForgetPwdCompletetActivity complete =
                Robolectric.buildActivity(ForgetPwdCompletetActivity.class, intent).setup().get();
        type(complete, R.id.edtNewPwd, "secret77");
        type(complete, R.id.edtSurePwd, "secret77");
        complete.findViewById(R.id.pwdCompletetButton).performClick();
        TestSupport.waitFor(() -> "找回密码失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.password(phone));
    }

    @Test
    public void rightCodeWithoutTheLoginExtraStartsNothing() {
        ForgetPwdActivity forget = Robolectric.setupActivity(ForgetPwdActivity.class);
        type(forget, R.id.edt_phone, "13970000104");
        Button getCode = (Button) forget.findViewById(R.id.getYanCodeButton);
        getCode.performClick();
        TestSupport.waitFor(() -> "60".equals(getCode.getText().toString()));
        type(forget, R.id.edtCheckCode, server.smsCode("13970000104"));
        forget.findViewById(R.id.gotoNextButton).performClick();
        assertNull(shadowOf(forget).getNextStartedActivity());
    }
}
