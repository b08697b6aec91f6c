/*
 * Checks the hub reached from the main screen's avatar under Robolectric. The tests cover the
 * balance and phone it shows, the screen each row starts, changing the phone from the header,
 * logging out behind a confirm dialog, and sharing when WeChat is missing or the share fails. hub
 * logs a server user in, accepts the agreement, makes it the app's user and clicks the avatar;
 * openHub returns the built activity. started reads the intent an activity started last.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.sg.app.fun.index.activity.AppBroswerActivity;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;

/** "我的": the hub reached from the main screen's avatar. */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest extends ScreenTest {

    /** the main screen, logged in as the phone, and the hub its avatar opens */
    static MySettingActivity openHub(String phone) throws Exception {
        return hub(phone).get();
    }

    /**
     * accept() runs before use(), so the saved login already carries firstSignIn "1".
     */
    static ActivityController<MySettingActivity> hub(String phone) throws Exception {
        ServerUser.login(phone).accept().use();
        TestSupport.main().get().findViewById(R.id.accountIconImageView).performClick();
        return TestSupport.next(MySettingActivity.class);
    }

    /** the screen the activity started last (the app's own intent) */
    static String started(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the next
        // one; if none is queued, getComponent throws NullPointerException.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsBalanceAndOpensEachScreen() throws Exception {
        MySettingActivity hub = openHub("13500000501");
        TextView balance = hub.findViewById(R.id.showTextView);
        // A new user's balance reads 0.00 once the reply has arrived.
        TestSupport.waitFor(() -> balance.getText().toString().equals("0.00"));
        assertEquals("13500000501", ((TextView) hub.findViewById(R.id.userTextView)).getText().toString());

        // rows and screens are parallel arrays: the row at index n must start the class at index
        // n, even where the row id names something else, as with manageFamilyLayout and
        // MyOrderActivity.
        int[] rows = {R.id.manageFamilyLayout, R.id.myRentLayout, R.id.userHeadLayout, R.id.showMoneyLayout,
                R.id.getMoneyLayout, R.id.myCarLayout, R.id.manageNotesLayout};
        Class<?>[] screens = {MyOrderActivity.class, MyRentActivity.class, MyModifyUserActivity.class, MyIncomeActivity.class,
                MyGetMoneyActivity.class, MyParkingSpaceActivity.class, MyCarNumActivity.class};
        for (int n = 0; n < rows.length; n++) {
            hub.findViewById(rows[n]).performClick();
            // Each intent is taken off the queue, so the next click's intent is read on its own.
            Intent i = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[n].getName(), i.getComponent().getClassName());
            if (rows[n] == R.id.getMoneyLayout) {
                // The withdrawal screen receives the balance shown on the hub as the mPrice extra.
                assertEquals("0.00", i.getStringExtra("mPrice"));
            }
        }

        // the terms and about pages open in the browser, started through the main screen
        hub.findViewById(R.id.feedBackLayout).performClick();
        Intent terms = shadowOf(MainTabActivity.getInstance()).getNextStartedActivity();
        assertEquals(AppBroswerActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务条款", terms.getStringExtra("title"));
        // The browser page address is passed whole as the url extra, next to the title extra.
        assertEquals("http://app.example/stopCar_web/service1.html", terms.getStringExtra("url"));
        hub.findViewById(R.id.aboatUsLayout).performClick();
        Intent about = shadowOf(MainTabActivity.getInstance()).getNextStartedActivity();
        assertEquals("关于我们", about.getStringExtra("title"));
        assertEquals("http://app.example/stopCar_web/about1.html", about.getStringExtra("url"));
    }

    @Test
    public void changesThePhoneFromItsHeader() throws Exception {
        MySettingActivity hub = openHub("13500000504");
        // The header's right image opens an input dialog for the new number.
        hub.findViewById(R.id.reightImageView).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("填写新号码", ((TextView) d.findViewById(R.id.customDialogTitleTextView)).getText().toString());
        ((EditText) d.findViewById(R.id.customDialogEditText)).setText("13500000505");
        d.findViewById(R.id.customDialogPositiveButton).performClick();

        TextView phone = hub.findViewById(R.id.userTextView);
        // The header updates only after the server accepts the change, so the test waits for it.
        TestSupport.waitFor(() -> phone.getText().toString().equals("13500000505"));
        assertEquals("13500000505", ((TextView) hub.findViewById(R.id.centerTextView)).getText().toString());
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // The stored login is rewritten with the new number as well.
        assertEquals("13500000505", MyCarNumActivityTest.saved().phone);
    }

    @Test
    public void logsOutBehindItsConfirmDialog() throws Exception {
        MySettingActivity hub = openHub("13500000502");
        TextView button = hub.findViewById(R.id.loginStateButton);
        assertEquals("退出登录", button.getText().toString());

        button.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账户?", ((TextView) confirm.findViewById(R.id.DialogContentText)).getText().toString());
        confirm.findViewById(R.id.DialogButton1).performClick(); // 取消
        // Cancelling leaves the login in place.
        assertTrue(LoginUtil.checkIsLogin());

        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton2).performClick(); // 退出
        assertFalse(LoginUtil.checkIsLogin());
        // After logging out, the same button offers to log in.
        assertEquals("去登录", button.getText().toString());
        assertEquals(MainTabActivity.class.getName(), started(hub));

        // logged out, an entry asks the main screen to log in and closes the hub
        hub.findViewById(R.id.manageNotesLayout).performClick();
        assertEquals("登陆", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.customDialogTitleTextView)).getText().toString());
        // The entry finishes the hub while the main screen shows the login dialog.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void logsOutWhenTheMainScreenIsGone() throws Exception {
        ServerUser.login("13500000506").accept().use();
        MySettingActivity hub = Robolectric.setupActivity(MySettingActivity.class);   // e.g. after the system ended the main screen
        hub.findViewById(R.id.loginStateButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton2).performClick(); // 退出
        assertFalse(LoginUtil.checkIsLogin());
        // The main screen is still started even though it never existed in this run.
        assertEquals(MainTabActivity.class.getName(), started(hub));
    }

    @Test
    public void sharePopupOpensAndSaysWeChatIsMissing() throws Exception {
        MySettingActivity hub = openHub("13500000503");
        hub.findViewById(R.id.shareLayout).performClick();
        // The popup is looked up through the application's shadow, which records the latest popup
        // shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        GridView grid = pop.getContentView().findViewById(R.id.share_gridview);
        // Two share targets are offered.
        assertEquals(2, grid.getAdapter().getCount());
        // The grid's children exist only after populateItems; without it, getChildAt(0) would be
        // null.
        shadowOf(grid).populateItems();
        TextView weChat = grid.getChildAt(0).findViewById(R.id.share_tv);
        assertEquals("微信", weChat.getText().toString());

        grid.getChildAt(0).findViewById(R.id.framelayout).performClick();
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The popup closes even though the share could not go ahead.
        assertFalse(pop.isShowing());
    }

    @Test
    public void shareThatTheServiceRefusesSaysItFailed() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package name makes the app see WeChat as installed, so the share goes
        // past the missing-app check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MySettingActivity hub = openHub("13500000504");
        hub.findViewById(R.id.shareLayout).performClick();
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gridview);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.framelayout).performClick();   // 微信
        // Idling the main looper runs the queued callbacks before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
