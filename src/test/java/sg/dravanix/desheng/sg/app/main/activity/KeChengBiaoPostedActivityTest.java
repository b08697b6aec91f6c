/*
 * Robolectric tests drive the class timetable screen as a logged-in teacher: a photo is picked
 * through the gallery popup, saved from the top bar, looked up for other dates through the date
 * picker dialog, reopened in a new activity and deleted. Each test starts with open(), which waits
 * until the class selector shows a name, so the class list and that day's query have both come
 * back. The shared ApiClient.mContextMap, which holds pending requests, is used to wait for quiet
 * and to force a refused query. That key is removed in a finally block so later tests are not
 * blocked.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.TestSupport.views;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.Color;
import java.io.File;
import java.util.Calendar;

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
import sg.dravanix.desheng.http.ApiClient;

/** The timetable picture of a class for a date (KeChengBiaoPostedActivity). */
@RunWith(RobolectricTestRunner.class)
public class KeChengBiaoPostedActivityTest extends ScreenTest {

    @Test
    public void timetableSavedForAClassAndDateShowsForThatDateNotAnotherAndIsDeleted() throws Exception {
        Kinder.login(Kinder.TEACHER);
        ActivityController<KeChengBiaoPostedActivity> screen = open();
        KeChengBiaoPostedActivity kcb = screen.get();
        assertEquals("大一班", text(kcb, R.id.keChengSelect));
        assertEquals(View.VISIBLE, kcb.findViewById(R.id.paiZhaoUp).getVisibility());   // none yet today

        // The upload tile opens the photo popup, and Kinder.pick then resumes the screen with the
        // orange 64x48 JPEG as its only pick.
        kcb.findViewById(R.id.paiZhaoUp).performClick();
        Kinder.pick(screen, Kinder.photo("kcb1", Color.ORANGE));
        assertEquals(View.VISIBLE, kcb.findViewById(R.id.keChengBiaoImage).getVisibility());
        // The top bar's right text saves the picked picture to the server.
        kcb.findViewById(R.id.topbarRightTextView).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("保存成功！"));

        // Tomorrow has no timetable, so the text prompt appears and the image view is hidden.
        pickDate(kcb, 1);                                                               // not tomorrow
        TestSupport.waitFor(() -> kcb.findViewById(R.id.kechengbiaotv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, kcb.findViewById(R.id.keChengBiaoImage).getVisibility());
        pickDate(kcb, 0);                                                               // today
        TestSupport.waitFor(() -> showsThePhoto(kcb));

        // A fresh activity has no memory of the pick, so seeing the 64-pixel picture here proves
        // it came back from the server.
        KeChengBiaoPostedActivity again = open().get();                                 // opened again
        TestSupport.waitFor(() -> showsThePhoto(again));
        // Idles a second so delayed work runs, then checks that the picture is still shown rather
        // than replaced.
        Kinder.later();
        assertTrue(showsThePhoto(again));
        assertEquals(View.GONE, again.findViewById(R.id.paiZhaoUp).getVisibility());

        again.findViewById(R.id.isCanDeleteImageView).performClick();                   // deleted
        // Confirms deletion with the dialog's right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
        TestSupport.waitFor(() -> again.findViewById(R.id.paiZhaoUp).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.keChengBiaoImage).getVisibility());
        // Reopening after deletion shows the upload tile again, so the delete reached the server
        // and not only this screen.
        KeChengBiaoPostedActivity last = open().get();
        assertEquals(View.VISIBLE, last.findViewById(R.id.paiZhaoUp).getVisibility());
    }

    @Test
    public void savingWithoutAPictureIsRefusedAndTheScreenIsFreed() throws Exception {
        Kinder.login(Kinder.TEACHER);
        KeChengBiaoPostedActivity kcb = open().get();
        kcb.findViewById(R.id.topbarRightTextView).performClick();
        // The dialog shown right after the click is taken as the progress dialog, which must be
        // closed after the refusal while the activity stays open.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> ShadowToast.showedToast("请先拍摄课程表"));
        Kinder.later();
        assertFalse(progress.isShowing());
        assertFalse(kcb.isFinishing());
    }

    @Test
    public void pictureThatCannotBeReadIsNotSavedAndAFailedDayQueryFreesTheScreen() throws Exception {
        Kinder.login(Kinder.TEACHER);
        ActivityController<KeChengBiaoPostedActivity> screen = open();
        KeChengBiaoPostedActivity kcb = screen.get();
        kcb.findViewById(R.id.paiZhaoUp).performClick();
        // The path names a file never written in the cache directory, so reading it fails.
        Kinder.pick(screen, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath());
        assertTrue(ShadowToast.showedToast("头像处理失败，请重试"));
        kcb.findViewById(R.id.topbarRightTextView).performClick();                  // 保存
        // Waits until no request is pending, so any upload the save started would have finished
        // before the toast check.
        TestSupport.waitFor(ApiClient.mContextMap::isEmpty);
        Kinder.later();
        assertFalse(ShadowToast.showedToast("请先拍摄课程表"));                           // nothing was sent

        String day = Setting.getKinderSelectKeChengBiaoUrl();
        ApiClient.mContextMap.put(day, "the day picked a moment ago, still asked");     // so the class's query is refused
        // The finally block removes the key again, even when an assertion fails, so later queries
        // for that day are not refused.
        try {
            kcb.findViewById(R.id.keChengSelect).performClick();
            ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.lvGroups);
            // Row index 1 is the second class in the popup list.
            classes.performItemClick(Kinder.rows(classes).get(1), 1, 1);                // 中二班
            Dialog progress = ShadowDialog.getLatestDialog();
            Kinder.later();
            assertFalse(progress.isShowing());
            assertTrue(ShadowToast.showedToast("查询失败！"));
        } finally {
            ApiClient.mContextMap.remove(day);
        }
    }

    @Test
    public void classListThatComesBackEmptyLeavesTheUploadPrompt() throws Exception {
        // This phone is not the seeded teacher.
        Kinder.login("13908100021");
        // Built without open(), because open() waits for a non-empty class name, which never comes
        // here.
        KeChengBiaoPostedActivity kcb = Robolectric.buildActivity(KeChengBiaoPostedActivity.class).setup().get();
        TestSupport.waitFor(ApiClient.mContextMap::isEmpty);
        // Hands the screen an answer with an empty classInfo array under the class-list tag,
        // directly through its callback.
        kcb.RequestComplete("request_data_kechengbiao",
                "{\"states\":\"true\",\"msg\":\"\",\"results\":{\"classInfo\":[]}}");   // a server answering with no class (the stand-in refuses instead)
        Kinder.later();
        assertEquals("", text(kcb, R.id.keChengSelect));
        assertEquals(View.VISIBLE, kcb.findViewById(R.id.paiZhaoUp).getVisibility());
    }

    /** the timetable shows the 64x48 photo, loaded from the server, not a placeholder */
    private static boolean showsThePhoto(KeChengBiaoPostedActivity kcb) {
        // Width 64 matches the image made by Kinder.photo, which tells the served picture apart
        // from a placeholder drawable.
        ImageView image = (ImageView) kcb.findViewById(R.id.keChengBiaoImage);
        return image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64;
    }

    /** opens the screen and waits for its classes and today's timetable */
    private static ActivityController<KeChengBiaoPostedActivity> open() {
        ActivityController<KeChengBiaoPostedActivity> c = Robolectric.buildActivity(KeChengBiaoPostedActivity.class).setup();
        TestSupport.waitFor(() -> !text(c.get(), R.id.keChengSelect).isEmpty());
        return c;
    }

    /** picks today + days in the date picker */
    private static void pickDate(KeChengBiaoPostedActivity kcb, int days) {
        // Calendar.add carries over month ends, so one day after 31 January gives 1 February.
        kcb.findViewById(R.id.timeSelectText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        views(dialog.getWindow().getDecorView(), DatePicker.class).get(0)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirms the date, which starts the screen's query for that day.
        TestSupport.textView(dialog, "确定").performClick();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
