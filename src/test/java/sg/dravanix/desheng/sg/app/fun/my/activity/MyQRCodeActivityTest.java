/*
 * Drives the payment-voucher screen under Robolectric. One test first books, parks and pays for a
 * car on the server through ServerUser, then opens the screen from the main screen's certificate
 * icon and reads its filled-in fields. The other opens the screen for a user with no payment and
 * expects the empty layout. The server-side steps in parkAndPay must all finish before
 * openVoucher, because the assertions expect the paid parking to exist already.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;
import sg.dravanix.desheng.app.utils.Setting;

/** "支付凭证": the last payment voucher, from the main screen's certificate icon. */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest extends ScreenTest {

    /** the main screen's certificate icon, for the login the app holds */
    static MyQRCodeActivity openVoucher() {
        // TestSupport.next is expected to pick up the MyQRCodeActivity that this click started.
        TestSupport.main().get().findViewById(R.id.certificateImageView).performClick();
        return TestSupport.next(MyQRCodeActivity.class).get();
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    static String text(MyQRCodeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** a parking booked, photographed on arrival and paid by Alipay, the payment service notifying the server */
    static void parkAndPay(ServerUser u, String car) throws Exception {
        // The car is registered to the user first, so the booking below can name it.
        u.call(Setting.getAddCarNumUrl(), "vehicleNo", car);
        u.call(Setting.getBookParkUrl(), "parkingId", "1", "vehicleNo", car, "bookInTime", "10", "parkingPeriod", "1");
        u.park();
        // The reply is discarded; only the call's effect on the server matters to this flow.
        u.call(Setting.getCurrentParkFinalMoneyUrl());
        // The order string is URL-decoded before the regex reads it. The key "total_fee " is
        // posted with its trailing space exactly as written.
        String order = URLDecoder.decode(ServerUser.plain(Setting.getalipayUrl(), "userTel", u.phone, "total_fee ", "6.00"), "UTF-8");
        // Captures the quoted value after out_trade_no; for "out_trade_no":"T1" the group is T1.
        Matcher m = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"").matcher(order);
        // The result of find is not checked; without a match, group(1) throws
        // IllegalStateException and the test fails there.
        m.find();
        // The notify address is the pay address with "/pay" replaced by "/notify", so a URL ending
        // in /pay becomes one ending in /notify; the server must answer with the bare word
        // success.
        assertEquals("success", ServerUser.plain(Setting.getalipayUrl().replace("/pay", "/notify"), "out_trade_no", m.group(1),
                "trade_status", "TRADE_SUCCESS"));
    }

    @Test
    public void showsTheLastPaidParking() throws Exception {
        parkAndPay(ServerUser.login("13500000531").accept().use(), "京C33333");
        MyQRCodeActivity voucher = openVoucher();
        View have = voucher.findViewById(R.id.haveDataLayout);
        // The screen fills in after the reply arrives, so the test waits rather than reading at
        // once.
        TestSupport.waitFor(() -> have.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, voucher.findViewById(R.id.noDataLayout).getVisibility());
        // Matches the 6.00 total_fee paid in parkAndPay, shown with a leading minus.
        assertEquals("- 6.00", text(voucher, R.id.costMoneyTextView));
        assertEquals("支付宝", text(voucher, R.id.payTypeTextView));
        assertEquals("京C33333", text(voucher, R.id.rentCarNoTextView));
        // Paid right after parking, so the stay counts as zero hours and zero minutes.
        assertEquals("0 小时 0 分钟", text(voucher, R.id.outTimeTextView));
        // Only non-emptiness is checked, because both dates come from the current time.
        assertFalse(text(voucher, R.id.startDateTextView).isEmpty());
        assertFalse(text(voucher, R.id.endDateTextView).isEmpty());
    }

    @Test
    public void showsNoDataForAUserWithNone() throws Exception {
        // This user is logged in and accepted but never parks, so the server holds no voucher for
        // it.
        ServerUser.login("13500000532").accept().use();
        MyQRCodeActivity voucher = openVoucher();
        View none = voucher.findViewById(R.id.noDataLayout);
        TestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, voucher.findViewById(R.id.haveDataLayout).getVisibility());
    }
}
