/*
 * Exercises the kindergarten notices: listing them, posting one with classes and pictures,
 * previewing and deleting pictures, reading a notice's detail, deleting it, paging the list, and
 * the refusals and failures along the way. Kinder supplies the logins, activity start, gallery
 * photos and view helpers. TestSupport.next builds whichever activity the previous step started,
 * so screens are driven in the order a user opens them. Replies are awaited with waitFor, or by
 * running pending work with Kinder.later, before asserting. pickPhotos walks the library's picker
 * from the add tile to its 完成 button and returns the poster's picture grid.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.clickInDialog;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.column;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.gallery;
import static sg.dravanix.desheng.TestSupport.login;
import static sg.dravanix.desheng.TestSupport.next;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.photo;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.rows;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.start;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.text;
import static sg.dravanix.desheng.TestSupport.textView;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.core.lib.utils.photo.AppPhotoFolderActivity;
import com.core.lib.utils.photo.AppPhotoGridActivity;
import com.core.lib.utils.PopUtil;
import com.core.lib.utils.photo.UniversalImageLoadTool;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterNoticeDetails;
import sg.dravanix.desheng.sg.app.main.bean.NoticeDetailsAllList;
import sg.dravanix.desheng.sg.app.usercenter.activity.LoginActivity;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** Notices: NoticeActivity → NoticePostedActivity (with the library's picker and the image browser) → NoticeDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Test
    public void noticeWithTwoPicturesIsListedOpenedAndDeleted() throws Exception {
        login(Kinder.TEACHER);
        NoticeActivity notices = start(NoticeActivity.class, new Intent()).get();

        notices.findViewById(R.id.topbarRightTextView).performClick();                // 发布通知
        ActivityController<NoticePostedActivity> posting = next(NoticePostedActivity.class);
        NoticePostedActivity post = posting.get();
        GridView classes = (GridView) post.findViewById(R.id.classGridView);
        // The teacher has two classes, so the class grid is loaded once it counts 2.
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        ((EditText) post.findViewById(R.id.writeTitle)).setText("春游通知");
        ((EditText) post.findViewById(R.id.writeContext)).setText("周五去植物园，请带水壶。");
        classes.performItemClick(rows(classes).get(1), 1, 1);                          // 中二班
        // Two solid-colour photos are picked; the red one is the first, and it is the one checked
        // later in the detail.
        GridView images = pickPhotos(posting, photo("red", java.awt.Color.RED), photo("blue", java.awt.Color.BLUE));
        assertEquals(3, images.getAdapter().getCount());                              // two pictures and the add tile

        rows(images).get(1).findViewById(R.id.dataImageView).performClick();           // preview the second
        AppImageBroswerActivity browser = next(AppImageBroswerActivity.class).get();
        // The browser's title shows position over count, so the second of two pictures reads 2/2.
        assertEquals("2/2", text(browser.getWindow().getDecorView(), R.id.topbarTitle));
        browser.findViewById(R.id.topbarLeftLinearLayout).performClick();
        post.findViewById(R.id.topbarRightTextView).performClick();                    // 发布
        TestSupport.waitFor(post::isFinishing);
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());

        notices.finish();                                                               // the list does not reload: open it again
        notices = start(NoticeActivity.class, new Intent()).get();
        ListView list = (ListView) notices.findViewById(R.id.noticeListView);
        // The list loads asynchronously, so the test waits for the new title to appear in the name
        // column.
        TestSupport.waitFor(() -> column(list, R.id.noticeName).contains("春游通知"));
        View row = rows(list).get(0);
        assertEquals("中二班", text(row, R.id.noticeClass));
        row.findViewById(R.id.noticeRight).performClick();
        NoticeDetailsActivity details = next(NoticeDetailsActivity.class).get();
        ListView detail = (ListView) details.findViewById(R.id.noticeDetailsListView);
        TestSupport.waitFor(() -> detail.getAdapter() != null);
        View shown = rows(detail).get(0);
        assertEquals("春游通知", text(shown, R.id.detailsTheme));
        assertEquals("中二班", text(shown, R.id.detatilsClass));
        assertEquals("周五去植物园，请带水壶。", text(shown, R.id.detailsContext));
        // Both pictures reached the server with the notice.
        assertEquals(2, details.been.getResults().getPics().size());
        ImageView picture = (ImageView) shown.findViewById(R.id.detailsImage);
        TestSupport.waitFor(() -> Color.red(TestSupport.middle(picture)) > 200);       // the photo, not the grey placeholder
        int middle = TestSupport.middle(picture);
        // The middle pixel must be strongly red and weakly blue. Its hex value is the failure
        // message.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.blue(middle) < 60);   // the red one
        details.findViewById(R.id.topbarLeftLinearLayout).performClick();

        // The long-click listener is called directly, with the first row and position 0, which
        // holds the new notice.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        clickInDialog("确定");
        TestSupport.waitFor(() -> ShadowToast.showedToast("删除成功！"));
        // After the delete the list refreshes without the title.
        TestSupport.waitFor(() -> !column(list, R.id.noticeName).contains("春游通知"));
    }

    @Test
    public void postingWithoutATitleIsRefusedAndLeavingAsksFirst() throws Exception {
        login(Kinder.TEACHER);
        NoticePostedActivity post = start(NoticePostedActivity.class, new Intent().putExtra("mCurrentTab", 0)).get();
        GridView classes = (GridView) post.findViewById(R.id.classGridView);
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        ((EditText) post.findViewById(R.id.writeContext)).setText("明天停课一天。");
        post.findViewById(R.id.topbarRightTextView).performClick();                    // 发布
        // With content but no title, publishing is refused locally and the screen stays open.
        assertEquals("必须输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());

        post.onBackPressed();                                                          // unsaved text: asks
        assertTrue(textView(ShadowDialog.getLatestDialog(), "退出此次编辑?") != null);
        clickInDialog("取消");
        assertFalse(post.isFinishing());
        // The top bar's back button also asks first; this time 退出 closes the screen.
        post.findViewById(R.id.topbarLeftLinearLayout).performClick();
        clickInDialog("退出");
        assertTrue(post.isFinishing());
    }

    @Test
    public void postingAfterLoggingInAgainGoesOut() throws Exception {
        login(Kinder.TEACHER);
        NoticePostedActivity post = start(NoticePostedActivity.class, new Intent()).get();
        GridView classes = (GridView) post.findViewById(R.id.classGridView);
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        ((EditText) post.findViewById(R.id.writeTitle)).setText("家长会");
        ((EditText) post.findViewById(R.id.writeContext)).setText("周六上午九点。");
        MyApplication.getInstance().setLoginInfo(null);                                 // the login has gone
        post.findViewById(R.id.topbarRightTextView).performClick();                    // 发布: to the login page
        // Without a login, publishing starts LoginActivity instead of sending.
        assertEquals(LoginActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // After logging in again, the same screen keeps its text and publishes.
        login(Kinder.TEACHER);
        post.findViewById(R.id.topbarRightTextView).performClick();                    // 发布 again
        TestSupport.waitFor(post::isFinishing);
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureDeletedInThePreviewIsLeftOut() throws Exception {
        login(Kinder.TEACHER);
        ActivityController<NoticePostedActivity> posting = start(NoticePostedActivity.class, new Intent());
        NoticePostedActivity post = posting.get();
        GridView images = pickPhotos(posting, photo("green", java.awt.Color.GREEN));
        assertEquals(2, images.getAdapter().getCount());

        rows(images).get(0).findViewById(R.id.dataImageView).performClick();
        AppImageBroswerActivity browser = next(AppImageBroswerActivity.class).get();
        assertEquals("1/1", text(browser.getWindow().getDecorView(), R.id.topbarTitle));
        // Deleting in the browser finishes it with a result.
        browser.findViewById(R.id.topbarRightTextView).performClick();                 // 删除
        assertTrue(browser.isFinishing());
        // The result is handed back to the poster by hand, and the poster then drops the picture
        // from its grid.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent,
                shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals(1, images.getAdapter().getCount());                               // only the add tile
        post.onBackPressed();                                                          // nothing to lose: leaves
        assertTrue(post.isFinishing());
    }

    @Test
    public void userWithoutClassesHasNoNoticesAndCannotPost() throws Exception {
        // This number has no classes, so the list shows its empty layout.
        login("13908100001");
        NoticeActivity notices = start(NoticeActivity.class, new Intent()).get();
        TestSupport.waitFor(() -> notices.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);

        notices.findViewById(R.id.topbarRightTextView).performClick();
        NoticePostedActivity post = next(NoticePostedActivity.class).get();
        ((EditText) post.findViewById(R.id.writeTitle)).setText("家长会");
        ((EditText) post.findViewById(R.id.writeContext)).setText("周六上午九点。");
        post.findViewById(R.id.topbarRightTextView).performClick();
        TestSupport.waitFor(() -> "发表失败！".equals(ShadowToast.getTextOfLatestToast()));
        // showedToast checks every toast shown, not only the latest, so the server's message is
        // found behind the failure toast.
        assertTrue(ShadowToast.showedToast("请选择班级"));                                // the server's reason
        assertFalse(post.isFinishing());
        assertEquals(0, ((GridView) post.findViewById(R.id.classGridView)).getAdapter().getCount());
    }

    @Test
    public void noticeNoLongerThereShowsNoDetail() throws Exception {
        login(Kinder.TEACHER);
        // A notice id the server has no record of leads to the empty layout, and no adapter is
        // set.
        NoticeDetailsActivity details = start(NoticeDetailsActivity.class, new Intent().putExtra("noticeId", "999999")).get();
        TestSupport.waitFor(() -> details.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        assertEquals(null, ((ListView) details.findViewById(R.id.noticeDetailsListView)).getAdapter());
    }

    @Test
    public void loadMoreThatFailsCanBeTriedAgain() throws Exception {
        LoginInfo teacher = login(Kinder.TEACHER);
        for (int i = 0; i < 6; i++) {                                                  // twelve notices: two pages
            // Each notice is posted straight to the server for classes 1 and 2 before the list
            // opens.
            TestSupport.post(Setting.getKinderFindNoticePostedUrl(), "token", teacher.userToken, "classIds", "1,2",
                    "title", "值日" + i, "content", "轮到第" + i + "组。");
        }
        NoticeActivity notices = start(NoticeActivity.class, new Intent()).get();
        ListView list = (ListView) notices.findViewById(R.id.noticeListView);
        // The first page holds ten rows.
        TestSupport.waitFor(() -> list.getCount() == 10);
        String url = Setting.getKinderFindNoticeUrl();
        ApiClient.mContextMap.put(url, "a list request still running");               // so the next page is refused
        // The entry is removed in finally, so a failing push cannot leave later requests refused.
        try {
            pushUpAtTheEnd(notices, list);
        } finally {
            ApiClient.mContextMap.remove(url);
        }
        Kinder.later();
        // After the refused page the footer spinner is removed, so the list can be pushed again.
        assertEquals(0, list.getFooterViewsCount());                                   // the spinner is gone
        pushUpAtTheEnd(notices, list);                                                 // and the next page comes
        // Footer rows are subtracted so only notices count toward more than ten.
        TestSupport.waitFor(() -> list.getCount() - list.getFooterViewsCount() > 10);
    }

    @Test
    public void classListThatComesBackEmptyLeavesNothingToPick() throws Exception {
        login("13908100001");
        NoticePostedActivity post = start(NoticePostedActivity.class, new Intent()).get();
        // Waits until the screen's own class request has finished, so the reply handed in next is
        // the last one handled.
        TestSupport.waitFor(ApiClient.mContextMap::isEmpty);
        post.RequestComplete("request_data_accompany_class",
                "{\"states\":\"true\",\"msg\":\"\",\"results\":[]}");   // a server answering with no class (the stand-in refuses instead)
        Kinder.later();
        // An empty results array leaves the class grid with no items.
        assertEquals(0, ((GridView) post.findViewById(R.id.classGridView)).getAdapter().getCount());
    }

    @Test
    public void detailRowWithoutPicturesShowsNoneWhenReused() throws Exception {
        Gson gson = new Gson();
        // Two rows parsed with Gson: one with a picture whose load is refused, and one with an
        // empty pics list.
        List<NoticeDetailsAllList.ResultsBean> two = Arrays.asList(
                gson.fromJson("{\"title\":\"春游\",\"pics\":[{\"pictureUrl\":\"http://127.0.0.1:9/a.jpg\"}]}", NoticeDetailsAllList.ResultsBean.class),
                gson.fromJson("{\"title\":\"停课\",\"pics\":[]}", NoticeDetailsAllList.ResultsBean.class));
        AdapterNoticeDetails adapter = new AdapterNoticeDetails(RuntimeEnvironment.getApplication(), two);
        ImageLoader loader = UniversalImageLoadTool.getImageLoader();
        loader.pause();                                    // the refused load waits until the row is reused, not racing it
        View row;
        try {
            row = adapter.getView(0, null, null);
            // The picture row shows a drawable at once, before any load ends.
            assertTrue(((ImageView) row.findViewById(R.id.detailsImage)).getDrawable() != null);
            adapter.getView(1, row, null);                                             // the row reused for the other notice
        } finally {
            loader.resume();
        }
        Kinder.later();
        // Once pending work runs, the reused row shows the second notice with no picture: the
        // failed load meant for the first row must not set anything on it.
        assertEquals("停课", text(row, R.id.detailsTheme));
        assertEquals(null, ((ImageView) row.findViewById(R.id.detailsImage)).getDrawable());
    }

    /** Scrolls the list to its end and pushes it up there, as a finger does to load the next page. */
    private static void pushUpAtTheEnd(NoticeActivity notices, ListView list) {
        // Selecting the last row puts the list at its end before the drag.
        list.setSelection(list.getCount() - 1);
        Kinder.later();
        View layout = notices.findViewById(R.id.swipeLayout);
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // A down at y 300, a move to y 100 and an up at 100, all with one time stamp and at the
        // layout's horizontal middle, make an upward drag of 200 pixels.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent event = MotionEvent.obtain(t, t, e[0], x, e[1], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Adds the photos through the add tile, the library's picker (album 相机) and its 完成; returns the poster's picture grid. */
    static GridView pickPhotos(ActivityController<NoticePostedActivity> posting, String... photos) {
        // Camera and storage are granted first, so the picker does not stop to ask for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Supplies the given photos to the gallery the picker lists.
        gallery(photos);
        NoticePostedActivity post = posting.get();
        GridView images = (GridView) post.findViewById(R.id.imageGridView);
        List<View> tiles = rows(images);
        tiles.get(tiles.size() - 1).findViewById(R.id.dataImageView).performClick();   // the add tile
        PopUtil.getInstance().getPopWindow().getContentView().findViewById(com.lib.custom.R.id.photoLayout).performClick();
        // The poster is paused and stopped while the picker screens cover it. The restart and
        // resume below bring it back so it takes up the picks.
        posting.pause().stop();
        AppPhotoFolderActivity folders = next(AppPhotoFolderActivity.class).get();
        ListView folderList = (ListView) folders.findViewById(com.lib.custom.R.id.listview);
        folderList.performItemClick(rows(folderList).get(0), 0, 0);
        AppPhotoGridActivity grid = next(AppPhotoGridActivity.class).get();
        // Every cell in the grid is tapped, so all the given photos are picked.
        for (View cell : rows((GridView) grid.findViewById(com.lib.custom.R.id.gridView))) {
            cell.findViewById(com.lib.custom.R.id.mainItemLayout).performClick();
        }
        grid.findViewById(R.id.topbarRightTextView).performClick();                   // 完成
        // Pressing 完成 closes both picker screens together.
        assertTrue(grid.isFinishing() && folders.isFinishing());
        posting.restart().resume();
        return images;
    }
}
