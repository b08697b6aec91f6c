package com.core.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.core.lib.utils.main.AppManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The library's ApiClient against a small local server whose replies each test sets (Result/Status/Message). */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String OK = "{\"Result\":{\"Status\":\"200\",\"Message\":\"\"}}";

    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final AsyncRequest recorder = new AsyncRequest() {
        @Override
        public void RequestComplete(Object tag, Object data) {
            calls.add(tag + " complete " + data);
        }

        @Override
        public void RequestError(Object tag, int code, String body) {
            calls.add(tag + " " + code + " " + body);
        }
    };
    private HttpServer server;

    /** Answers the n-th request with replies[n] once gates[n] opens (an open gate when none is given). */
    private String serve(final CountDownLatch[] gates, final String... replies) throws Exception {
        final AtomicInteger count = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            int n = count.getAndIncrement();
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                if (gates != null) {
                    gates[n].await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = replies[n].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String next() throws InterruptedException {
        return calls.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void fileThatCannotBeOpenedIsLeftOutAndTheRestIsSent() throws Exception {
        String url = serve(null, OK);
        Map<String, Object> params = new HashMap<>();
        params.put("name", "child");
        Map<String, File> files = new HashMap<>();
        files.put("photo", new File("/no/such/photo.jpg"));
        ApiClient.http_post(url, params, files, recorder, "upload", false);
        assertEquals("upload complete " + OK, next());
        assertTrue(received.poll(1, TimeUnit.SECONDS).contains("name=\"name\""));
    }

    @Test
    public void replyWithoutResultOrFromTokenErrorWithNoScreenStillCallsBack() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        String token = "{\"Result\":{\"Status\":\"105\",\"Message\":\"登录已过期\"}}";
        String url = serve(null, "{\"states\":\"true\"}", token);
        ApiClient.http_post(url, new HashMap<String, Object>(), null, recorder, "plain", false);
        assertEquals("plain 201 http_error", next());
        ApiClient.http_post(url, new HashMap<String, Object>(), null, recorder, "token", true);
        assertEquals("token 200 " + token, next());
    }

    @Test
    public void aCallLeftRunningByAQueueClearLeavesTheNewCallItsReply() throws Exception {
        CountDownLatch[] gates = {new CountDownLatch(1), new CountDownLatch(1)};
        String url = serve(gates, "old", "new");
        ApiClient.http_get(url, recorder, "first");
        received.poll(10, TimeUnit.SECONDS);          // the first call is at the server
        ApiClient.clearRequestQuene();
        ApiClient.http_get(url, recorder, "second");
        received.poll(10, TimeUnit.SECONDS);
        gates[0].countDown();
        assertNull(calls.poll(1, TimeUnit.SECONDS));  // the cleared call answers no one
        gates[1].countDown();
        assertEquals("second complete new", next());
    }
}
