package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.config.UserConfig;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** "我的车牌": the user's plates, from the hub. */
@RunWith(RobolectricTestRunner.class)
public class MyCarNumActivityTest {

    static MyCarNumActivity openCars(String phone) throws Exception {
        MySettingActivity hub = MySettingActivityTest.openHub(phone);
        hub.findViewById(R.id.manageNotesLayout).performClick();
        return Robolectric.buildActivity(MyCarNumActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    static String row(ListView list, int n) {
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(n).findViewById(R.id.carNumTextView)).getText().toString();
    }

    /** the top bar's "添加", the plate typed into its dialog, "保存" */
    static void add(MyCarNumActivity cars, String typed) {
        cars.findViewById(R.id.topbarRightTextView).performClick();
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
        LoginInfo info = ServerLogin.as("13500000511");
        ServerLogin.post("/mobile/shareparking/addVehicleNo", "userTel", info.phone, "token", info.token, "vehicleNo", "京A11111");
        MyCarNumActivity cars = openCars("13500000511");
        ListView list = cars.findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("京A11111", row(list, 0));

        add(cars, "B222");
        assertEquals("输入的车牌号不能小于6位！", ShadowToast.getTextOfLatestToast());
        add(cars, "B22222");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("京B22222", row(list, 1));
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
}
