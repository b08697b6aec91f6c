package sg.dravanix.desheng.sg.app.fun.index.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.utils.BrowserLocaljsObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import sg.dravanix.desheng.R;

/** The in-app browser: a page served on this machine, read through the local_obj bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppBroswerActivityTest.PageEngine.class)
public class AppBroswerActivityTest {

    /**
     * Robolectric's WebView loads nothing; this engine fetches http pages and answers the bridge's
     * document.title script, the part of a browser engine these screens use.
     */
    @Implements(WebView.class)
    public static class PageEngine extends ShadowWebView {
        @RealObject
        private WebView web;
        private String title = "";
        /** the page the engine shows for loaded data */
        String document = "";

        /** As WebView reads data given without base64: a data: URL's text, ending at '#', '%' escapes decoded. */
        @Implementation
        protected void loadData(String data, String mimeType, String encoding) {
            super.loadData(data, mimeType, encoding);
            document = Uri.decode(data.split("#", -1)[0]);
        }

        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            document = data;
        }

        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            WebViewClient client = getWebViewClient();
            if (url.startsWith("http")) {
                client.onPageStarted(web, url, null);
                try (InputStream in = new URL(url).openStream()) {
                    Matcher m = Pattern.compile("<title>(.*)</title>").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    title = m.find() ? m.group(1) : "";
                } catch (IOException e) {
                    client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
                }
                getWebChromeClient().onProgressChanged(web, 100);
                client.onPageFinished(web, url);
            } else if (url.equals("javascript:window.local_obj.getTitle(document.title);")) {
                ((BrowserLocaljsObject) getJavascriptInterface("local_obj")).getTitle(title);
            }
        }
    }

    private HttpServer pages;
    private String base;
    private final List<String> served = new CopyOnWriteArrayList<>();

    @Before
    public void servePages() throws IOException {
        pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages.createContext("/", ex -> {
            served.add(ex.getRequestURI().getPath());
            byte[] b = "<html><head><title>德胜停车场详情</title></head><body><p>24小时开放</p></body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        pages.start();
        base = "http://127.0.0.1:" + pages.getAddress().getPort() + "/";
    }

    @After
    public void stopPages() {
        pages.stop(0);
    }

    static AppBroswerActivity open(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AppBroswerActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(AppBroswerActivity.class, i).setup().get();
    }

    static String title(AppBroswerActivity b) {
        return ((TextView) b.findViewById(R.id.topbarTitle)).getText().toString();
    }

    @Test
    public void loadsAPageServedHereAndTheBridgeReadsItsTitle() {
        AppBroswerActivity browser = open(base + "parkinginfo1.html");
        assertEquals(Arrays.asList("/parkinginfo1.html"), served);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("德胜停车场详情", title(browser));
        assertEquals(View.GONE, browser.findViewById(R.id.topProgressBar).getVisibility());
    }

    @Test
    public void followsLinksOnlyOnlineAndShowsTheErrorPageForAnUnreachablePage() throws IOException {
        AppBroswerActivity browser = open(base + "a.html");
        WebView web = browser.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, base + "b.html"); // a link tapped
        assertEquals(Arrays.asList("/a.html", "/b.html"), served);

        ConnectivityManager cm = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        client.shouldOverrideUrlLoading(web, base + "c.html");
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("/a.html", "/b.html"), served);

        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        AppBroswerActivity unreachable = open("http://127.0.0.1:" + closed + "/a.html");
        LinearLayout page = (LinearLayout) unreachable.findViewById(R.id.webView).getParent();
        assertEquals(2, page.getChildCount());
        assertEquals(unreachable.getString(R.string.lib_webview_error),
                ((TextView) ((LinearLayout) page.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void showsHtmlGivenAsDataWhole() {
        String html = "<html><body style=\"color:#333\"><p>满100减50%</p></body></html>";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AppBroswerActivity.class).putExtra("load_data", html);
        AppBroswerActivity browser = Robolectric.buildActivity(AppBroswerActivity.class, i).setup().get();
        assertEquals(html, ((PageEngine) Shadow.extract(browser.findViewById(R.id.webView))).document);
    }
}
