package sg.dravanix.desheng.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nostra13.universalimageloader.core.ImageLoader;

import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** Start-up: MyApplication, the manifest's application, restores the saved login. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsLoggedOutWithNoSavedLogin() {
        MyApplication app = MyApplication.getInstance();
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(LoginUtil.checkIsLogin());
        assertEquals(LoginUtil.DEFAULT_USER_ID, LoginUtil.getUserId());
        assertEquals("", LoginUtil.getLoginToken());
        assertTrue(app.getLoginInfo() != null);
    }

    @Test
    public void restoresLoginSavedByAnEarlierRun() {
        MyApplication app = MyApplication.getInstance();
        LoginInfo info = new LoginInfo();
        info.token = "t-42";
        info.userToken = "t-42";
        info.userId = "42";
        info.phone = "13800000042";
        LoginInfo.saveLoginInfo(app, info);

        app.setLoginInfo(null);   // the process ends
        assertFalse(LoginUtil.checkIsLogin());
        ImageLoader.getInstance().destroy();
        app.onCreate();           // and starts again

        assertTrue(LoginUtil.checkIsLogin());
        assertEquals("42", LoginUtil.getUserId());
        assertEquals("t-42", LoginUtil.getLoginToken());
        assertEquals("13800000042", app.getLoginInfo().phone);
    }
}
