package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.row;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.text;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.Color;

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
import sg.dravanix.desheng.sg.app.main.bean.BeanAccompanyPics;

/** Class albums (PhotoAlbumActivity) and uploading one (PhotoAlbumPostedActivity). */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest extends ScreenTest {

    @Test
    public void albumOfThreePhotosIsUploadedListedOpensInThePagerAndIsDeleted() throws Exception {
        Kinder.login(Kinder.TEACHER);
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        ListView list = (ListView) albums.findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getAdapter() != null);

        albums.findViewById(R.id.topbarRightTextView).performClick();
        ActivityController<PhotoAlbumPostedActivity> post = TestSupport.next(PhotoAlbumPostedActivity.class);
        GridView classes = (GridView) post.get().findViewById(R.id.classGridView);
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        Kinder.clickItem(classes, 1);                                                   // 中二班
        ((EditText) post.get().findViewById(R.id.contentEditText)).setText("album-1 秋游");
        GridView images = (GridView) post.get().findViewById(R.id.imageGridView);
        images.getAdapter().getView(0, null, images).findViewById(R.id.dataImageView).performClick();
        Kinder.pick(post, Kinder.photo("a1", Color.RED), Kinder.photo("a2", Color.GREEN), Kinder.photo("a3", Color.BLUE));
        post.get().findViewById(R.id.topbarRightTextView).performClick();
        TestSupport.waitFor(() -> post.get().isFinishing());
        assertTrue(ShadowToast.showedToast("发表成功！"));

        Kinder.pullDown(albums.findViewById(R.id.swipeLayout));
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && "album-1 秋游".equals(text(row(list), R.id.contentTextView)));
        View row = row(list);
        assertEquals("王老师", text(row, R.id.nameTextView));
        assertEquals("中二班", text(row, R.id.classNameTimeView));
        GridView pics = (GridView) row.findViewById(R.id.gridView);
        assertEquals(3, pics.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("200 image/jpeg", Kinder.served(((BeanAccompanyPics) pics.getAdapter().getItem(i)).path));
        }

        Kinder.clickItem(pics, 2);                                                      // the pager
        ImagePagerActivity pager = TestSupport.next(ImagePagerActivity.class).get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());

        row.findViewById(R.id.isCanDeleteImageView).performClick();                     // deleted
        ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("删除成功！"));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0 || !"album-1 秋游".equals(text(row(list), R.id.contentTextView)));
    }

    @Test
    public void uploadTheServerRefusesCanBeTriedAgain() throws Exception {
        Kinder.login("13900009902");                                                    // no class
        ActivityController<PhotoAlbumPostedActivity> post = Robolectric.buildActivity(PhotoAlbumPostedActivity.class).setup();
        post.get().findViewById(R.id.topbarRightTextView).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        GridView images = (GridView) post.get().findViewById(R.id.imageGridView);
        images.getAdapter().getView(0, null, images).findViewById(R.id.dataImageView).performClick();
        Kinder.pick(post, Kinder.photo("a4", Color.GRAY), Kinder.photo("a5", Color.PINK));
        for (int attempt = 0; attempt < 2; attempt++) {
            ShadowToast.reset();
            post.get().findViewById(R.id.topbarRightTextView).performClick();
            TestSupport.waitFor(() -> ShadowToast.showedToast("请选择班级"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(post.get().isFinishing());
        }
    }

    @Test
    public void leavingThePostersWithUnsavedWorkIsConfirmed() throws Exception {
        Kinder.login(Kinder.TEACHER);
        PhotoAlbumPostedActivity album = Robolectric.buildActivity(PhotoAlbumPostedActivity.class).setup().get();
        KinderTopicPubActivity topic = Robolectric.buildActivity(KinderTopicPubActivity.class).setup().get();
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
