/*
 * Robolectric tests for PhoneBookActivity after a login. The first test checks the default class
 * and its children, switches class through the popup list, filters by a search term, and checks
 * that the call icon starts a dial intent for the row's number. The other two tests log in as a
 * user without classes and check the empty-state layout. One gets that state from the server's
 * answer and the other from a reply fed straight to RequestComplete. Lists fill asynchronously, so
 * every check on them waits with TestSupport.waitFor instead of asserting right after an action.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.column;
import static sg.dravanix.desheng.TestSupport.login;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.rows;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.start;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.text;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.http.ApiClient;

/** The phone book: children of a class, the class chosen from the popup, search by name, the call button. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookActivityTest {

    @Test
    public void listsAClassAndFindsAChildByNameInAnother() throws Exception {
        login(Kinder.TEACHER);
        PhoneBookActivity book = start(PhoneBookActivity.class, new Intent()).get();
        ListView list = (ListView) book.findViewById(R.id.testListView);
        // Wait for the default class's three children to be loaded; reading the name column
        // earlier would see an unfilled adapter.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("大一班", text(book.getWindow().getDecorView(), R.id.phoneBookClass));
        assertEquals(Arrays.asList("李小明", "张小红", "赵小亮"), column(list, R.id.tv_name));

        book.findViewById(R.id.phoneBookClass).performClick();
        // The class chooser is a PopupWindow outside the activity's view tree, so it is reached
        // through the application shadow's latest popup.
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lvGroups);
        // Position 1 is the second class; the row view, position and id are all passed for that
        // row.
        classes.performItemClick(rows(classes).get(1), 1, 1);                       // 中二班
        assertEquals("中二班", text(book.getWindow().getDecorView(), R.id.phoneBookClass));
        // Switching class triggers a reload, so wait until the names match the second class's two
        // children.
        TestSupport.waitFor(() -> column(list, R.id.tv_name).equals(Arrays.asList("陈小雨", "刘小刚")));
        ((EditText) book.findViewById(R.id.search)).setText("小雨");
        book.findViewById(R.id.searchGo).performClick();
        // The search term keeps only one of the two children, so row 0 is the match.
        TestSupport.waitFor(() -> column(list, R.id.tv_name).equals(Arrays.asList("陈小雨")));
        assertEquals("13700000004", text(rows(list).get(0), R.id.tv_number));

        rows(list).get(0).findViewById(R.id.iv_gophone).performClick();
        // getNextStartedActivity takes the intent the call icon started, which must be ACTION_DIAL
        // with a tel: URI built from the number shown in tv_number.
        Intent call = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13700000004", call.getData().toString());
    }

    @Test
    public void userWithoutClassesSeesNoChildren() throws Exception {
        login("13908100002");
        PhoneBookActivity book = start(PhoneBookActivity.class, new Intent()).get();
        // A user without classes gets no list, so wait for noDataLayout to become visible and then
        // expect an empty adapter.
        TestSupport.waitFor(() -> book.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) book.findViewById(R.id.testListView)).getAdapter().getCount());
    }

    @Test
    public void classListThatComesBackEmptyShowsNoChildren() throws Exception {
        login("13908100002");
        PhoneBookActivity book = start(PhoneBookActivity.class, new Intent()).get();
        // Wait for ApiClient.mContextMap to empty so that the activity's own request is no longer
        // pending when the crafted reply with empty childInfo and classInfo arrives.
        TestSupport.waitFor(ApiClient.mContextMap::isEmpty);
        book.RequestComplete("request_data_accompany_phonebook",
                "{\"states\":\"true\",\"msg\":\"\",\"results\":{\"childInfo\":[],\"classInfo\":[]}}");   // a server answering with no class (the stand-in refuses instead)
        Kinder.later();
        // With no class in the reply, the class label stays blank and the no-data layout is shown.
        assertEquals("", text(book.getWindow().getDecorView(), R.id.phoneBookClass));
        assertEquals(View.VISIBLE, book.findViewById(R.id.noDataLayout).getVisibility());
    }
}
