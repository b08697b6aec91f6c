package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sg.dravanix.desheng.TestSupport.views;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;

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

        kcb.findViewById(R.id.paiZhaoUp).performClick();
        Kinder.pick(screen, Kinder.photo("kcb1", Color.ORANGE));
        assertEquals(View.VISIBLE, kcb.findViewById(R.id.keChengBiaoImage).getVisibility());
        kcb.findViewById(R.id.topbarRightTextView).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("保存成功！"));

        pickDate(kcb, 1);                                                               // not tomorrow
        TestSupport.waitFor(() -> kcb.findViewById(R.id.kechengbiaotv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, kcb.findViewById(R.id.keChengBiaoImage).getVisibility());
        pickDate(kcb, 0);                                                               // today
        TestSupport.waitFor(() -> showsThePhoto(kcb));

        KeChengBiaoPostedActivity again = open().get();                                 // opened again
        TestSupport.waitFor(() -> showsThePhoto(again));
        Kinder.later();
        assertTrue(showsThePhoto(again));
        assertEquals(View.GONE, again.findViewById(R.id.paiZhaoUp).getVisibility());

        again.findViewById(R.id.isCanDeleteImageView).performClick();                   // deleted
        ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
        TestSupport.waitFor(() -> again.findViewById(R.id.paiZhaoUp).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.keChengBiaoImage).getVisibility());
        KeChengBiaoPostedActivity last = open().get();
        assertEquals(View.VISIBLE, last.findViewById(R.id.paiZhaoUp).getVisibility());
    }

    @Test
    public void savingWithoutAPictureIsRefusedAndTheScreenIsFreed() throws Exception {
        Kinder.login(Kinder.TEACHER);
        KeChengBiaoPostedActivity kcb = open().get();
        kcb.findViewById(R.id.topbarRightTextView).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> ShadowToast.showedToast("请先拍摄课程表"));
        Kinder.later();
        assertFalse(progress.isShowing());
        assertFalse(kcb.isFinishing());
    }

    /** the timetable shows the 64x48 photo, loaded from the server, not a placeholder */
    private static boolean showsThePhoto(KeChengBiaoPostedActivity kcb) {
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
        kcb.findViewById(R.id.timeSelectText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        views(dialog.getWindow().getDecorView(), DatePicker.class).get(0)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TestSupport.textView(dialog, "确定").performClick();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
