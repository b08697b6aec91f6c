/*
 * Robolectric tests for the class album list (PhotoAlbumActivity) and the album poster
 * (PhotoAlbumPostedActivity), plus one back-press check on KinderTopicPubActivity. A post goes
 * through the real UI: a class is tapped in the grid, content is typed, the first image cell opens
 * the picker fed by Kinder.pick, and the top bar's right button sends. The list side is refreshed
 * with Kinder.pullDown or paged with pushUp. Some cases go around the UI: they post albums
 * directly with TestSupport.post, put a URL into ApiClient.mContextMap to make a page load fail,
 * or call RequestComplete with hand-made JSON. The default Locale and the temp folder are changed
 * in two tests and restored in finally blocks, because both outlive a test.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.TestSupport.post;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.row;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.text;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;

import javax.imageio.ImageIO;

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
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.bean.BeanAccompanyPics;
import sg.dravanix.desheng.sg.app.usercenter.activity.LoginActivity;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** Class albums (PhotoAlbumActivity) and uploading one (PhotoAlbumPostedActivity). */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest extends ScreenTest {

    @Test
    public void albumOfThreePhotosIsUploadedListedOpensInThePagerAndIsDeleted() throws Exception {
        Kinder.login(Kinder.TEACHER);
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        ListView list = (ListView) albums.findViewById(R.id.dataListView);
        // The adapter stays null until the first page has been loaded.
        TestSupport.waitFor(() -> list.getAdapter() != null);

        albums.findViewById(R.id.topbarRightTextView).performClick();
        // TestSupport.next takes the activity started by the top bar's right button.
        ActivityController<PhotoAlbumPostedActivity> post = TestSupport.next(PhotoAlbumPostedActivity.class);
        GridView classes = (GridView) post.get().findViewById(R.id.classGridView);
        // This login has two classes, and the grid is filled asynchronously.
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        Kinder.clickItem(classes, 1);                                                   // 中二班
        ((EditText) post.get().findViewById(R.id.contentEditText)).setText("album-1 秋游");
        GridView images = (GridView) post.get().findViewById(R.id.imageGridView);
        // getView(0, ...) builds the first image cell; clicking its image starts picking, which
        // Kinder.pick then answers with three generated photos.
        images.getAdapter().getView(0, null, images).findViewById(R.id.dataImageView).performClick();
        Kinder.pick(post, Kinder.photo("a1", Color.RED), Kinder.photo("a2", Color.GREEN), Kinder.photo("a3", Color.BLUE));
        post.get().findViewById(R.id.topbarRightTextView).performClick();
        // A successful upload finishes the poster and shows the success toast.
        TestSupport.waitFor(() -> post.get().isFinishing());
        assertTrue(ShadowToast.showedToast("发表成功！"));

        Kinder.pullDown(albums.findViewById(R.id.swipeLayout));
        // The refresh is asynchronous, so wait until the row checked by row(list) holds the new
        // album's content.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && "album-1 秋游".equals(text(row(list), R.id.contentTextView)));
        View row = row(list);
        assertEquals("王老师", text(row, R.id.nameTextView));
        assertEquals("中二班", text(row, R.id.classNameTimeView));
        GridView pics = (GridView) row.findViewById(R.id.gridView);
        assertEquals(3, pics.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Each of the three picture paths is requested through Kinder.served and must answer
            // 200 with a JPEG content type.
            assertEquals("200 image/jpeg", Kinder.served(((BeanAccompanyPics) pics.getAdapter().getItem(i)).path));
        }

        // Clicking the third picture opens the pager on index 2, with one page for each of the
        // album's three pictures.
        Kinder.clickItem(pics, 2);                                                      // the pager
        ImagePagerActivity pager = TestSupport.next(ImagePagerActivity.class).get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());

        row.findViewById(R.id.isCanDeleteImageView).performClick();                     // deleted
        // The delete icon asks first; the dialog's right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("删除成功！"));
        // Either the list is empty now or the row checked no longer holds the deleted album.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0 || !"album-1 秋游".equals(text(row(list), R.id.contentTextView)));
    }

    @Test
    public void uploadTheServerRefusesCanBeTriedAgain() throws Exception {
        Kinder.login("13900009902");                                                    // no class
        ActivityController<PhotoAlbumPostedActivity> post = Robolectric.buildActivity(PhotoAlbumPostedActivity.class).setup();
        post.get().findViewById(R.id.topbarRightTextView).performClick();
        // Sending with no picture is stopped at once with a toast.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        GridView images = (GridView) post.get().findViewById(R.id.imageGridView);
        images.getAdapter().getView(0, null, images).findViewById(R.id.dataImageView).performClick();
        Kinder.pick(post, Kinder.photo("a4", Color.GRAY), Kinder.photo("a5", Color.PINK));
        for (int attempt = 0; attempt < 2; attempt++) {
            // The toast record is cleared on each pass so the second attempt's wait cannot be
            // satisfied by the first attempt's toast.
            ShadowToast.reset();
            post.get().findViewById(R.id.topbarRightTextView).performClick();
            TestSupport.waitFor(() -> ShadowToast.showedToast("请选择班级"));
            // After each refusal no progress dialog is left showing and the poster stays open, so
            // a later attempt starts from the same state.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(post.get().isFinishing());
        }
    }

    /** pushes the album list up from its last row, as a finger does to load more */
    private static void pushUp(PhotoAlbumActivity albums) {
        ListView list = (ListView) albums.findViewById(R.id.dataListView);
        // Selecting the last row scrolls the list to its end, where an upward drag asks for the
        // next page.
        list.setSelection(list.getCount() - 1);
        Kinder.later();
        View layout = albums.findViewById(R.id.swipeLayout);
        long t = SystemClock.uptimeMillis();
        // DOWN at y=600, then MOVE and UP at y=300, all at x=100: a 300-pixel upward drag, with
        // the same time for each event.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    @Test
    public void albumsPageOnAfterAFailedOrAnEmptyLoadMoreWhereNumbersTakeADecimalComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);                                              // "0,40", not "0.40"
        try {
            LoginInfo me = Kinder.login(Kinder.TEACHER);
            // The photo file is read and Base64-encoded because the posting URL takes the image as
            // the imagedata field.
            String jpeg = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(Kinder.photo("a8", Color.CYAN)).toPath()));
            // Twelve albums (i = 0 to 11) are posted, enough to go past the first page of 10.
            for (int i = 0; i <= 11; i++) {                                             // one picture each
                post(Setting.getKinderFindPhotoPostedUrl(), "token", me.userToken, "classId", "1", "content", "page-" + i,
                        "imagedata", jpeg, "albumId", "0", "lastPic", "1");
            }
            // The server's total can include albums from other tests, so the later counts use
            // Math.min(total, 20) rather than a fixed number.
            int total = post(Setting.getKinderFindClassAlbumUrl(), "token", me.userToken, "pageNo", "1").getInt("total");
            PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
            ListView list = (ListView) albums.findViewById(R.id.dataListView);
            // The first page holds 10 rows.
            TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 10);
            ApiClient.mContextMap.put(Setting.getKinderFindClassAlbumUrl(), "busy");   // the next page fails
            pushUp(albums);
            // Removing the entry lets the next request through; the failed page must not have
            // stopped paging.
            ApiClient.mContextMap.remove(Setting.getKinderFindClassAlbumUrl());
            Kinder.later();
            pushUp(albums);                                                             // and is tried again
            // The second page brings the count to at most 20, and the load-more footer is gone
            // once it has loaded.
            TestSupport.waitFor(() -> list.getCount() == Math.min(total, 20) && list.getFooterViewsCount() == 0);
            pushUp(albums);
            TestSupport.waitFor(() -> ShadowToast.showedToast(albums.getString(R.string.no_data_more)));

            row(list).findViewById(R.id.isCanDeleteImageView).performClick();          // a delete reloads the first page
            ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
            // Wait both for the toast and for the pending-request map to empty before checking the
            // reload.
            TestSupport.waitFor(() -> ShadowToast.showedToast("删除成功！") && ApiClient.mContextMap.isEmpty());
            Kinder.later();
            TestSupport.waitFor(() -> list.getCount() == 10);
            pushUp(albums);
            // Paging after the reload counts one album fewer, since one has been deleted.
            TestSupport.waitFor(() -> list.getCount() == Math.min(total - 1, 20) && list.getFooterViewsCount() == 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void thePosterOutlivesAnEmptyClassListAReplyWithoutResultsAndALoginOnTheWay() throws Exception {
        Kinder.login(Kinder.TEACHER);
        ActivityController<PhotoAlbumPostedActivity> post = Robolectric.buildActivity(PhotoAlbumPostedActivity.class).setup();
        GridView classes = (GridView) post.get().findViewById(R.id.classGridView);
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        // A class list reply with an empty results array must empty the grid rather than keep the
        // earlier two classes.
        post.get().RequestComplete("request_data_accompany_class", "{\"states\":\"true\",\"results\":[]}");
        Kinder.later();
        assertEquals(0, classes.getAdapter().getCount());
        post.get().showProgressDialog();
        // A progress dialog is opened by hand, and an upload reply without results must still
        // dismiss it.
        post.get().RequestComplete("request_send_content", "{\"states\":\"true\"}");   // an upload reply without results
        Kinder.later();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) post.get().findViewById(R.id.contentEditText)).setText("album-2 登录后发");
        GridView images = (GridView) post.get().findViewById(R.id.imageGridView);
        images.getAdapter().getView(0, null, images).findViewById(R.id.dataImageView).performClick();
        Kinder.pick(post, Kinder.photo("a9", Color.ORANGE));
        // With the login info cleared, sending starts LoginActivity instead of uploading.
        MyApplication.getInstance().setLoginInfo(null);                                  // logged out meanwhile
        post.get().findViewById(R.id.topbarRightTextView).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(post.get()).getNextStartedActivity().getComponent().getClassName());
        Kinder.login(Kinder.TEACHER);                                                     // back, logged in
        // The same poster, with its content and picture kept, finishes once a login is back.
        post.get().findViewById(R.id.topbarRightTextView).performClick();
        TestSupport.waitFor(() -> post.get().isFinishing());
    }

    @Test
    public void aPictureThatCannotBeCompressedEndsThePostInsteadOfSendingTheOneBefore() throws Exception {
        Kinder.login(Kinder.TEACHER);
        ActivityController<PhotoAlbumPostedActivity> post = Robolectric.buildActivity(PhotoAlbumPostedActivity.class).setup();
        GridView classes = (GridView) post.get().findViewById(R.id.classGridView);
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        // A 2000×1500 image has to be shrunk before sending, so the poster must write a smaller
        // copy.
        BufferedImage large = new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB);   // too large to send as is
        File big = new File(post.get().getCacheDir(), "a11.jpg");
        ImageIO.write(large, "jpg", big);
        GridView images = (GridView) post.get().findViewById(R.id.imageGridView);
        images.getAdapter().getView(0, null, images).findViewById(R.id.dataImageView).performClick();
        Kinder.pick(post, Kinder.photo("a10", Color.RED), big.getPath());
        File temp = new File(SdLocal.getTempFolder(post.get()));                           // no room to write the smaller copy
        File away = new File(temp.getPath() + "-away");
        // The temp folder is moved aside and replaced with a plain file of the same name, so
        // writing the smaller copy fails.
        assertTrue(temp.renameTo(away) && temp.createNewFile());
        try {
            post.get().findViewById(R.id.topbarRightTextView).performClick();
            // The post ends: the progress dialog closes, the poster stays open, and no success
            // toast appears.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(post.get().isFinishing());
            assertFalse(ShadowToast.showedToast("发表成功！"));
        } finally {
            // Put the real temp folder back even if an assertion failed, since later tests write
            // there.
            assertTrue(temp.delete() && away.renameTo(temp));
        }
    }

    @Test
    public void leavingThePostersWithUnsavedWorkIsConfirmed() throws Exception {
        Kinder.login(Kinder.TEACHER);
        PhotoAlbumPostedActivity album = Robolectric.buildActivity(PhotoAlbumPostedActivity.class).setup().get();
        KinderTopicPubActivity topic = Robolectric.buildActivity(KinderTopicPubActivity.class).setup().get();
        // Both posters must behave the same: typed content plus back asks before leaving, and only
        // DialogButton2 finishes the activity.
        for (android.app.Activity poster : new android.app.Activity[]{album, topic}) {
            ((EditText) poster.findViewById(R.id.contentEditText)).setText("未发布");
            poster.onBackPressed();
            assertFalse(poster.isFinishing());
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("退出此次编辑?", ((TextView) ask.findViewById(R.id.DialogContentText)).getText().toString());
            ask.findViewById(R.id.DialogButton2).performClick();
            assertTrue(poster.isFinishing());
        }
    }
}
