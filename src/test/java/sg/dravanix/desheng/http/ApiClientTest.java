package sg.dravanix.desheng.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.core.lib.core.AsyncRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.sg.app.main.activity.LookingForwardToMoreActivity;

/** ApiClient's rules that the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** Records each callback as "tag code body" (http_post calls back on its worker thread). */
    private static class Calls implements AsyncRequest {
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        @Override
        public void RequestComplete(Object tag, Object data) {
            calls.add(tag + " complete " + data);
        }

        @Override
        public void RequestError(Object tag, int code, String body) {
            calls.add(tag + " " + code + " " + body);
        }

        String next() throws InterruptedException {
            return calls.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void replyWhoseStatesIsNotTrueIsAnErrorWithTheWholeBody() throws Exception {
        TestSupport.server();
        Map<String, Object> params = new HashMap<>();
        params.put("userTel", "123");
        Calls calls = new Calls();
        ApiClient.http_post(Setting.getCodeUrl(), params, null, calls, "code", false);
        assertEquals("code 200 {\"states\":\"false\",\"msg\":\"请输入正确的手机号\"}", calls.next());
    }

    @Test
    public void sameUrlWhileInFlightIsRefusedAtOnceAndTransportFailureIs201() throws Exception {
        Calls calls = new Calls();
        String url;
        try (ServerSocket silent = new ServerSocket(0)) {   // takes the connection, never answers
            url = "http://127.0.0.1:" + silent.getLocalPort() + "/mobile/shareparking/nearbyParking";
            ApiClient.http_post(url, new HashMap<String, Object>(), null, calls, "first", false);
            ApiClient.http_post(url, new HashMap<String, Object>(), null, calls, "second", false);
            assertEquals("second 0 ", calls.calls.poll());
        }
        assertEquals("first 201 http_error", calls.next());
    }

    @Test
    public void replyThatIsNotJsonIsATransportError() throws Exception {
        HttpServer html = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        html.createContext("/", ex -> {
            byte[] b = "<html>502 Bad Gateway</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        html.start();
        try {
            String url = "http://127.0.0.1:" + html.getAddress().getPort() + "/mobile/shareparking/nearbyParking";
            Calls calls = new Calls();
            ApiClient.http_post(url, new HashMap<String, Object>(), null, calls, "post", false);
            assertEquals("post 201 http_error", calls.next());
            ApiClient.http_post_file(url, new HashMap<String, Object>(), null, calls, "file", false, false, false);
            assertEquals("file 201 http_error", calls.next());
        } finally {
            html.stop(0);
        }
    }

    @Test
    public void fileUploadRefusalWithoutResultIsAnErrorAndToasted() throws Exception {
        TestSupport.server();
        Robolectric.setupActivity(LookingForwardToMoreActivity.class);   // the screen showing the toast
        Map<String, Object> params = new HashMap<>();
        params.put("userTel", "123");
        Calls calls = new Calls();
        ApiClient.http_post_file(Setting.getCodeUrl(), params, null, calls, "file", true, false, false);
        assertEquals("file 200 {\"states\":\"false\",\"msg\":\"请输入正确的手机号\"}", calls.next());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    /** a request with the ht object, whose RefreshTime differs each time */
    private static Map<String, Object> withHt(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("userTel", phone);
        try {
            params.put("ht", new JSONObject().put("LoginID", phone).put("RefreshTime", String.valueOf(System.nanoTime())));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return params;
    }

    @Test
    public void cachedReplyOfARequestWithHtIsFoundAgain() throws Exception {
        TestSupport.server();
        Activity screen = Robolectric.setupActivity(LookingForwardToMoreActivity.class);
        Calls calls = new Calls();
        ApiClient.http_post(Setting.getCodeUrl(), withHt("13800000801"), null, calls, "code", false, false, true);
        assertTrue(calls.next().startsWith("code complete "));
        TestSupport.waitFor(() -> ApiClient.getCache(screen, true, Setting.getCodeUrl(), withHt("13800000801")).contains("验证码已发送"));
    }
}
