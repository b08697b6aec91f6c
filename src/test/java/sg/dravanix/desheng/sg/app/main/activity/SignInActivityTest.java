/*
 * Tests for SignInActivity, which shows sign-in counts and a grid of children for one class and
 * one date. A class is chosen from the popup list and a date from the top bar's date dialog; the
 * okSign and noSign buttons narrow the grid to signed or unsigned children. After each change the
 * test waits for the grid's name and status columns, then checks the signed and unsigned counts.
 * pickDate and pickClass make a choice and verify that the screen shows it. The third test feeds
 * RequestComplete a reply with no class and checks that the label is blank and both counts are
 * zero.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.clickInDialog;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.column;
import static sg.dravanix.desheng.TestSupport.login;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.rows;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.start;
import static sg.dravanix.desheng.TestSupport.views;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.http.ApiClient;

/** Sign-in records: counts and children per class and date, filtered by all, signed, not signed. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Test
    public void countsAndListsFollowClassDateAndFilter() throws Exception {
        login(Kinder.TEACHER);
        SignInActivity signIn = start(SignInActivity.class, new Intent()).get();
        TextView klass = signIn.signInSelect;                                         // its id becomes the class id
        TextView signed = (TextView) signIn.findViewById(R.id.yiqiandaonumber);
        TextView unsigned = (TextView) signIn.findViewById(R.id.weiqiandaonumber);
        GridView grid = (GridView) signIn.findViewById(R.id.signInGridView);
        // On start the default class for today is loaded; wait for its label before reading the
        // counts.
        TestSupport.waitFor(() -> "大一班".equals(klass.getText().toString()));       // today
        // Counts are joined as "signed unsigned": two signed and one not, matching the grid's
        // three status texts.
        assertEquals("2 1", signed.getText() + " " + unsigned.getText());
        assertEquals(Arrays.asList("李小明", "张小红", "赵小亮"), column(grid, R.id.signIn_text));
        assertEquals(Arrays.asList("已签到 08:05", "已签到 08:12", "未签到"), column(grid, R.id.signIn_text1));

        pickClass(klass, 1);                                                          // 中二班
        TestSupport.waitFor(() -> column(grid, R.id.signIn_text).equals(Arrays.asList("陈小雨", "刘小刚")));
        assertEquals("1 1", signed.getText() + " " + unsigned.getText());
        assertEquals(Arrays.asList("已签到 07:58", "未签到"), column(grid, R.id.signIn_text1));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(signIn, yesterday);
        // Changing the date keeps the chosen class and reloads its statuses for that day.
        TestSupport.waitFor(() -> column(grid, R.id.signIn_text1).equals(Arrays.asList("未签到", "已签到 08:02")));
        assertEquals("1 1", signed.getText() + " " + unsigned.getText());
        signIn.findViewById(R.id.okSign).performClick();
        // okSign keeps only signed children, and noSign keeps only unsigned ones.
        TestSupport.waitFor(() -> column(grid, R.id.signIn_text).equals(Arrays.asList("刘小刚")));
        signIn.findViewById(R.id.noSign).performClick();
        TestSupport.waitFor(() -> column(grid, R.id.signIn_text).equals(Arrays.asList("陈小雨")));

        // Changing the class keeps the chosen date, so the first class now shows yesterday's three
        // statuses.
        pickClass(klass, 0);                                                          // 大一班, still yesterday
        TestSupport.waitFor(() -> column(grid, R.id.signIn_text).size() == 3);
        assertEquals(Arrays.asList("已签到 08:20", "未签到", "已签到 08:31"), column(grid, R.id.signIn_text1));
        assertEquals("2 1", signed.getText() + " " + unsigned.getText());
    }

    @Test
    public void filterThatFindsNobodyHidesTheGrid() throws Exception {
        login(Kinder.TEACHER);
        SignInActivity signIn = start(SignInActivity.class, new Intent()).get();
        GridView grid = (GridView) signIn.findViewById(R.id.signInGridView);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        pickDate(signIn, weekAgo);                                                    // nobody came
        TextView signed = (TextView) signIn.findViewById(R.id.yiqiandaonumber);
        TextView unsigned = (TextView) signIn.findViewById(R.id.weiqiandaonumber);
        // On this date nobody signed in, so all three children count as not signed.
        TestSupport.waitFor(() -> "0 3".equals(signed.getText() + " " + unsigned.getText()));
        signIn.findViewById(R.id.okSign).performClick();
        // A filter that matches nobody hides the grid instead of showing it empty.
        TestSupport.waitFor(() -> grid.getVisibility() == View.GONE);
        signIn.findViewById(R.id.noSign).performClick();
        // noSign matches all three, so the grid becomes visible again.
        TestSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("未签到", "未签到", "未签到"), column(grid, R.id.signIn_text1));
    }

    @Test
    public void classListThatComesBackEmptyShowsNoClass() throws Exception {
        login("13908100021");
        SignInActivity signIn = start(SignInActivity.class, new Intent()).get();
        TestSupport.waitFor(ApiClient.mContextMap::isEmpty);
        // The reply is fed only after the pending-request map has emptied, so the activity's own
        // request is finished when this reply arrives.
        signIn.RequestComplete("request_data_accompany_signin", "{\"states\":\"true\",\"msg\":\"\",\"results\":"
                + "{\"classInfo\":[],\"childInfo\":[],\"signNum\":0,\"noSignNum\":0}}");   // a server answering with no class (the stand-in refuses instead)
        Kinder.later();
        assertEquals("", signIn.signInSelect.getText().toString());
        assertEquals("0 0", ((TextView) signIn.findViewById(R.id.yiqiandaonumber)).getText() + " "
                + ((TextView) signIn.findViewById(R.id.weiqiandaonumber)).getText());
    }

    /** Picks the day in the top bar's date picker. */
    private static void pickDate(SignInActivity signIn, Calendar day) {
        signIn.findViewById(R.id.topbarRightTextView).performClick();
        // updateDate takes the zero-based month that Calendar.MONTH gives, so the fields pass
        // through unchanged.
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).get(0).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        clickInDialog("确定");
        // The top bar must show the picked day in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
                ((TextView) signIn.findViewById(R.id.topbarRightTextView)).getText().toString());
    }

    private static void pickClass(TextView klass, int position) {
        klass.performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvGroupsSign);
        List<View> rows = rows(classes);
        classes.performItemClick(rows.get(position), position, position);
        // The class label must take the text of the chosen row's groupItem.
        assertEquals(((TextView) rows.get(position).findViewById(R.id.groupItem)).getText(), klass.getText());
    }
}
