package sg.dravanix.desheng.http;

import static org.junit.Assert.assertEquals;

import com.core.lib.core.AsyncRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.app.utils.Setting;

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
}
