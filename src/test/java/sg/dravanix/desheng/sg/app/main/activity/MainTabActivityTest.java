/*
 * Drives the main map screen through Robolectric the way a user would, against the server the
 * tests seed. The scenarios are launching near the car parks, logging in with an SMS code,
 * accepting the first-login notice, adding a car number, booking and cancelling a space, an
 * expired token, the double-back exit and the crash handler. Each test calls start first, which
 * fills the controller and activity fields that the view, click, dialog and carousel helpers all
 * read. Clicks idle the main looper so posted work runs before assertions, and network replies are
 * awaited by waiting on toasts, dialog titles or views. Expected values are often read from the
 * server with post, so assertions follow its data rather than copies of it.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.TestSupport.post;
import static sg.dravanix.desheng.TestSupport.user;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** The main map screen's jobs, run as a user would against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest extends ScreenTest {

    /**
     * Set by start, and replaced when a test calls start again (as the crash test does), so the
     * helpers always act on the latest launch.
     */
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity activity;

    /** Launches the screen at a place near the seeded car parks. */
    private void start() throws Exception {
        // The location and storage permissions are granted before the screen is built, so it can
        // ask for nearby parking at once.
        TestSupport.nearTheCarParks(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = TestSupport.main();
        activity = controller.get();
        // ApiClient.mContextMap keeps an entry while a request is running (the paging test in the
        // notice tests relies on the same thing), so an empty map means no request is outstanding.
        TestSupport.waitFor(() -> ApiClient.mContextMap.isEmpty());   // nearbyParking has answered
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        // Idling the main looper after the click lets messages the click posted run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The input dialog on screen (a wait dialog may show over it), null when none. */
    private Dialog dialog() {
        Dialog shown = null;
        // A later shown dialog overwrites an earlier match, so the last input dialog wins.
        // Matching on the custom title view passes over the wait dialog, which has no such view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.customDialogTitleTextView) != null) {
                shown = d;
            }
        }
        return shown;
    }

    private String dialogTitle() {
        Dialog d = dialog();
        // Returns an empty string rather than null when no input dialog is up, so wait conditions
        // that call equals on it never throw.
        return d == null ? "" : ((TextView) d.findViewById(R.id.customDialogTitleTextView)).getText().toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into the shown dialog's field and presses its positive button. */
    private void enter(int field, String text) {
        ((EditText) dialog().findViewById(field)).setText(text);
        // enter only works while an input dialog is showing; with none, dialog() is null and the
        // lookup before this line throws.
        press(R.id.customDialogPositiveButton);
    }

    private void press(int button) {
        dialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters the phone number; the SMS (the server's message) brings the code. */
    private String askCode(String phone) {
        enter(R.id.customDialogEditText, phone);
        TestSupport.waitFor(() -> dialogTitle().equals("验证码"));
        // Every non-digit is stripped from the latest toast, so a message carrying "code 123456"
        // yields "123456".
        return toast().replaceAll("\\D", "");
    }

    private void login(String phone) {
        // A full sign-in: open the login dialog, ask for a code, type it into the code field, then
        // wait for the success toast.
        click(R.id.accountIconImageView);
        enter(R.id.customDialogCodeEditText, askCode(phone));
        TestSupport.waitFor(() -> "登陆成功!".equals(toast()));
    }

    /** The label of the carousel item standing in the list's middle. */
    private String centre(int list) {
        RecyclerView rv = (RecyclerView) view(list);
        View centre = rv.getChildAt(0);
        for (int c = 1; c < rv.getChildCount(); c++) {
            View child = rv.getChildAt(c);
            // A child sits in the exact middle when left + right equals the list width, so the
            // smallest absolute difference marks the middlemost child. For width 1000, a child
            // spanning 400..600 scores 0, while one spanning 700..900 scores 600.
            if (Math.abs(child.getLeft() + child.getRight() - rv.getWidth())
                    < Math.abs(centre.getLeft() + centre.getRight() - rv.getWidth())) {
                centre = child;
            }
        }
        // The same stopTimeTextView id is read for every list this helper is used on, including
        // the car-number list.
        return ((TextView) centre.findViewById(R.id.stopTimeTextView)).getText().toString();
    }

    /** Taps the item after the middle one until the item with the label stands in the middle. */
    private void choose(int list, String label) {
        RecyclerView rv = (RecyclerView) view(list);
        // At most eight taps. Each taps the last laid-out child, then advances the clock one
        // second so the scroll settles. The assertion after the loop fails the test if the label
        // never reached the middle.
        for (int i = 0; i < 8 && !centre(list).equals(label); i++) {
            rv.getChildAt(rv.getChildCount() - 1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(label, centre(list));
    }

    @Test
    public void loggedOutStartShowsNearestCarParkWithItsIdleSpaces() throws Exception {
        start();
        // The idle-count view holds only digits once the car park answer is bound, so this waits
        // past its initial text.
        TestSupport.waitFor(() -> text(R.id.isWorkTextView).matches("\\d+") && view(R.id.titleTextView) != null);
        // Asks the server directly, with the same coordinates, which car park is nearest and how
        // many spaces it has idle, so the assertions match the server's data.
        JSONObject nearest = post(Setting.getNearbyParkingUrl(), "longitude", "116.379", "latitude", "39.9546").getJSONArray("parkings").getJSONObject(0);
        assertEquals("德胜停车场", nearest.getString("parkingName"));
        assertEquals("德胜停车场", text(R.id.titleTextView));
        assertEquals(nearest.getString("spaceIdleCount"), text(R.id.isWorkTextView));
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        start();
        click(R.id.accountIconImageView);
        assertEquals("登陆", dialogTitle());
        // A number starting with 12 is refused locally by a toast, and the phone field stays, so
        // askCode can type into it again.
        enter(R.id.customDialogEditText, "12800000301");
        assertEquals("请输入正确的手机号", toast());
        String code = askCode("13800000301");
        // Picks a code that surely differs from the real one: 111111 if the real code happens to
        // be 000000, otherwise 000000.
        enter(R.id.customDialogCodeEditText, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码不正确或者已过期，请重新输入", toast());
        assertFalse(LoginUtil.checkIsLogin());
        // A fresh code is requested after the refusal, and the test enters this newer one.
        code = askCode("13800000301");
        controller.pause().resume();   // the user reads the SMS in another app
        enter(R.id.customDialogCodeEditText, code);
        TestSupport.waitFor(() -> "登陆成功!".equals(toast()));
        assertTrue(LoginUtil.checkIsLogin());
        assertEquals("13800000301", MyApplication.getInstance().getLoginInfo().phone);
    }

    @Test
    public void agreementAtFirstLogin() throws Exception {
        start();
        login("13800000302");
        // A first login shows the user-notice dialog. Refusing it keeps booking locked, so tapping
        // orderLayout brings the notice back.
        assertEquals("用户须知", dialogTitle());
        press(R.id.customDialogNegativeButton);
        click(R.id.orderLayout);
        assertEquals("用户须知", dialogTitle());
        press(R.id.customDialogPositiveButton);
        // Acceptance shows as the login's firstSignIn turning to "1"; only then does orderLayout
        // open the time picker.
        TestSupport.waitFor(() -> "1".equals(MyApplication.getInstance().getLoginInfo().firstSignIn));
        click(R.id.orderLayout);
        assertTrue(view(R.id.choonseTimeLayout).isShown());
    }

    @Test
    public void logInWithANumberWhoseSecondDigitIsNot358() throws Exception {
        start();
        // The second digit here is 7, outside 3, 5 and 8, and the login still goes through.
        login("17700000306");
        assertEquals("17700000306", MyApplication.getInstance().getLoginInfo().phone);
    }

    @Test
    public void addCarNumberThenTheBookingGoesAhead() throws Exception {
        // The user is created on the server with no car number, so the booking stops at the car
        // step.
        user("13800000303");
        start();
        login("13800000303");
        click(R.id.orderLayout);
        click(R.id.nextButton);
        click(R.id.secondNextButton);
        assertEquals("请添加车牌", toast());
        assertEquals("填写车牌", dialogTitle());
        // Five characters fall below the six-character minimum, which a toast reports.
        enter(R.id.customDialogEditText, "A1234");
        assertEquals("输入的车牌号不能小于6位！", toast());
        click(R.id.secondNextButton);
        // Lower-case input is typed; the assertions show it stored upper-cased with the 京 prefix,
        // as 京A30303.
        enter(R.id.customDialogEditText, "a30303");
        TestSupport.waitFor(() -> view(R.id.moreLayout).isShown());
        assertEquals("京A30303", text(R.id.carNumTextView));
        assertEquals("京A30303", MyApplication.getInstance().getLoginInfo().vehicleNo);
    }

    @Test
    public void bookSpaceShowsServersBooking() throws Exception {
        // Two car numbers give the car carousel a real choice. The returned token lets the test
        // query the server as this user.
        String token = user("13800000304", "京B30401", "京B30402");
        start();
        login("13800000304");
        click(R.id.orderLayout);
        choose(R.id.list_horizontal, "30 分钟后");
        click(R.id.nextButton);
        choose(R.id.timeLength_horizontal, "2 小时");
        click(R.id.upButton);   // back to the entry time: the screen offers a time again
        // The entry time is read again after going back, because the list may now offer a
        // different time. The final assertion compares against this re-read value.
        String entry = centre(R.id.list_horizontal);
        click(R.id.nextButton);
        choose(R.id.timeLength_horizontal, "2 小时");
        click(R.id.secondNextButton);
        choose(R.id.sure_horizontal, "京B30402");
        click(R.id.sureButton);
        TestSupport.waitFor(() -> view(R.id.moreLayout).isShown());
        // With the token, nearby parking also returns this user's booking under sprents, which the
        // screen must match.
        JSONObject booking = post(Setting.getNearbyParkingUrl(), "token", token, "longitude", "116.379", "latitude", "39.9546")
                .getJSONArray("sprents").getJSONObject(0);
        // The fee text is fixed at 12.00 for this two-hour booking, while the space code is read
        // from the booking.
        assertEquals("预约停车位 " + booking.getString("spaceCode") + " 费用 12.00 元", text(R.id.costTextView));
        assertTrue(text(R.id.getTimeTextView).endsWith(booking.getString("bookInDate")));
        assertTrue(text(R.id.outTimeTextView).endsWith(booking.getString("bookOutDate")));
        assertEquals("京B30402", text(R.id.carNumTextView));
        assertEquals(booking.getString("parkingName"), text(R.id.carParkingTextView));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Both dates are parsed to the minute. For example, created at 10:00 with bookInDate 10:30
        // gives 1,800,000 ms / 60000 = 30, which must read "30 分钟后".
        long minutes = (f.parse(booking.getString("bookInDate")).getTime() - f.parse(booking.getString("createDate")).getTime()) / 60000;
        assertEquals(entry, minutes + " 分钟后");
    }

    @Test
    public void cancelBooking() throws Exception {
        String token = user("13800000305", "京B30501");
        // Books directly on the server before launch, so after login the app finds the booking and
        // shows moreLayout straight away.
        post(Setting.getBookParkUrl(), "token", token, "vehicleNo", "京B30501", "bookInTime", "10", "parkingPeriod", "1", "parkingId", "1");
        start();
        login("13800000305");
        TestSupport.waitFor(() -> view(R.id.moreLayout).isShown());
        assertEquals("京B30501", text(R.id.carNumTextView));
        click(R.id.moreUpButton);
        TestSupport.waitFor(() -> "取消预约成功！".equals(toast()));
        assertFalse(view(R.id.moreLayout).isShown());
        assertTrue(view(R.id.orderLayout).isShown());
        // After the cancel the server reports sprentState "0" for this user, so the cancel reached
        // it and was not only shown on screen.
        assertEquals("0", post(Setting.getNearbyParkingUrl(), "token", token, "longitude", "116.379", "latitude", "39.9546")
                .getString("sprentState"));
    }

    @Test
    public void expiredTokenLogsOutAndShowsLoginDialog() throws Exception {
        LoginInfo saved = new LoginInfo();
        // The login is saved to preferences before launch with a token the server does not know,
        // so the app's first authorised request comes back as expired.
        saved.token = saved.userToken = "token-the-server-forgot";
        saved.phone = "13800000306";
        saved.firstSignIn = "1";
        LoginInfo.saveLoginInfo(RuntimeEnvironment.getApplication(), saved);
        start();
        TestSupport.waitFor(() -> dialogTitle().equals("登陆"));
        assertFalse(LoginUtil.checkIsLogin());
        assertEquals("登录已过期，请重新登录", toast());
    }

    @Test
    public void doubleBackExits() throws Exception {
        start();
        // The first back press only shows a toast and keeps the screen; the second one finishes
        // it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A worker thread's crash, as the process's handler meets it. */
    private static Dialog crash(String what) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        // The throw happens on a fresh thread, where nothing catches it, so it reaches the default
        // uncaught-exception handler.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(what);
        });
        worker.start();
        // join makes sure the thread has ended. The crash dialog comes later, so the wait compares
        // the latest dialog with the one noted before.
        worker.join();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a crash dialog's button on the dialog's own thread. */
    private static void press(Dialog d, int button) {
        View b = d.findViewById(button);
        // The click is posted through the button's view, so it runs on the thread that owns the
        // dialog rather than on the test thread.
        b.post(b::performClick);
    }

    @Test
    public void aCrashAsksToSendTheReportThenEndsTheApp() throws Exception {
        List<Throwable> ended = new CopyOnWriteArrayList<>();   // the handler the app replaced ends it
        // Installed before start, so the handler the app sets at launch sees this one as the one
        // it replaced. A throwable reaching the list means the app handed the crash on to end
        // itself.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> ended.add(e));
        start();
        // Destroying and relaunching checks that only one handler is chained: each crash below
        // reaches the list exactly once.
        controller.pause().stop().destroy();
        start();   // launched again: still one handler, its listener the new screen
        Dialog d = crash("first");
        assertEquals("很抱歉，程序出现异常，即将退出", toast());
        assertEquals("程序出现异常，是否发送错误报告帮助我们改进？", ((TextView) d.findViewById(R.id.DialogContentText)).getText().toString());
        // The crash text is stored under appExceptionValue in the app_config preferences before
        // the user answers the dialog.
        assertTrue(activity.getSharedPreferences(activity.getPackageName() + ".app_config", 0).getString("appExceptionValue", "").contains("first"));   // saved
        press(d, R.id.DialogButton1);   // 取消
        TestSupport.waitFor(() -> ended.size() == 1);
        // Cancel hands this very exception on to the chained handler.
        assertEquals("first", ended.get(0).getMessage());
        d = crash("second");
        press(d, R.id.DialogButton2);   // 发送: the upload address is empty, so the send fails, then the app ends
        TestSupport.waitFor(() -> ended.size() == 2);
        // A failed send shows the check-network toast, and no further dialog opens after the crash
        // dialog.
        assertEquals(activity.getString(R.string.lib_check_network), toast());
        assertEquals(d, ShadowDialog.getLatestDialog());
    }
}
