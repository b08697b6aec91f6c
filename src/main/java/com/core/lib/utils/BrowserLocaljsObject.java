/*
 * Receives page data that JavaScript in a WebView pushes, logs each value and forwards it to a
 * delegate. The page script in BrowserWebClient calls these methods through window.local_obj after
 * each load, so each value arrives in its own call and the delegate has to take them one at a
 * time.
 */
package com.core.lib.utils;

import android.webkit.JavascriptInterface;

import com.core.lib.utils.main.LogUtilBase;

public class BrowserLocaljsObject {

    public interface BrowserLocaljsObjectDelegate {
        public void getTitle(String title);

        public void getHtmlLength(int htmlLength);

        public void getReferrer(String strReferrer);

        public void getVideoSrc(String strVideoSrc);

        public void getDescription(String Description);

        public void getCover(String cover);

        public void getArticleID(String ArticleID);
    }

    /**
     * May be null; every bridge method checks it first, so without a delegate the calls only
     * produce log lines.
     */
    private BrowserLocaljsObjectDelegate mDelegate = null;

    public BrowserLocaljsObject(BrowserLocaljsObjectDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Only logs: the whole HTML, then, if "<video" occurs after index 0, the text from there up to
     * the next "video>". For example "x<video src=a></video>" logs "<video src=a></".
     */
    public void showSource(String html) {
        LogUtilBase.LogD(null, html);
        int position = html.indexOf("<video");
        if (position > 0) {
            String s = html.substring(position);
            int p = s.indexOf("video>");
            if (p > 0) {
                s = s.substring(0, p);
                LogUtilBase.LogD("VIDEO", s);
            }
        }
    }

    /**
     * 
     * @param title
     *            页面title
     */
    @JavascriptInterface
    public void getTitle(String title) {
        LogUtilBase.LogD(null, "title = " + title);
        // A title equal to this one fixed string is dropped and never reaches the delegate.
        if (null != mDelegate && !title.equals("找不到网页")) {
            mDelegate.getTitle(title);
        }
    }

    /**
     * 
     * @param htmlLength
     *            页面内容的字符数
     */
    @JavascriptInterface
    public void htmlLength(int htmlLength) {
        LogUtilBase.LogD(null, "htmlLength = " + htmlLength);
        // The page script calls this method as htmlLength, and it forwards the value to the
        // delegate's getHtmlLength.
        if (null != mDelegate) {
            mDelegate.getHtmlLength(htmlLength);
        }
    }

    /**
     * 
     * @param referrer
     *            document.referrer
     * 
     */
    @JavascriptInterface
    public void getReferrer(String referrer) {
        LogUtilBase.LogD(null, "referrer = " + referrer);
        if (null != mDelegate) {
            mDelegate.getReferrer(referrer);
        }
    }

    /**
     * 
     * @param videoSrc
     *            video的src
     * 
     */
    @JavascriptInterface
    public void getVideoSrc(String videoSrc) {
        LogUtilBase.LogD(null, "videoSrc = " + videoSrc);
        if (null != mDelegate) {
            mDelegate.getVideoSrc(videoSrc);
        }
    }

    @JavascriptInterface
    public void getDescription(String Description) {
        LogUtilBase.LogD(null, "Description = " + Description);
        // The literal text "undefined" counts as no value and is not forwarded. Cover and
        // ArticleID follow the same rule, but title, referrer and video source do not.
        if (null != mDelegate && !Description.equals("undefined")) {
            mDelegate.getDescription(Description);
        }
    }

    @JavascriptInterface
    public void getCover(String cover) {
        LogUtilBase.LogD(null, "cover = " + cover);
        if (null != mDelegate && !cover.equals("undefined")) {
            mDelegate.getCover(cover);
        }
    }

    @JavascriptInterface
    public void getArticleID(String ArticleID) {
        LogUtilBase.LogD(null, "ArticleID = " + ArticleID);
        if (null != mDelegate && !ArticleID.equals("undefined")) {
            mDelegate.getArticleID(ArticleID);
        }
    }
}
