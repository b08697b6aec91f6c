package sg.dravanix.desheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.lib.core.AsyncRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import stubserver.StubServer;

/** Tests' support: the stub server on the port that desheng.host names, waiting for replies, the main screen, and finding views. */
public final class TestSupport {

    private static StubServer server;
    private static ActivityController<MainTabActivity> main;

    private TestSupport() {
    }

    /**
     * Starts the stub server once for the whole run. Each Robolectric sandbox (tests with a Config or
     * GraphicsMode of their own) loads this class again: there it answers null, the server started
     * by the first sandbox serving every test on the same port.
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null && System.getProperties().put("desheng.stubserver", "started") == null) {
            String host = System.getProperty("desheng.host");
            server = StubServer.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
        }
        return server;
    }

    /** Starts the stub server and puts the phone near the seeded car parks (德胜), the app holding these permissions. */
    public static void nearTheCarParks(String... permissions) throws IOException {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9546);
        here.setLongitude(116.3790);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Idles the main looper until the condition holds: ApiClient answers from worker threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /** Posts through the app's ApiClient, as a screen does, and waits for the reply's JSON; a refusal fails the test. */
    public static JSONObject post(String url, String... kv) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        final String[] reply = new String[2];
        // ApiClient refuses a url that is still in flight: a screen's own request to it ends first.
        waitFor(() -> !ApiClient.mContextMap.containsKey(url));
        ApiClient.http_post(url, map, null, new AsyncRequest() {
            @Override
            public void RequestComplete(Object tag, Object data) {
                reply[0] = (String) data;
            }

            @Override
            public void RequestError(Object tag, int code, String msg) {
                reply[1] = code + " " + msg;
            }
        }, "test", false, false, false);
        waitFor(() -> reply[0] != null || reply[1] != null);
        assertTrue(url + " refused: " + reply[1], reply[0] != null);
        try {
            return new JSONObject(reply[0]);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the phone in on the stub server (sendVerification, Login with its code), as the main screen does; the app's own login stays. */
    public static LoginInfo serverLogin(String phone) throws IOException {
        server();
        String code = post(Setting.getCodeUrl(), "userTel", phone).optString("verification");
        LoginInfo info = LoginInfo.parseLoginInfo(post(Setting.getLoginUrl(), "userTel", phone, "code", code).toString());
        info.phone = phone;
        return info;
    }

    /** Logs the phone in on the stub server and saves the login as the app does. */
    public static LoginInfo login(String phone) throws IOException {
        LoginInfo info = serverLogin(phone);
        LoginInfo.saveLoginInfo(MyApplication.getInstance(), info);
        return info;
    }

    /** The middle pixel of the bitmap that an image view shows; 0 while it shows no bitmap. */
    public static int middle(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A user whose account already has the cars and accepted the agreement; returns the token. */
    public static String user(String phone, String... cars) throws IOException {
        String token = serverLogin(phone).token;
        for (String car : cars) {
            post(Setting.getAddCarNumUrl(), "token", token, "vehicleNo", car);
        }
        post(Setting.getAcceptProtocolUrl(), "token", token);
        return token;
    }

    /** Launches the main screen, as the app starts; it ends after the test (ScreenTest). */
    public static ActivityController<MainTabActivity> main() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        return main;
    }

    /**
     * A test of the app's screens: after each, the main screen (if the test opened one) ends and the
     * requests still under way answer, so that none reaches the next test's looper.
     */
    public abstract static class ScreenTest {
        @After
        public void settle() throws InterruptedException {
            if (main != null) {
                main.pause().stop().destroy();
                main = null;
            }
            waitFor(ApiClient.mContextMap::isEmpty);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The activity started last (asserted to be of that type), started as the host would, up to resumed. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** the views of this type under root, in drawing order */
    public static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> found = new ArrayList<V>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The view in the dialog that shows exactly this text; fails when there is none. */
    public static TextView textView(Dialog dialog, String text) {
        for (TextView v : views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }
}
