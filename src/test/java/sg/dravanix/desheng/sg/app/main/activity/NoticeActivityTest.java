package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.clickInDialog;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.column;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.gallery;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.login;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.next;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.pass;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.photo;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.rows;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.start;
import static sg.dravanix.desheng.sg.app.main.activity.KinderPart1.text;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.core.lib.utils.photo.AppPhotoFolderActivity;
import com.core.lib.utils.photo.AppPhotoGridActivity;
import com.core.lib.utils.PopUtil;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;

/** Notices: NoticeActivity → NoticePostedActivity (with the library's picker and the image browser) → NoticeDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Test
    public void noticeWithTwoPicturesIsListedOpenedAndDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File red = photo("red.jpg", Color.RED);
        File blue = photo("blue.jpg", Color.BLUE);
        gallery(red, blue);
        login(KinderPart1.TEACHER);
        NoticeActivity notices = start(NoticeActivity.class, new Intent()).get();
        pass(300);

        notices.findViewById(R.id.topbarRightTextView).performClick();                // 发布通知
        ActivityController<NoticePostedActivity> posting = next(notices, NoticePostedActivity.class);
        NoticePostedActivity post = posting.get();
        GridView classes = (GridView) post.findViewById(R.id.classGridView);
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        ((EditText) post.findViewById(R.id.writeTitle)).setText("春游通知");
        ((EditText) post.findViewById(R.id.writeContext)).setText("周五去植物园，请带水壶。");
        List<View> classCells = rows(classes);
        classes.performItemClick(classCells.get(1), 1, 1);                              // 中二班
        GridView images = (GridView) post.findViewById(R.id.imageGridView);
        rows(images).get(0).findViewById(R.id.dataImageView).performClick();          // the add tile
        View popup = PopUtil.getInstance().getPopWindow().getContentView();
        popup.findViewById(com.lib.custom.R.id.photoLayout).performClick();           // 相册
        posting.pause().stop();
        AppPhotoFolderActivity folders = next(post, AppPhotoFolderActivity.class).get();
        ListView folderList = (ListView) folders.findViewById(com.lib.custom.R.id.listview);
        folderList.performItemClick(rows(folderList).get(0), 0, 0);                   // 相机, 2张
        AppPhotoGridActivity grid = next(folders, AppPhotoGridActivity.class).get();
        List<View> cells = rows((GridView) grid.findViewById(com.lib.custom.R.id.gridView));
        cells.get(0).findViewById(com.lib.custom.R.id.mainItemLayout).performClick();
        cells.get(1).findViewById(com.lib.custom.R.id.mainItemLayout).performClick();
        grid.findViewById(R.id.topbarRightTextView).performClick();                   // 完成
        assertTrue(grid.isFinishing() && folders.isFinishing());
        posting.restart().resume();
        assertEquals(3, images.getAdapter().getCount());                              // two pictures and the add tile

        rows(images).get(1).findViewById(R.id.dataImageView).performClick();           // preview the second
        AppImageBroswerActivity browser = next(post, AppImageBroswerActivity.class).get();
        assertEquals("2/2", text(browser.getWindow().getDecorView(), R.id.topbarTitle));
        browser.findViewById(R.id.topbarLeftLinearLayout).performClick();
        post.findViewById(R.id.topbarRightTextView).performClick();                    // 发布
        TestSupport.waitFor(post::isFinishing);
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());

        notices.finish();                                                               // the list does not reload: open it again
        notices = start(NoticeActivity.class, new Intent()).get();
        ListView list = (ListView) notices.findViewById(R.id.noticeListView);
        TestSupport.waitFor(() -> column(list, R.id.noticeName).contains("春游通知"));
        View row = rows(list).get(0);
        assertEquals("中二班", text(row, R.id.noticeClass));
        row.findViewById(R.id.noticeRight).performClick();
        NoticeDetailsActivity details = next(notices, NoticeDetailsActivity.class).get();
        ListView detail = (ListView) details.findViewById(R.id.noticeDetailsListView);
        TestSupport.waitFor(() -> detail.getAdapter() != null);
        View shown = rows(detail).get(0);
        assertEquals("春游通知", text(shown, R.id.detailsTheme));
        assertEquals("中二班", text(shown, R.id.detatilsClass));
        assertEquals("周五去植物园，请带水壶。", text(shown, R.id.detailsContext));
        assertEquals(2, details.been.getResults().getPics().size());
        ImageView picture = (ImageView) shown.findViewById(R.id.detailsImage);
        TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        Bitmap first = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        int middle = first.getPixel(first.getWidth() / 2, first.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.blue(middle) < 60);   // the red one
        details.findViewById(R.id.topbarLeftLinearLayout).performClick();

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        clickInDialog("确定");
        TestSupport.waitFor(() -> ShadowToast.showedToast("删除成功！"));
        TestSupport.waitFor(() -> !column(list, R.id.noticeName).contains("春游通知"));
    }
}
