/*
 * Tests for leave requests across QingJiaActivity and QingJiaSureActivity. The first test finds a
 * pending request by child name, opens its detail through the row's detail icon, and confirms it.
 * Confirming starts QingJiaActivity again, and the new list shows the status changed; the test
 * then deletes a different request by long press and a dialog. The second test opens the confirm
 * screen directly with a leaveId that matches no request. It checks that confirming fails: no
 * activity is started and a toast gives the reason.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.clickInDialog;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.column;
import static sg.dravanix.desheng.TestSupport.login;
import static sg.dravanix.desheng.TestSupport.next;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.rows;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.start;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.text;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.http.ApiClient;

/** Leave requests: QingJiaActivity ⇄ QingJiaSureActivity. */
@RunWith(RobolectricTestRunner.class)
public class QingJiaActivityTest {

    @Test
    public void requestIsConfirmedAndAnotherDeleted() throws Exception {
        login(Kinder.TEACHER);
        QingJiaActivity leaves = start(QingJiaActivity.class, new Intent()).get();
        ListView list = (ListView) leaves.findViewById(R.id.qingJiaListView);
        TestSupport.waitFor(() -> column(list, R.id.qingJiaName).contains("赵小亮"));
        // Rows are located by the child's name rather than by a fixed position, so the server's
        // row order does not matter.
        View row = rows(list).get(column(list, R.id.qingJiaName).indexOf("赵小亮"));
        assertEquals("待确认", text(row, R.id.qingJiastatus));

        row.findViewById(R.id.detailsImg).performClick();
        QingJiaSureActivity sure = next(QingJiaSureActivity.class).get();
        ListView detail = (ListView) sure.findViewById(R.id.qingJiaSureListView);
        TestSupport.waitFor(() -> detail.getAdapter() != null);
        View shown = rows(detail).get(0);
        assertEquals("赵小亮", text(shown, R.id.qingJiaSureName));
        assertEquals("大一班", text(shown, R.id.qingJiaSureClass));
        assertEquals("赵刚", text(shown, R.id.qingJiaSurePeople));
        assertEquals("父亲", text(shown, R.id.qingJiaSureGuanXi));
        assertEquals("感冒发烧，在家休息", text(shown, R.id.qingJiaSureYuanYin));
        sure.findViewById(R.id.topbarRightTextView).performClick();                 // 确认
        // peekNextStartedActivity leaves the intent in place, so next(QingJiaActivity.class) below
        // can still take it.
        TestSupport.waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
        assertEquals(1, detail.getAdapter().getCount());                            // the confirm reply is no second row

        QingJiaActivity again = next(QingJiaActivity.class).get();
        ListView list2 = (ListView) again.findViewById(R.id.qingJiaListView);
        TestSupport.waitFor(() -> column(list2, R.id.qingJiaName).contains("赵小亮"));
        assertEquals("已确认", text(rows(list2).get(column(list2, R.id.qingJiaName).indexOf("赵小亮")), R.id.qingJiastatus));

        int other = column(list2, R.id.qingJiaName).indexOf("刘小刚");
        // The long-click listener is called directly with that row's view, passing its index as
        // both position and id.
        list2.getOnItemLongClickListener().onItemLongClick(list2, rows(list2).get(other), other, other);
        clickInDialog("确定");
        TestSupport.waitFor(() -> ShadowToast.showedToast("删除成功！"));
        TestSupport.waitFor(() -> !column(list2, R.id.qingJiaName).contains("刘小刚"));
        // Only the deleted request leaves; the other rows stay.
        assertFalse(column(list2, R.id.qingJiaName).isEmpty());
    }

    @Test
    public void requestNoLongerThereShowsNothingAndIsNotConfirmed() throws Exception {
        login(Kinder.TEACHER);
        // The request id reaches the confirm screen through the leaveId extra.
        QingJiaSureActivity sure = start(QingJiaSureActivity.class, new Intent().putExtra("leaveId", "999999")).get();
        TestSupport.waitFor(() -> sure.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        sure.findViewById(R.id.topbarRightTextView).performClick();                 // 确认: refused
        TestSupport.waitFor(ApiClient.mContextMap::isEmpty);
        // Once the request has finished, the main looper is idled so the reply's UI work has run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(sure).getNextStartedActivity());                         // stays on the request
        assertEquals("请假记录不存在", ShadowToast.getTextOfLatestToast());                // and says why
    }
}
