/*
 * Tests the order list screen and how it loads further pages. A helper gives a user eleven
 * cancelled orders through server calls, then opens the list from a freshly built hub, where ten
 * arrive first. pushUp drags the list's swipe layout upward from the last row to ask for the next
 * page. The tests check that the eleventh order arrives, that a further push gets the no-more-data
 * toast, and that a refused load can be repeated. A last test checks that the order adapter clears
 * a reused row.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.sg.app.fun.my.activity.ScreenSteps.row;
import static sg.dravanix.desheng.sg.app.fun.my.activity.ScreenSteps.text;
import static sg.dravanix.desheng.TestSupport.next;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyOrder;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOderList;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** The user's parking orders: MySettingActivity → MyOrderActivity, ten a page, more on a push up. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends ScreenTest {

    /** pushes the list up from its last row, as a finger does to load more */
    static void pushUp(Activity orders) {
        ListView list = (ListView) orders.findViewById(R.id.dataListView);
        // The drag starts with the last row in view, as a finger at the end of the list would; the
        // 200 ms idle runs the scroll before the touches.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View layout = orders.findViewById(R.id.swipeLayout);
        long t = SystemClock.uptimeMillis();
        // Down at y 600, moves to 500 and then 300, up at 300, all at x 100: a 300 pixel upward
        // drag, with every event stamped with the same time t.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_UP, 300}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** a user logged in with eleven orders, booked and cancelled on the main screen, on the order list */
    private static MyOrderActivity elevenOrders(ServerUser user, String car) throws Exception {
        user.use().call(Setting.getAddCarNumUrl(), "vehicleNo", car);
        JSONArray parks = user.call(Setting.getNearbyParkingUrl(), "longitude", "116.3796", "latitude", "39.9552").getJSONArray("parkings");
        String park = null;
        // Takes the first car park in the reply that has a free space; if none has one,
        // getJSONObject runs past the end and throws a JSONException.
        for (int i = 0; park == null; i++) {
            if (parks.getJSONObject(i).getInt("spaceIdleCount") > 0) {
                park = parks.getJSONObject(i).getString("parkingId");
            }
        }
        // Each booking is cancelled at once, which leaves one cancelled order per pass; eleven is
        // one more than a page of ten.
        for (int i = 0; i < 11; i++) {
            user.call(Setting.getBookParkUrl(), "vehicleNo", car, "bookInTime", "0", "parkingPeriod", "1", "parkingId", park);
            user.call(Setting.getCancelCurrentBookParkUrl());
        }
        // The hub is built only after the orders exist, and its row with id manageFamilyLayout
        // opens the order list.
        TestSupport.main();
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        setting.findViewById(R.id.manageFamilyLayout).performClick();
        MyOrderActivity orders = next(MyOrderActivity.class).get();
        // The returned row is not used; the tests read the list's count right after, relying on
        // this call to have waited for the first page.
        row(orders, 0);
        return orders;
    }

    @Test
    public void pagesPastTenOrders() throws Exception {
        MyOrderActivity orders = elevenOrders(ServerUser.login("13661000031"), "京N61031");
        ListView list = (ListView) orders.findViewById(R.id.dataListView);
        assertEquals(10, list.getCount());
        assertEquals("已取消", text(row(orders, 0), R.id.typeTextView));

        pushUp(orders);
        // Waiting on the footer count as well makes sure the load has ended, not only that the row
        // arrived.
        TestSupport.waitFor(() -> list.getCount() == 11 && list.getFooterViewsCount() == 0);
        pushUp(orders);
        // The third page is empty, so the push ends in the no-more-data toast and the count stays
        // 11.
        TestSupport.waitFor(() -> orders.getString(R.string.no_data_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getCount());
    }

    @Test
    public void aLoadMoreThatFailedCanBeTriedAgain() throws Exception {
        ServerUser user = ServerUser.login("13661000032");
        MyOrderActivity orders = elevenOrders(user, "京N61032");
        ListView list = (ListView) orders.findViewById(R.id.dataListView);
        LoginInfo expired = MyApplication.getInstance().getLoginInfo();
        // The stored token is replaced so that the server refuses the next page.
        expired.token = "expired";
        LoginInfo.saveLoginInfo(orders, expired);
        pushUp(orders);
        TestSupport.waitFor(() -> list.getFooterViewsCount() == 0);   // refused: the footer goes

        user.use();                                                    // logged in again
        pushUp(orders);
        // The retry still brings the eleventh order, so the refused push did not use up the second
        // page.
        TestSupport.waitFor(() -> list.getCount() == 11 && list.getFooterViewsCount() == 0);
    }

    @Test
    public void aReusedRowKeepsNothingOfTheOrderBefore() {
        BeanMyOderList paid = new BeanMyOderList(), free = new BeanMyOderList();
        paid.parkName = "新街口停车场";
        paid.id = "1001";
        paid.spaceCode = "G-01";
        paid.vehicleNo = "京N61033";
        paid.inDate = "2026-12-01 10:00";
        paid.outDate = "2026-12-01 12:00";
        paid.payState = free.payState = "已完成";
        paid.totalMoney = "12.50";
        // The second bean has a total of "0" and every other field left null except its state.
        free.totalMoney = "0";
        AdapterMyOrder adapter = new AdapterMyOrder(TestSupport.main().get(), new ArrayList<>(Arrays.asList(paid, free)), null);
        // Row 0's view is passed back for position 1, so the adapter refills a view that still
        // holds the paid order; only the shared state may keep its text, and the zero total shows
        // as empty.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        for (int id : new int[] {R.id.parkingNameTextView, R.id.orderCodeView, R.id.rspaceCodeView, R.id.carNumTimeView,
                R.id.startTimeView, R.id.endTimeView, R.id.totalMoneyTextView}) {
            assertEquals("", text(row, id));
        }
        assertEquals("已完成", text(row, R.id.typeTextView));
    }
}
