/*
 * Drives the plate screen against the server: a user first gets plates through direct server
 * calls, the screen is opened from the settings hub, and plates are then added and deleted through
 * its dialogs. After each change the tests check that three copies agree: the list adapter, the
 * login stored under "appLoginInfo", and the application's in-memory login. The second test covers
 * the refusals: input the screen rejects itself, a duplicate the server rejects, the cap on
 * plates, and a booked plate that cannot be deleted.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.config.UserConfig;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** "我的车牌": the user's plates, from the hub. */
@RunWith(RobolectricTestRunner.class)
public class MyCarNumActivityTest extends ScreenTest {

    /**
     * Taps the hub row with id manageNotesLayout; the controller that TestSupport.next returns is
     * for the plate screen this starts.
     */
    static MyCarNumActivity openCars(String phone) throws Exception {
        MySettingActivity hub = MySettingActivityTest.openHub(phone);
        hub.findViewById(R.id.manageNotesLayout).performClick();
        return TestSupport.next(MyCarNumActivity.class).get();
    }

    static String row(ListView list, int n) {
        // Lays the rows out so that getChildAt can find them; n must index a row this populates.
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(n).findViewById(R.id.carNumTextView)).getText().toString();
    }

    /** the top bar's "添加", the plate typed into its dialog, "保存" */
    static void add(MyCarNumActivity cars, String typed) {
        cars.findViewById(R.id.topbarRightTextView).performClick();
        // The latest dialog Robolectric recorded is taken as the plate dialog, so the tap must
        // have opened one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.customDialogEditText)).setText(typed);
        d.findViewById(R.id.customDialogPositiveButton).performClick();
    }

    /** the login saved for the next start of the app */
    static LoginInfo saved() {
        return LoginInfo.parseLoginInfo(UserConfig.getConfigString(MyApplication.getInstance(), "appLoginInfo", ""));
    }

    @Test
    public void listsAddsAndDeletesCarsAndTheSavedLoginFollows() throws Exception {
        ServerUser.login("13500000511").call(Setting.getAddCarNumUrl(), "vehicleNo", "京A11111");
        MyCarNumActivity cars = openCars("13500000511");
        ListView list = cars.findViewById(R.id.dataListView);
        // Rows arrive with a server reply, so the adapter can still be null here; the null check
        // keeps the wait from throwing.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("京A11111", row(list, 0));

        add(cars, "B222");
        // Four characters are under the six the screen asks for, so the toast is read at once,
        // with no wait.
        assertEquals("输入的车牌号不能小于6位！", ShadowToast.getTextOfLatestToast());
        add(cars, "B22222");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // The screen puts 京 in front of what was typed, so "B22222" is listed as "京B22222".
        assertEquals("京B22222", row(list, 1));
        // The stored login joins the plates with commas in list order and keeps their count as a
        // string.
        assertEquals("京A11111,京B22222", saved().vehicleNo);
        assertEquals("2", saved().vehicleNoNum);

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除这个车牌么?",
                ((TextView) confirm.findViewById(R.id.normalDialogContentTextView)).getText().toString());
        confirm.findViewById(R.id.normalDialogRightTextView).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("京B22222", row(list, 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("京B22222", saved().vehicleNo);
        assertEquals("1", saved().vehicleNoNum);
        assertEquals("京B22222", MyApplication.getInstance().getLoginInfo().vehicleNo);
    }

    @Test
    public void refusedPlatesAreToldAndABookedCarStays() throws Exception {
        ServerUser user = ServerUser.login("13500000512");
        // Seven plates, 京D00001 to 京D00007, are added on the server, one below the cap reached
        // further down.
        for (int n = 1; n <= 7; n++) {
            user.call(Setting.getAddCarNumUrl(), "vehicleNo", "京D0000" + n);
        }
        // The booking is for 京D00001, the first row, which is why deleting that row is refused
        // later.
        user.call(Setting.getBookParkUrl(), "parkingId", "2", "vehicleNo", "京D00001", "bookInTime", "10", "parkingPeriod", "1");
        MyCarNumActivity cars = openCars("13500000512");
        ListView list = cars.findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);

        add(cars, "D-0001");
        // The plate is six characters long, so it passes the length check, but the hyphen fails
        // the screen's character check.
        assertEquals("输入的车牌号不能包含汉子，特殊符号等！", ShadowToast.getTextOfLatestToast());
        add(cars, "D00002"); // the server refuses a plate already added, and the dialog opens again
        // This toast comes only with the server's reply, so the test waits for it.
        TestSupport.waitFor(() -> "该车牌已添加".equals(ShadowToast.getTextOfLatestToast()));
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("填写车牌", ((TextView) again.findViewById(R.id.customDialogTitleTextView)).getText().toString());
        again.findViewById(R.id.customDialogNegativeButton).performClick();

        add(cars, "D00008");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 8);
        // With eight plates listed, a tap on the top bar shows the refusal straight away.
        cars.findViewById(R.id.topbarRightTextView).performClick();
        assertEquals("您不能继续添加车牌了!", ShadowToast.getTextOfLatestToast());

        // the booked car can't be deleted: the server refuses and the list keeps it
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
        // The confirm tap shows a progress dialog, so waiting for it to close is waiting for the
        // server's answer.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        // All eight rows remain, and the booked plate is still first.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("京D00001", row(list, 0));
        assertEquals("8", saved().vehicleNoNum);
    }
}
