/*
 * Covers lending a parking space under Robolectric. A lender's space is applied for and approved
 * on the server, lent either through the hub, list and add screens or directly by ServerUser.lend,
 * and booked or paid for by a second user. The list, detail and income screens are then checked
 * against the server's data. Most tests prepare all server state before building a screen. Two
 * tests change the server after a screen has shown: one to check what a cancel does with a stale
 * row, the other to check that the list pages again on return. The last test calls the two
 * adapters directly, passing one row view back as convertView to show that fields of the previous
 * item are cleared.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.sg.app.fun.my.activity.ScreenSteps.row;
import static sg.dravanix.desheng.sg.app.fun.my.activity.ScreenSteps.text;
import static sg.dravanix.desheng.TestSupport.views;
import static sg.dravanix.desheng.TestSupport.next;
import static sg.dravanix.desheng.TestSupport.textView;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;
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
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyIncome;
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyRent;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOderList;
import sg.dravanix.desheng.sg.app.main.activity.AppImageBroswerActivity;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;

/** Lending a space: MySettingActivity → MyRentActivity → MyAddRentActivity, then the lending's orders and income. */
@RunWith(RobolectricTestRunner.class)
public class MyRentActivityTest extends ScreenTest {

    @Test
    public void lendsAnApprovedSpaceThatAnotherUserBooks() throws Exception {
        // The renter is logged in but never passed to use(), so the app keeps acting as the lender
        // below.
        ServerUser renter = ServerUser.login("13661000002");
        renter.call(Setting.getAddCarNumUrl(), "vehicleNo", "京N61002");
        ServerUser lender = ServerUser.login("13661000001").use();
        lender.call(Setting.getRentalApplicationUrl(), "parkName", "新街口北大街1号", "phone", "13661000001", "userName", "张三");
        TestSupport.main();
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();

        setting.findViewById(R.id.myRentLayout).performClick();
        ActivityController<MyRentActivity> rent = next(MyRentActivity.class);
        rent.get().findViewById(R.id.topbarRightTextView).performClick();
        // Pausing and stopping the list as leaving it would lets restart().resume() later run its
        // return path.
        rent.pause().stop();
        MyAddRentActivity add = next(MyAddRentActivity.class).get();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // queryPark answered

        add.findViewById(R.id.carNumLayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker holds at least two ListViews; the item at position 0 of the second one is
        // chosen.
        views(picker.getWindow().getDecorView(), ListView.class).get(1).performItemClick(null, 0, 0);
        textView(picker, "确定").performClick();
        String space = ((TextView) add.findViewById(R.id.selectSecondText)).getText().toString();
        // The chosen space reads as the car park name, a space and a code starting with G-; the
        // later substring(7) relies on that prefix being exactly seven characters long.
        assertTrue(space, space.startsWith("新街口停车场 G-"));
        add.findViewById(R.id.startTimeButton).performClick();
        textView(ShadowDialog.getLatestDialog(), "确定").performClick();       // now
        add.findViewById(R.id.endTimeButton).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // Tomorrow is used so that the end lies after the start set to now. Calendar.MONTH is
        // zero-based, which is also what DatePicker.updateDate takes.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        views(time.getWindow().getDecorView(), DatePicker.class).get(0)
                .updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        textView(time, "确定").performClick();
        add.findViewById(R.id.wanCengButton).performClick();
        // A successful publish closes the add screen, so finishing marks the reply as handled.
        TestSupport.waitFor(add::isFinishing);
        assertEquals("发布停车信息成功！", ShadowToast.getTextOfLatestToast());

        // All booking values are posted as strings; the renter books under the plate added at the
        // start.
        renter.call(Setting.getBookParkUrl(), "vehicleNo", "京N61002", "bookInTime", "180", "parkingPeriod", "2", "parkingId", "2");
        renter.park();
        // The first entry of the lender's rent orders gives the order id that the detail and
        // income rows must show.
        String order = renter.call(Setting.getMySpRentPicUrl(), "pageNum", "1").getJSONArray("mySpRents").getJSONObject(0).getString("id");
        rent.restart().resume();                                                // back on the list
        View row = row(rent.get(), 0);
        assertEquals("正在出租", text(row, R.id.parkingNameTextView));
        // substring(7) drops the seven-character park prefix; for example the selection "新街口停车场
        // G-01" leaves "G-01".
        assertEquals("车位编号： " + space.substring(7), text(row, R.id.codeNumTextView));
        // A lending that is being rented out shows no delete action.
        assertEquals(View.GONE, row.findViewById(R.id.deleteTextView).getVisibility());

        row.findViewById(R.id.moreTextView).performClick();
        MyRentDetailActivity detail = next(MyRentDetailActivity.class).get();
        View orderRow = row(detail, 1);                                         // under the header
        // The view ids do not name what they hold: the order id, the plate and the renter's phone
        // land in these three views.
        assertEquals(order, text(orderRow, R.id.userNameTextView));
        assertEquals("京N61002", text(orderRow, R.id.phoneTextView));
        assertEquals("13661000002", text(orderRow, R.id.rentPhoneTextView));
        assertEquals("入场", text(orderRow, R.id.startName));
        assertEquals("未结算", text(orderRow, R.id.getMoneyTextView));
        orderRow.findViewById(R.id.carStopImageView).performClick();
        // peekNextStartedActivity leaves the intent queued, so next(AppImageBroswerActivity.class)
        // can still build from it.
        Intent photo = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The photo address must be an http URL ending in /files/p followed by digits and .jpg, as
        // stored for the arrival photo.
        assertTrue(photo.getStringArrayExtra("urlArray")[0].matches("http://.*/files/p\\d+\\.jpg"));
        ViewPager pages = (ViewPager) next(AppImageBroswerActivity.class).get().findViewById(R.id.viewPager);
        // park() uploaded exactly one photo, so the browser has one page.
        assertEquals(1, pages.getAdapter().getCount());

        // The hub built at the start is still alive and opens the income screen for the same
        // lender.
        setting.findViewById(R.id.showMoneyLayout).performClick();
        View income = row(next(MyIncomeActivity.class).get(), 0);
        assertEquals("订单号: " + order, text(income, R.id.orderCodeView));
        assertEquals("新街口停车场", text(income, R.id.parkingNameTextView));
    }

    @Test
    public void cancelsAnOpenLending() throws Exception {
        ServerUser lender = ServerUser.login("13661000021").use();
        // A sixty-minute lending that nobody has booked yet shows as open on the list.
        lender.lend(lender.approvedSpace("新街口东街3号"), 60);
        TestSupport.main();
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        setting.findViewById(R.id.myRentLayout).performClick();
        MyRentActivity rent = next(MyRentActivity.class).get();
        View row = row(rent, 0);
        assertEquals("待出租", text(row, R.id.parkingNameTextView));

        row.findViewById(R.id.deleteTextView).performClick();
        // The right-hand text of the normal dialog confirms the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
        // row(rent, 0) is re-read on each try, because the refreshed list may hold a new view at
        // position 0.
        TestSupport.waitFor(() -> "已取消".equals(text(row(rent, 0), R.id.parkingNameTextView)));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Once cancelled, the row loses its delete action.
        assertEquals(View.GONE, row(rent, 0).findViewById(R.id.deleteTextView).getVisibility());
    }

    @Test
    public void cannotCancelALendingBookedSinceTheListShowedIt() throws Exception {
        ServerUser renter = ServerUser.login("13661000042");
        renter.call(Setting.getAddCarNumUrl(), "vehicleNo", "京N61042");
        ServerUser lender = ServerUser.login("13661000041").use();
        String lending = lender.lend(lender.approvedSpace("新街口外大街4号"), 600);
        TestSupport.main();
        // The list is built directly, with the lending still open on the server.
        MyRentActivity rent = Robolectric.buildActivity(MyRentActivity.class).setup().get();
        View row = row(rent, 0);
        assertEquals("待出租", text(row, R.id.parkingNameTextView));
        // The booking lands after the row has shown, so the row the user taps is out of date.
        renter.call(Setting.getBookParkUrl(), "vehicleNo", "京N61042", "bookInTime", "60", "parkingPeriod", "2", "parkingId", "2");

        row.findViewById(R.id.deleteTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
        // The server refuses to cancel a lending that is now booked.
        TestSupport.waitFor(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
        // The server still holds the same lending, now in the renting state.
        JSONObject stillLent = lender.call(Setting.getMyLendUrl(), "pageNo", "1", "pageVolume", "10").getJSONArray("myLend").getJSONObject(0);
        assertEquals(lending, stillLent.getString("outId"));
        assertEquals("正在出租", stillLent.getString("spaceState"));
    }

    @Test
    public void eachOrderOfALendingShowsItsOwnRenter() throws Exception {
        ServerUser lender = ServerUser.login("13661000071").use();
        String lending = lender.lend(lender.approvedSpace("新街口后街7号"), 600);
        ServerUser early = ServerUser.login("13661000072");           // no name, booked and cancelled
        early.call(Setting.getAddCarNumUrl(), "vehicleNo", "京N61072");
        ServerUser late = ServerUser.login("13661000073");            // named, parked and paid
        late.call(Setting.getAddCarNumUrl(), "vehicleNo", "京N61073");
        late.call(Setting.getModifyPhotoUrl(), "userName", "李四");
        // Three rounds of booking with bookInTime 0 and cancelling at once give three unpaid
        // orders from the unnamed renter.
        for (int i = 0; i < 3; i++) {
            early.call(Setting.getBookParkUrl(), "vehicleNo", "京N61072", "bookInTime", "0", "parkingPeriod", "1", "parkingId", "2");
            early.call(Setting.getCancelCurrentBookParkUrl());
        }
        // Three paid parkings by the named renter add three more orders, six in all.
        for (int i = 0; i < 3; i++) {
            late.parkAndPay("2", "京N61073");
        }
        // The lending is cancelled before the detail opens, so no more orders can join it.
        lender.call(Setting.getCancelRentOutUrl(), "outId", lending);
        TestSupport.main();
        MyRentDetailActivity detail = Robolectric.buildActivity(MyRentDetailActivity.class,
                new Intent().putExtra("outId", lending)).setup().get();
        // Waits until the detail's reply has filled at least two rows.
        row(detail, 1);

        ListView list = (ListView) detail.findViewById(R.id.dataListView);
        // Row 0 is the header, so the six orders end at position 6. Each try scrolls half a screen
        // until that row is visible.
        TestSupport.waitFor(() -> {                                      // scrolled down to the oldest order
            list.scrollListBy(list.getHeight() / 2);
            return list.getLastVisiblePosition() == 6;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position > 0) {
                // The assertion expects the named renter's three later orders at positions 1 to 3
                // and empty names at positions 4 to 6.
                assertEquals("row " + position, position <= 3 ? "李四" : "",
                        text(list.getChildAt(i), R.id.parkingSpaceNameTextView));
            }
        }
    }

    /** lends the space for an hour and takes it back, so that the next lending may take its time */
    private static void lendAndCancel(ServerUser lender, String space, int times) throws Exception {
        // Each round lends for sixty minutes and cancels at once by the returned outId; times 9
        // leaves nine cancelled lendings.
        for (int i = 0; i < times; i++) {
            lender.call(Setting.getCancelRentOutUrl(), "outId", lender.lend(space, 60));
        }
    }

    @Test
    public void pagesAgainWhenTheListIsFullOnReturn() throws Exception {
        ServerUser lender = ServerUser.login("13661000081").use();
        String space = lender.approvedSpace("新街口西街8号");
        // Nine lendings fit in one page of ten, so the first load holds them all.
        lendAndCancel(lender, space, 9);
        TestSupport.main();
        ActivityController<MyRentActivity> rent = Robolectric.buildActivity(MyRentActivity.class).setup();
        ListView list = (ListView) rent.get().findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getCount() == 9);                   // all of it: no more pages

        // Two more raise the server's count to eleven while the list still shows nine.
        lendAndCancel(lender, space, 2);
        rent.pause().resume();                                              // back on the list: ten a page again
        TestSupport.waitFor(() -> list.getCount() == 10);
        // A push up asks for page two, which holds only the eleventh entry; the footer then
        // disappears because nothing is left.
        MyOrderActivityTest.pushUp(rent.get());
        TestSupport.waitFor(() -> list.getCount() == 11 && list.getFooterViewsCount() == 0);
    }

    @Test
    public void reusedLendingAndIncomeRowsKeepNothingOfTheRowBefore() {
        MainTabActivity main = TestSupport.main().get();
        BeanMyCarNumDatasList coded = new BeanMyCarNumDatasList(), uncoded = new BeanMyCarNumDatasList();
        coded.spaceCode = "G-01";
        AdapterMyRent lendings = new AdapterMyRent(main, new ArrayList<>(Arrays.asList(coded, uncoded)), null);
        // The row built for position 0 carries G-01 and is passed back as convertView for position
        // 1, whose bean has no code; the text must come back empty.
        assertEquals("", text(lendings.getView(1, lendings.getView(0, null, null), null), R.id.codeNumTextView));

        BeanMyOderList paid = new BeanMyOderList(), bare = new BeanMyOderList();
        paid.startDate = "2026-12-01 10:00";
        paid.endDate = "2026-12-01 12:00";
        paid.uMoney = "5.00";
        paid.payState = "已完成";
        AdapterMyIncome income = new AdapterMyIncome(main, new ArrayList<>(Arrays.asList(paid, bare)), null);
        // The same reuse is checked on the income adapter: the paid item's times, money and type
        // icon must not carry over to the bare item.
        View row = income.getView(1, income.getView(0, null, null), null);
        assertEquals("", text(row, R.id.startTimeView));
        assertEquals("", text(row, R.id.endTimeView));
        assertEquals("", text(row, R.id.totalMoneyTextView));
        assertNull(((ImageView) row.findViewById(R.id.typeImageView)).getDrawable());
    }
}
