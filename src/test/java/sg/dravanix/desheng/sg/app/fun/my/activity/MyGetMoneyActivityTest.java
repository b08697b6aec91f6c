/*
 * Tests the withdrawal form and its history against the server. A helper earns a lender a 5.00
 * balance: a second user parks on the lender's space and pays, then the helper opens the settings
 * hub. The form is reached from the hub, so it receives the balance the hub read. The tests check
 * the amount limit on the screen and on the server, the balance the hub shows after a withdrawal,
 * and the history row that the withdrawal leaves. A last test checks that the history adapter
 * clears a reused row.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static sg.dravanix.desheng.sg.app.fun.my.activity.ScreenSteps.row;
import static sg.dravanix.desheng.sg.app.fun.my.activity.ScreenSteps.text;
import static sg.dravanix.desheng.TestSupport.next;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.sg.app.fun.my.adapter.AdapterMyGetMoneyHistory;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOderList;

/** Withdrawing income: MySettingActivity → MyGetMoneyActivity (with the balance) → MyGetMoneyHistoryActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyGetMoneyActivityTest extends ScreenTest {

    /**
     * The settings of a lender whose space the renter parked on and paid 5.00 for (新街口: 5 yuan an
     * hour); the lender then withdraws the lending, so that no later booking lands on it.
     */
    private static MySettingActivity earnAndOpenSettings(String lenderPhone, String renterPhone, String car) throws Exception {
        // The renter is given the plate it parks under below.
        ServerUser renter = ServerUser.login(renterPhone);
        renter.call(Setting.getAddCarNumUrl(), "vehicleNo", car);
        // Only the lender calls use(), so the hub built below shows the lender's balance, not the
        // renter's.
        ServerUser lender = ServerUser.login(lenderPhone).use();
        String lending = lender.lend(lender.approvedSpace("新街口南大街2号"), 120);
        renter.parkAndPay("2", car);
        lender.call(Setting.getCancelRentOutUrl(), "outId", lending);
        TestSupport.main();
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        TextView balance = (TextView) setting.findViewById(R.id.showTextView);
        // The balance text fills in after a server reply; waiting for exactly "5.00" also confirms
        // that one paid hour at 5 yuan reached the lender.
        TestSupport.waitFor(() -> balance.getText().toString().equals("5.00"));
        return setting;
    }

    /**
     * Fills in name, card number and amount, then taps submit; the card number goes in the field
     * with id editTextPhone, and the history later lists it as the bank card number.
     */
    private static void fill(MyGetMoneyActivity form, String money) {
        ((EditText) form.findViewById(R.id.editTextNiceName)).setText("张三");
        ((EditText) form.findViewById(R.id.editTextPhone)).setText("6222020200112233");
        ((EditText) form.findViewById(R.id.editTextMoney)).setText(money);
        form.findViewById(R.id.wanCengButton).performClick();
    }

    @Test
    public void withdrawsWithinTheBalanceAndSeesItInTheHistory() throws Exception {
        MySettingActivity setting = earnAndOpenSettings("13661000011", "13661000012", "京N61012");
        setting.findViewById(R.id.getMoneyLayout).performClick();
        MyGetMoneyActivity form = next(MyGetMoneyActivity.class).get();
        // The form shows, as its ceiling, the balance the hub passed on.
        assertEquals("提现金额(最高提现：5.00 ￥)", ((TextView) form.findViewById(R.id.mostMoney)).getText().toString());

        fill(form, "6");
        // 6 is above 5.00, so the form refuses at once and stays open.
        assertEquals("超出可提现金额!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // 3.5 is within the balance, and the form closes only after the server accepts it.
        fill(form, "3.5");
        TestSupport.waitFor(form::isFinishing);
        assertEquals("申请提现成功!", ShadowToast.getTextOfLatestToast());
        TextView balance = (TextView) setting.findViewById(R.id.showTextView);
        // 5.00 minus 3.50 leaves 1.50, which the hub shows without being reopened.
        TestSupport.waitFor(() -> balance.getText().toString().equals("1.50"));

        setting.findViewById(R.id.getMoneyLayout).performClick();
        next(MyGetMoneyActivity.class).get().findViewById(R.id.topbarRightTextView).performClick();
        View withdrawal = row(next(MyGetMoneyHistoryActivity.class).get(), 0);
        // The amount typed as "3.5" is listed with two decimals.
        assertEquals("￥ 3.50", text(withdrawal, R.id.totalMoneyTextView));
        assertEquals("银行卡号： 6222020200112233", text(withdrawal, R.id.rspaceCodeView));
        assertEquals("待转账", text(withdrawal, R.id.typeTextView));
    }

    @Test
    public void refusesWhenTheBalanceDoesNotCoverIt() throws Exception {
        ServerUser user = ServerUser.login("13661000061").use();   // no income: the server's balance is 0.00
        // Built straight from an Intent, the form takes its ceiling from the "mPrice" extra alone,
        // so each case below sets the balance the form sees.
        MyGetMoneyActivity empty = Robolectric.buildActivity(MyGetMoneyActivity.class,
                new Intent().putExtra("mPrice", "0.00")).setup().get();
        fill(empty, "1");
        // A ceiling of 0.00 gets its own message, which is read at once without waiting.
        assertEquals("暂无可体现金额!", ShadowToast.getTextOfLatestToast());

        // the settings read 5.00 before the balance went elsewhere
        MyGetMoneyActivity stale = Robolectric.buildActivity(MyGetMoneyActivity.class,
                new Intent().putExtra("mPrice", "5.00")).setup().get();
        fill(stale, "3");
        // This text lacks the "!" of the screen's own message, so matching it exactly shows the
        // refusal came from the server, whose balance is 0.00.
        TestSupport.waitFor(() -> "超出可提现金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.isFinishing());
        // The server recorded no application for the refused request.
        assertEquals(0, user.call(Setting.getMyListApplicationUrl(), "pageNo", "1", "pageVolume", "10")
                .getJSONArray("myListApplication").length());
    }

    @Test
    public void aReusedHistoryRowKeepsNothingOfTheWithdrawalBefore() {
        BeanMyOderList shown = new BeanMyOderList(), bare = new BeanMyOderList();
        shown.createDate = "2026-12-01 10:00";
        shown.money = "3.50";
        shown.orderState = "待转账";
        // Both beans share one adapter, and every field of the second is null.
        AdapterMyGetMoneyHistory adapter = new AdapterMyGetMoneyHistory(TestSupport.main().get(), new ArrayList<>(Arrays.asList(shown, bare)), null);
        // Row 0's view is passed back for position 1, so the adapter refills a view that still
        // shows the first withdrawal, as a ListView does when scrolling.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", text(row, R.id.startTimeView));
        assertEquals("", text(row, R.id.totalMoneyTextView));
        assertEquals("", text(row, R.id.typeTextView));
    }
}
