/*
 * Handles a WebView's client callbacks: links go to the app's own handling, a failed load gets an
 * error layout, and page metadata is pulled back through JavaScript. Page starts go straight to
 * the delegate. When a page finishes, after half a second, a batch of javascript: URLs sends the
 * title, cover, description, article ID, HTML length, referrer and video source to
 * window.local_obj, and only after that is the delegate told. showErrorPage and hideErrorPage
 * share mIsErrorPage and the single error view.
 */
package com.core.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.lib.custom.R;

public final class BrowserWebClient extends WebViewClient {

    public interface BrowserWebClientDelegate {
        public void onPageStarted(String url);

        public void onPageFinished(String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * Inflated once and reused, so repeated errors add the same view again instead of building new
     * ones.
     */
    private View mErrorView = null;
    /**
     * True from showErrorPage until the next hideErrorPage. hideErrorPage does nothing while it is
     * false.
     */
    private boolean mIsErrorPage = false;
    private boolean mFirstEnterWebView = false;
    // 获取video地址的js
    private static String defaultVideoParserJs = "document.getElementsByTagName('video')[0].getElementsByTagName('src').length>0 && document.getElementsByTagName('video')[0].getElementsByTagName('src')[0].src != document.location.href ? document.getElementsByTagName('video')[0].getElementsByTagName('src')[0].src : (document.getElementsByTagName('video')[0].src != document.location.href ? document.getElementsByTagName('video')[0].src : '')";
    private BrowserWebClientDelegate mDelegate;

    public BrowserWebClient(BrowserWebClientDelegate delegate, Context context, WebView view) {
        mDelegate = delegate;
        initErrorPage(context, view);
    }

    public void initErrorPage(Context context, WebView view) {
        if (null == mErrorView) {
            mErrorView = View.inflate(context, R.layout.webview_error_page, null);
        }
    }

    @SuppressLint("InlinedApi")
	public void showErrorPage(Context context, WebView view) {
        LinearLayout webParentView = (LinearLayout) view.getParent();
        initErrorPage(context, view);
        // Removes children from the front until one remains, so the parent must be a LinearLayout
        // whose last child is the WebView. The error view then goes in at index 0 and fills the
        // parent.
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, lp);
        mIsErrorPage = true;
    }

    public void hideErrorPage(WebView view) {
        if (mIsErrorPage) {
            LinearLayout webParentView = (LinearLayout) view.getParent();
            mIsErrorPage = false;
            // Same trim as in showErrorPage: everything in front of the last child, including the
            // error view, is removed.
            while (webParentView.getChildCount() > 1) {
                webParentView.removeViewAt(0);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!mFirstEnterWebView) {
            mFirstEnterWebView = true;
        }
        mDelegate.onPageStarted(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        if (url.startsWith("tel:")) {
            // A "tel:" link dials the rest of the URL; for example "tel:123" passes "123".
            UtilityBase.callPhone(url.substring(4, url.length()));
        } else if (!Reachability.checkNetwork(view.getContext())) {
            UIHelper.showToast(view.getContext(), R.string.lib_check_network);
        } else {
            mDelegate.shouldOverrideUrlLoading(view, url);
        }
        // Every branch returns true, so the WebView never loads a URL on its own. Navigation
        // happens only if the delegate performs it, and the delegate's return value is not used.
        return true;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (Reachability.checkNetwork(view.getContext())) {
            // The scripts run 500 ms later on the current thread's looper. If the network check
            // fails, none of this runs, including the delegate's onPageFinished.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String javascript = "javascript:window.local_obj.getTitle(document.title);";
                    view.loadUrl(javascript);
                    javascript = "javascript:window.local_obj.getCover(document.getElementById('InfoForApp').getAttribute('cover'));";
                    view.loadUrl(javascript);
                    javascript = "javascript:window.local_obj.getDescription(document.getElementById('InfoForApp').getAttribute('description'));";
                    view.loadUrl(javascript);
                    javascript = "javascript:window.local_obj.getArticleID(document.getElementById('InfoForApp').getAttribute('ArticleID'));";
                    view.loadUrl(javascript);
                    javascript = "javascript:window.local_obj.htmlLength(document.body.innerHTML.length);";
                    view.loadUrl(javascript);

                    javascript = "javascript:window.local_obj.getReferrer(document.referrer);";
                    view.loadUrl(javascript);

                    // The embedded expression gives the src of the first video's first src child
                    // when it differs from the page URL. Otherwise it gives the video's own src
                    // when that differs, and otherwise an empty string.
                    javascript = "javascript:window.local_obj.getVideoSrc(" + defaultVideoParserJs + ");";
                    view.loadUrl(javascript);

                    mDelegate.onPageFinished(url);
                }
            }, 500);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This client never calls hideErrorPage itself, so the error layout stays until the owner
        // calls it.
        showErrorPage(view.getContext(), view);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
