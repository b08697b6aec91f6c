/*
 * Tests the space list and the space application form, both reached from the settings hub. The
 * form checks name, phone and address on the screen, and then the server reviews the application.
 * The list is refreshed by pausing and resuming its controller. It then shows the result with its
 * colour, its code and, for a refusal, the reason.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;

/** "我的车位" and "新增车位": the user's space applications, from the hub. */
@RunWith(RobolectricTestRunner.class)
public class MyParkingSpaceActivityTest extends ScreenTest {

    /**
     * Returns the controller, not the activity, so the tests can pause and resume the list to
     * reload it.
     */
    static ActivityController<MyParkingSpaceActivity> openSpaces(String phone) throws Exception {
        MySettingActivity hub = MySettingActivityTest.openHub(phone);
        hub.findViewById(R.id.myCarLayout).performClick();
        return TestSupport.next(MyParkingSpaceActivity.class);
    }

    /** the top bar's "新增车位" */
    static MyAddNewParkingActivity openApply(MyParkingSpaceActivity spaces) {
        spaces.findViewById(R.id.topbarRightTextView).performClick();
        return TestSupport.next(MyAddNewParkingActivity.class).get();
    }

    static void submit(MyAddNewParkingActivity apply, String name, String phone, String address) {
        ((EditText) apply.findViewById(R.id.editTextNiceName)).setText(name);
        ((EditText) apply.findViewById(R.id.editTextPhone)).setText(phone);
        ((EditText) apply.findViewById(R.id.editTextAddress)).setText(address);
        apply.findViewById(R.id.wanCengButton).performClick();
    }

    /**
     * Always reads the first row, so it suits only lists of one application.
     */
    static TextView cell(ListView list, int id) {
        shadowOf(list).populateItems();
        return (TextView) list.getChildAt(0).findViewById(id);
    }

    @Test
    public void appliesForASpaceAndListsItWithItsState() throws Exception {
        ActivityController<MyParkingSpaceActivity> controller = openSpaces("13500000541");
        MyParkingSpaceActivity spaces = controller.get();
        View none = spaces.findViewById(R.id.noDataLayout);
        // A new user has no applications, so the empty view shows along with the toast.
        TestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        MyAddNewParkingActivity apply = openApply(spaces);
        submit(apply, "李四", "12345678901", "德胜街道12号");
        // "12345678901" has eleven digits, so it passes the length check and fails the number
        // format.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        submit(apply, "李四", "13812345678", "德胜街道12号");
        // The form closes once the server has accepted the application.
        TestSupport.waitFor(apply::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        controller.pause().resume(); // back on the list
        ListView list = spaces.findViewById(R.id.dataListView);
        // The new row arrives with the reply to the reload the resume started.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, none.getVisibility());
        TextView state = cell(list, R.id.parkingNameTextView);
        assertEquals("审核通过", state.getText().toString());
        // An approved application is shown in green, #6cbb57.
        assertEquals(Color.parseColor("#6cbb57"), state.getCurrentTextColor());
        assertTrue(cell(list, R.id.carNumTextView).getText().toString().startsWith("车位编号：G-"));
        assertEquals("李四", cell(list, R.id.userNameTextView).getText().toString());
        assertEquals("13812345678", cell(list, R.id.phoneTextView).getText().toString());
        assertEquals("德胜街道12号", cell(list, R.id.parkingSpaceNameTextView).getText().toString());
    }

    @Test
    public void checksTheFormAndListsARefusedApplicationWithItsReason() throws Exception {
        ActivityController<MyParkingSpaceActivity> controller = openSpaces("13500000542");
        MyAddNewParkingActivity apply = openApply(controller.get());
        // Each submit below breaks one field, and the toasts show the checks run name first, then
        // the phone, then the address.
        submit(apply, "", "13812345678", "火星路1号");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        submit(apply, "王五", "1381234567", "火星路1号");
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        submit(apply, "王五", "13812345678", "");
        assertEquals("请输入车位地址", ShadowToast.getTextOfLatestToast());
        // This submit differs from the one above only in the phone, and getting the same address
        // message shows that both numbers passed.
        submit(apply, "王五", "17712345678", "");                   // a 17x number is a phone number
        assertEquals("请输入车位地址", ShadowToast.getTextOfLatestToast());
        // Every refusal so far has left the form open.
        assertFalse(apply.isFinishing());

        submit(apply, "王五", "13812345678", "火星路1号"); // no car park there
        // The form still closes, because the refusal comes later, in the review, not on submit.
        TestSupport.waitFor(apply::isFinishing);
        controller.pause().resume();
        ListView list = controller.get().findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        TextView state = cell(list, R.id.parkingNameTextView);
        assertEquals("审核未通过", state.getText().toString());
        // A refused application is shown in red, with "--" in place of a code.
        assertEquals(Color.parseColor("#ff0000"), state.getCurrentTextColor());
        assertEquals("车位编号：--", cell(list, R.id.carNumTextView).getText().toString());
        // The row holding the remarks is made visible and carries the server's reason.
        assertEquals(View.VISIBLE, ((View) cell(list, R.id.remarksTextView).getParent()).getVisibility());
        assertEquals("未找到该停车场", cell(list, R.id.remarksTextView).getText().toString());
    }
}
