package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.core.lib.utils.photo.AppPhotoGridActivity;
import com.core.lib.utils.photo.PhotoInfo;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** The kindergarten screens' tests: a teacher logged in on the stub server, photos, and a user's gestures. */
final class Kinder {

    /** the seeded teacher, with classes 大一班 (1) and 中二班 (2) */
    static final String TEACHER = "13900000001";

    private Kinder() {
    }

    /** Logs the phone in on the stub server (sendVerification, Login) and saves the login as MainTabActivity does. */
    static LoginInfo login(String phone) throws IOException {
        LoginInfo info = TestSupport.login(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return info;
    }

    /** Posts a call as the app does and returns the reply; a refusal fails the test. */
    static JSONObject post(String url, String... kv) {
        try {
            return new JSONObject(TestSupport.post(url, kv));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A small JPEG file on disk, as a photo in the phone's gallery. */
    static String photo(String name, Color color) throws IOException {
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
        assertTrue(String.valueOf(picker), picker.getComponent().getClassName().endsWith("AppPhotoFolderActivity"));
        poster.pause();
        for (int i = 0; i < paths.length; i++) {
            AppPhotoGridActivity.mSelectList.add(new PhotoInfo(i, paths[i]));
        }
        poster.resume();
    }

    /** Starts the activity the screen asked for, by its intent. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Pulls the list down to refresh it: SwipeRefreshLayout calls its OnRefreshListener once its
     * spinner has settled, an animation that is not drawn here, so the listener is called as it would.
     */
    static void pullDown(View refreshLayout) throws ReflectiveOperationException {
        later();
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout) refreshLayout).setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(refreshLayout)).onRefresh();
    }

    /** Lets the requests still under way answer, so that none reaches the next test's looper. */
    static void settle() throws InterruptedException {
        TestSupport.waitFor(ApiClient.mContextMap::isEmpty);
        Thread.sleep(300);
        later();
    }

    /** A second passes: delayed work and animations run. */
    static void later() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void clickItem(AdapterView<?> view, int position) {
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /** the picture the stub server serves at url: its MIME type */
    static String served(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return c.getResponseCode() + " " + c.getContentType();
        }
    }
}
