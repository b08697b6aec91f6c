package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.lib.utils.photo.AppPhotoGridActivity;
import com.core.lib.utils.photo.PhotoInfo;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** The kindergarten screens' tests: a teacher logged in on the stub server, photos, moving between screens, reading them, and a user's gestures. */
final class Kinder {

    /** the seeded teacher, with classes 大一班 (1: 李小明, 张小红, 赵小亮) and 中二班 (2: 陈小雨, 刘小刚) */
    static final String TEACHER = "13900000001";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Kinder() {
    }

    /** Logs the phone in on the stub server (sendVerification, Login) and saves the login as MainTabActivity does. */
    static LoginInfo login(String phone) throws IOException {
        LoginInfo info = TestSupport.login(phone);
        // Granted up front so the camera and gallery paths never stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return info;
    }

    /** A small JPEG file on disk, as a photo in the phone's gallery. */
    static String photo(String name, Color color) throws IOException {
        // TYPE_INT_RGB has no alpha channel, which the JPEG writer cannot encode. The 64x48 size
        // is what showsThePhoto checks.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        ImageIO.write(image, "jpg", file);
        return file.getAbsolutePath();
    }

    /**
     * Plays the gallery: the poster's add tile has opened the photo popup; 相册 opens the app's picker,
     * whose Done leaves the picks in AppPhotoGridActivity.mSelectList, and the poster resumes.
     */
    static void pick(ActivityController<? extends Activity> poster, String... paths) {
        View popup = com.core.lib.utils.PopUtil.getInstance().getPopWindow().getContentView();
        popup.findViewById(R.id.photoLayout).performClick();
        Intent picker = shadowOf(poster.get()).getNextStartedActivity();
        // The intent itself is the failure message, so a wrong screen shows what was started.
        assertTrue(String.valueOf(picker), picker.getComponent().getClassName().endsWith("AppPhotoFolderActivity"));
        // The poster is paused before the picks are added. On resume its onResume then reads them,
        // as it does after coming back from the picker.
        poster.pause();
        for (int i = 0; i < paths.length; i++) {
            // Photo ids count from 0 in argument order.
            AppPhotoGridActivity.mSelectList.add(new PhotoInfo(i, paths[i]));
        }
        poster.resume();
    }

    /** Starts the activity by intent, as the app does, up to resumed. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Pulls the list down to refresh it: SwipeRefreshLayout calls its OnRefreshListener once its
     * spinner has settled, an animation that is not drawn here, so the listener is called as it would.
     */
    static void pullDown(View refreshLayout) throws ReflectiveOperationException {
        // Pending work settles before the refresh starts.
        later();
        // The listener is a private field read by reflection, so renaming it in the support
        // library breaks this.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout) refreshLayout).setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(refreshLayout)).onRefresh();
    }

    /** A second passes: delayed work and animations run. */
    static void later() {
        // The main looper's clock moves one second on, running everything posted with a delay up
        // to then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void clickItem(AdapterView<?> view, int position) {
        // Binds a fresh row for the position and passes the position as the id too.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /** the picture the stub server serves at url: its MIME type */
    static String served(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Opening the stream sends the request. It throws IOException for status 400 and up, so
        // only success codes come back, e.g. "200 image/jpeg".
        try (InputStream in = c.getInputStream()) {
            return c.getResponseCode() + " " + c.getContentType();
        }
    }

    /** the list's first row as the adapter binds it */
    static View row(ListView list) {
        // A null convertView makes the adapter build a new row.
        return list.getAdapter().getView(0, null, list);
    }

    /** The rows an adapter view shows now, laid out afresh. */
    static List<View> rows(AdapterView<?> list) {
        // The width is exactly 1080 and the height up to 20000, so one layout holds every row. A
        // taller list shows only the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** the texts of the given view in every row */
    static List<String> column(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            out.add(text(row, id));
        }
        return out;
    }

    /** Clicks the button with this text in the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.textView(dialog, text).performClick();
    }

    /** The phone's media store, holding the given photos in one folder "相机" (the library picker reads it). */
    static void gallery(String... photos) {
        // Static, so these photos stay until the next call to gallery().
        Gallery.photos = photos;
        // Registered under MediaStore.AUTHORITY, so the picker's media queries reach this
        // provider.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    public static class Gallery extends ContentProvider {
        static String[] photos = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection, but rows have four values in a fixed order.
            // A projection of any other length makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < photos.length; i++) {
                    // Row ids start at 1, unlike PhotoInfo ids in pick().
                    cursor.addRow(new Object[]{i + 1, photos[i], "camera", "相机"});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations change nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
