package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static sg.dravanix.desheng.TestSupport.views;
import static sg.dravanix.desheng.TestSupport.textView;

import android.app.Dialog;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.app.utils.Setting;

/** Publishing a lending (MyAddRentActivity, started by MyRentActivity's "发布车位" with no extras): what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class MyAddRentActivityTest {

    @Test
    public void theSpaceRowWaitsForTheSpacesAndSaysWhenThereAreNone() throws Exception {
        ServerUser user = ServerUser.login("13661000051").use();
        user.call(Setting.getRentalApplicationUrl(), "parkName", "无名路5号", "phone", user.phone, "userName", "张三"); // refused
        // queryPark is asked in onCreate; its answer waits for the main looper, which create() has already idled
        MyAddRentActivity add = Robolectric.buildActivity(MyAddRentActivity.class).create().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.carNumLayout).performClick();   // before queryPark has answered
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> !loading.isShowing());
        add.findViewById(R.id.carNumLayout).performClick();
        assertEquals("获取车位信息失败,或者暂无车位！", ShadowToast.getTextOfLatestToast());
    }

    /** picks a time of today on the picker the button opens (one before now gives now) */
    private static void pick(MyAddRentActivity add, int button, int hour, int minute) {
        add.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker time = views(dialog.getWindow().getDecorView(), TimePicker.class).get(0);
        time.setHour(hour);
        time.setMinute(minute);
        textView(dialog, "确定").performClick();
    }

    @Test
    public void refusesAnIncompleteOrOverlappingWindow() throws Exception {
        ServerUser user = ServerUser.login("13661000052").use();
        user.lend(user.approvedSpace("新街口头条6号"), 5);
        MyAddRentActivity add = Robolectric.buildActivity(MyAddRentActivity.class).setup().get();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        add.findViewById(R.id.wanCengButton).performClick();
        assertEquals("请选择车位", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.carNumLayout).performClick();
        textView(ShadowDialog.getLatestDialog(), "确定").performClick();
        pick(add, R.id.startTimeButton, 23, 59);                            // today 23:59
        pick(add, R.id.endTimeButton, 0, 0);                                // now, the earliest
        add.findViewById(R.id.wanCengButton).performClick();
        assertEquals("结束时间不能早于开始时间！", ShadowToast.getTextOfLatestToast());

        pick(add, R.id.startTimeButton, 0, 0);
        pick(add, R.id.endTimeButton, 23, 59);                              // over the lending's five minutes
        add.findViewById(R.id.wanCengButton).performClick();
        TestSupport.waitFor(() -> "该时间段与已发布的出租时间重叠".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }
}
