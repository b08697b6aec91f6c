package lib.share.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.sg.app.main.activity.LookingForwardToMoreActivity;

/** J5 (core): a third-party login through LoginLib on the ShareSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginLibTest {

    private final UserInfo[] reported = new UserInfo[1];

    private LoginLib loginLib() {
        LoginLib lib = LoginLib.getInstance(Robolectric.setupActivity(LookingForwardToMoreActivity.class));
        lib.setOnLoginListener(userInfo -> reported[0] = userInfo);
        return lib;
    }

    @Test
    public void weChatLoginWithNoSignInServiceFailsAndReportsNoAccount() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        loginLib().loginWeixin();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(reported[0]);
    }

    @Test
    public void weChatLoginWithoutWeChatInstalledIsRefused() {
        loginLib().loginWeixin();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(reported[0]);
    }
}
