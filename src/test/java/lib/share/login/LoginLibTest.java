package lib.share.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.app.Activity;
import android.os.Looper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

import sg.dravanix.desheng.sg.app.main.activity.LookingForwardToMoreActivity;

/** J5 (core): a third-party login through LoginLib on the ShareSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the singleton's first call comes from the first test
public class LoginLibTest {

    private final UserInfo[] reported = new UserInfo[1];

    private LoginLib loginLib() {
        LoginLib lib = LoginLib.getInstance(Robolectric.setupActivity(LookingForwardToMoreActivity.class));
        lib.setOnLoginListener(userInfo -> reported[0] = userInfo);
        return lib;
    }

    @Test
    public void loginScreenIsNotKeptOnceItIsClosed() throws Exception {
        ActivityController<LookingForwardToMoreActivity> screen = Robolectric.buildActivity(LookingForwardToMoreActivity.class).setup();
        LoginLib.getInstance(screen.get());
        WeakReference<Activity> closed = new WeakReference<>(screen.get());
        screen.pause().stop().destroy();
        screen = null;
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(closed.get());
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
