/*
 * Sends HTTP GET and multipart POST requests on background threads with Commons HttpClient and
 * reports each outcome through an AsyncRequest callback, either on the worker thread or posted to
 * the current activity's UI thread. Each method that starts a request first checks and registers
 * its URL in mContextMap under mLockObj, and the worker removes that entry before calling back, so
 * a URL already in flight is refused at once. POST replies are mostly read as JSON whose states
 * and msg fields drive toasts, a login-expired dialog reached by reflection, and the success or
 * error callback. When asked, successful POST replies are stored AES-encrypted on disk by
 * saveCache, and getCache hands them back as the result when a later request with the same URL and
 * key parameters fails.
 */
package sg.dravanix.desheng.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.core.lib.core.AsyncRequest;
import com.core.lib.core.RequestUtl;
import com.core.lib.utils.ClassUtil;
import com.core.lib.utils.main.AppManager;
import com.core.lib.utils.main.FileUtilBase;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.SdUtilBase;
import com.core.lib.utils.main.StringUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.utils.secure.EncodeAES;
import com.core.lib.utils.secure.EncodeMD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

import sg.dravanix.desheng.R;

/**
 * Holds only static members, so the request registry and its lock are shared by every caller in
 * the process.
 */
@SuppressWarnings({"unused", "deprecation"})
public class ApiClient {
    // Fully qualified name that callBackTokenError loads by reflection; that class needs a public
    // static no-argument getInstance, and the object it returns is passed to
    // ClassUtil.readObjMethod with the method name showDialogTokenLogin. It is public and not
    // final, so it can be reassigned before a request runs.
    public static String CALL_BACK_CLASS_NAME = "sg.dravanix.desheng.sg.app.main.activity.MainTabActivity";
    // Registry of requests in flight, keyed by the exact URL string with the caller's request tag
    // as value. For POSTs the parameters are not part of the key, so two posts to one URL with
    // different parameters cannot overlap: the second is refused with RequestError(request, 0,
    // ""). Being a ConcurrentHashMap lets worker threads remove entries without taking mLockObj.
    public static ConcurrentHashMap<String, String> mContextMap = new ConcurrentHashMap<String, String>();
    // Callback code passed with HTTP_ERROR on transport failure: a non-200 status, a caught
    // exception or OutOfMemoryError, a reply that is not valid JSON in the JSON-reading POST
    // methods, or an empty body in http_post_main_getResponseBody. It is a code for RequestError,
    // not an HTTP status.
    public static final int HTTP_EXCEPTION = 201;
    // Callback code passed to RequestError when the server answered 200 with JSON whose states
    // field is not "true"; the raw response body goes with it as the message, so the caller can
    // read msg itself.
    public static final int HTTP_GET_DATA_ERROR = 200;
    public static final int RETRY_SLEEP_TIME = 1000;
    // Message text paired with HTTP_EXCEPTION in each transport-failure callback.
    private static final String HTTP_ERROR = "http_error";

    // Builds a fresh client for each request, so cookies the server sets live only for that one
    // exchange. Connect and read timeouts are both 30000 ms, so a silent server ends in a timeout
    // exception about 30 seconds in, which the callers treat as a network failure.
    // DefaultHttpMethodRetryHandler's default retries up to three times on I/O errors, but not
    // once the request has been fully sent.
    public static HttpClient getHttpClient() {
        // 创建 HttpClient 实例
        HttpClient httpClient = new HttpClient();

        // 设置 HttpClient 接收 Cookie,用与浏览器一样的策略
        httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
        // 设置 默认的超时重试处理策略
        httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
        // 设置 连接超时时间
        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
        // 设置 读数据超时时间
        httpClient.getHttpConnectionManager().getParams().setSoTimeout(30000);
        // 设置 字符集
        httpClient.getParams().setContentCharset("UTF-8");

        return httpClient;
    }


    // Creates a GET with its own 30000 ms socket timeout and keep-alive, cookie and user-agent
    // headers; the request methods in this class pass a null cookie here.
    public static GetMethod getHttpGet(String url, String cookie, String userAgent) {
        GetMethod httpGet = new GetMethod(url);
        httpGet.getParams().setSoTimeout(30000);
        httpGet.setRequestHeader("Connection", "Keep-Alive");// 维持长连接
        httpGet.setRequestHeader("Cookie", cookie);
        httpGet.setRequestHeader("User-Agent", userAgent);
        return httpGet;
    }

    // Same as getHttpGet but for a POST; the request methods in this class pass an empty cookie
    // string and set the multipart body afterwards.
    public static PostMethod getHttpPost(String url, String cookie, String userAgent) {
        PostMethod httpPost = new PostMethod(url);
        httpPost.getParams().setSoTimeout(30000);// 设置超时时间
        httpPost.setRequestHeader("Connection", "Keep-Alive");// 维持长连接
        httpPost.setRequestHeader("Cookie", cookie);
        httpPost.setRequestHeader("User-Agent", userAgent);
        return httpPost;
    }

    // Looks up a content type from the file name's extension using the JDK's built-in table; an
    // unknown extension gives null. Callers pass the bare file name, so directories in the path
    // play no part, and they catch the declared IOException together with FilePart's
    // FileNotFoundException.
    public static String getMimeType(String fileUrl) throws IOException {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(fileUrl);
    }

    /***
     * 生成自定义日志
     *
     * @param requestUrl
     * @param response
     */
    public static void getCustomLogString(String requestUrl, String response) {

        // Logs the URL and the whole response body only when UtilityBase.DEBUG is set; otherwise
        // it does nothing. It returns nothing.
        if (UtilityBase.DEBUG) {
            LogUtilBase.LogD(null,
                    "url==>>" + requestUrl + "\n\rapiClient responseBody===>" + response);
        }
    }

    // Convenience form that rewrites the URL with params through UtilityBase.connectParamsUrl and
    // then runs the GET below. Because the rewrite happens first, the in-flight key in mContextMap
    // is the rewritten URL, not the bare one.
    public static void http_get(String url, HashMap<String, String> params, AsyncRequest CallBack,
                                final String request) {
        // The rewritten string replaces url, so it is also what gets logged and what the callback
        // sees only through request, not directly.
        url = UtilityBase.connectParamsUrl(url, params);


        http_get(url, CallBack, request);


    }

    // Makes the containsKey check and the put into mContextMap one step, so two callers starting
    // the same URL at the same moment cannot both pass the check. Worker threads do not take it;
    // their containsKey and remove pairs rely on the map alone.
    public static Object mLockObj = new Object();


    // Runs a GET on a new thread and calls RequestComplete with the body on a 200, or
    // RequestError(HTTP_EXCEPTION, HTTP_ERROR) otherwise. Both callbacks run on the worker thread,
    // not the UI thread; only the network toast on failure is posted to the UI. A duplicate URL is
    // refused synchronously on the caller's thread with code 0 and an empty message.
    public static void http_get(final String url, final AsyncRequest callBackRequest,
                                final String request) {
        synchronized (mLockObj) {
            // A URL still in mContextMap has a request running, so this call is rejected rather
            // than queued; the earlier request keeps its own callback.
            if (mContextMap.containsKey(url)) {
                if (callBackRequest != null) {
                    callBackRequest.RequestError(request, 0, "");
                }
                return;
            }
            LogUtilBase.LogD(null, "ApiClient http_get==>request url==>" + url);
            // Registered before the thread starts, so the entry already exists when the worker
            // checks for it.
            mContextMap.put(url, request);
            new Thread() {

                // Held as fields of the thread so the finally block sees what the try reached;
                // statusCode stays 0 if executeMethod never returned, and 0 counts as failure.
                int statusCode = 0;
                boolean isException = false;
                GetMethod httpGet = null;

                @Override
                public void run() {

                    try {
                        HttpClient httpClient = getHttpClient();
                        httpGet = getHttpGet(url, null, RequestUtl.getUserAgent());
                        // Blocks until the status line arrives or a timeout or I/O error is
                        // thrown; any status other than 200 skips the body and is handled in
                        // finally as a failure.
                        statusCode = httpClient.executeMethod(httpGet);
                        if (statusCode == HttpStatus.SC_OK) {
                            String responseBody = httpGet.getResponseBodyAsString();
                            /** 去掉空白控制字符 */
                            responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
                            // The body has had each character matching \p{Cntrl} removed, that is
                            // ASCII codes 0 to 31 and 127, so line breaks and tabs inside JSON
                            // string values disappear too, not only those between tokens.
                            getCustomLogString(url, responseBody);
                            // Only a worker that still finds its URL registered calls back; if
                            // clearRequestQuene ran in the meantime the entry is gone and the
                            // reply is dropped with no callback. Removing before RequestComplete
                            // also means an exception thrown by the callback, though caught and
                            // flagged below, cannot cause a second, error callback, because
                            // finally finds no entry.
                            if (mContextMap.containsKey(url)) {
                                mContextMap.remove(url);
                                if (callBackRequest != null) {
                                    callBackRequest.RequestComplete(request, responseBody);
                                }
                            } else {
                                // This return still passes through finally, which with status 200
                                // and no exception only releases the connection.
                                return;
                            }
                        }

                    } catch (Exception e) {
                        // Any Exception, such as a timeout, an unknown host or one thrown by the
                        // callback, is logged and flagged so finally treats the request as failed.
                        String e_log = Log.getStackTraceString(e);
                        LogUtilBase.LogD(null, e_log);
                        isException = true;
                    } catch (OutOfMemoryError error) {
                        // OutOfMemoryError is an Error, not an Exception, so it needs its own
                        // catch; running out of memory while loading a large body into one string
                        // ends up on the same failure path as any other error.
                        String ee_log = Log.getStackTraceString(error);
                        LogUtilBase.LogD(null, ee_log);
                        isException = true;
                    } finally {

                        // Failure means a status other than 200, including 0 when executeMethod
                        // threw, or any caught throwable. The containsKey-then-remove guard
                        // matches the success path, so each registered request gets at most one
                        // callback.
                        if (statusCode != HttpStatus.SC_OK || isException) {
                            if (mContextMap.containsKey(url)) {
                                mContextMap.remove(url);
                                if (callBackRequest != null) {
                                    callBackRequest.RequestError(request, HTTP_EXCEPTION,
                                            HTTP_ERROR);
                                }
                                // The toast goes to whichever activity is in front now, which may
                                // not be the one that started the request; with no current
                                // activity the error callback above still runs but no toast is
                                // shown.
                                final Activity activity = AppManager.getAppManager()
                                        .currentActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            UIHelper.showToast(activity, R.string.lib_check_network);
                                        }
                                    });
                                }

                            } else {
                                return;
                            }
                        }
                        httpGet.releaseConnection();
                    }


                }
            }.start();
        }
    }


    // Same flow as http_get, but both callbacks are posted to the current activity's UI thread, so
    // they can touch views. On failure the error callback and the network toast share one
    // Runnable, so when no activity is current neither of them runs.
    public static void http_get_main(final String url, final AsyncRequest callBackRequest,
                                     final String request) {
        synchronized (mLockObj) {
            if (mContextMap.containsKey(url)) {
                if (callBackRequest != null) {
                    callBackRequest.RequestError(request, 0, "");
                }
                return;
            }
            LogUtilBase.LogD(null, "ApiClient http_get==>request url==>" + url);
            mContextMap.put(url, request);
            new Thread() {

                int statusCode = 0;
                boolean isException = false;
                GetMethod httpGet = null;

                @Override
                public void run() {

                    try {
                        HttpClient httpClient = getHttpClient();
                        httpGet = getHttpGet(url, null, RequestUtl.getUserAgent());
                        statusCode = httpClient.executeMethod(httpGet);
                        if (statusCode == HttpStatus.SC_OK) {
                            String responseBody = httpGet.getResponseBodyAsString();
                            /** 去掉空白控制字符 */
                            responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
                            getCustomLogString(url, responseBody);
                            if (mContextMap.containsKey(url)) {
                                mContextMap.remove(url);
                                // responseBody is reassigned above and so cannot be captured by
                                // the anonymous Runnable; this final copy is what the Runnable
                                // reads.
                                final String finalResponseBody = responseBody;

                                Activity context = AppManager.getAppManager().currentActivity();
                                // RequestComplete runs later on the UI thread, independently of
                                // this worker; an exception it throws there is not caught by this
                                // thread's catch blocks, and since the entry was already removed,
                                // clearRequestQuene can no longer cancel it.
                                context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (callBackRequest != null) {
                                            callBackRequest.RequestComplete(request, finalResponseBody);
                                        }
                                    }
                                });

                            } else {
                                return;
                            }
                        }

                    } catch (Exception e) {
                        String e_log = Log.getStackTraceString(e);
                        LogUtilBase.LogD(null, e_log);
                        isException = true;
                    } catch (OutOfMemoryError error) {
                        String ee_log = Log.getStackTraceString(error);
                        LogUtilBase.LogD(null, ee_log);
                        isException = true;
                    } finally {

                        if (statusCode != HttpStatus.SC_OK || isException) {
                            if (mContextMap.containsKey(url)) {
                                mContextMap.remove(url);
                                final Activity activity = AppManager.getAppManager()
                                        .currentActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (callBackRequest != null) {
                                                callBackRequest.RequestError(request, HTTP_EXCEPTION,
                                                        HTTP_ERROR);
                                            }
                                            UIHelper.showToast(activity, R.string.lib_check_network);
                                        }
                                    });
                                }
                            } else {
                                return;
                            }
                        }
                        httpGet.releaseConnection();
                    }


                }
            }.start();
        }
    }


    // Full form of the multipart POST: every params entry becomes a UTF-8 text part and every
    // files entry a file part, and the reply is read as JSON. Toasts and the token dialog are
    // posted to the UI thread, but RequestComplete and RequestError are called on the worker
    // thread. needToast shows the server's msg when states is not "true", needSuccessToast shows
    // it whatever the state, and needCacheResponeData turns on saving successful replies and
    // falling back to them on failure.
    public static void http_post(final String url, final Map<String, Object> params,
                                 final Map<String, File> files, final AsyncRequest callBackRequest,
                                 final String request, final boolean needToast, final boolean needSuccessToast, final boolean needCacheResponeData) {
        synchronized (mLockObj) {
            if (mContextMap.containsKey(url)) {
                if (callBackRequest != null) {
                    callBackRequest.RequestError(request, 0, "");
                }
                return;
            }
            LogUtilBase.LogD(null, "ApiClient http_post==>request url==>" + url);
            // params must be non-null: its toString is called here on the caller's thread, before
            // the worker's own null checks.
            LogUtilBase.LogD(null,
                    "ApiClient http_post==>request params==>" + params.toString());
            mContextMap.put(url, request);
            new Thread() {
                @Override
                public void run() {
                    PostMethod httpPost = null;
                    // One slot per text entry plus one per file, filled text first; for example 3
                    // params and 2 files give 5 slots.
                    int totalPartSize = (params == null ? 0 : params.size())
                            + (files == null ? 0 : files.size());
                    Part[] postParts = new Part[totalPartSize];
                    int partIndex = 0;
                    // 传递 字符分隔符
                    if (params != null&&params.size()>0) {
                        for (String key : params.keySet()) {
                            // Each value goes through String.valueOf, so numbers and booleans are
                            // sent as their text, a JSONObject as its JSON text, and a null value
                            // as the four letters null.
                            postParts[partIndex++] = new StringPart(key,
                                    String.valueOf(params.get(key)),
                                    "UTF-8");
                        }
                    }

                    // 传递 文件分隔符
                    if (files != null&&files.size()>0) {
                        for (String key : files.keySet()) {
                            try {
                                File file = files.get(key);
                                String filename = file.getName();
                                // FilePart checks the file up front and throws
                                // FileNotFoundException when it is not a readable regular file;
                                // that file is then skipped after printing the stack trace, and
                                // partIndex does not advance for it.
                                FilePart part = new FilePart(key, file);
                                String type = getMimeType(filename);
                                part.setContentType(type);
                                postParts[partIndex++] = part;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    int statusCode = 0;
                    boolean isException = false;
                    try {
                        HttpClient httpClient = getHttpClient();
                        // The POST carries an empty Cookie header and the shared user agent; the
                        // multipart entity built next reads its settings from this method's
                        // params.
                        httpPost = getHttpPost(url, "", RequestUtl.getUserAgent());
                        MultipartRequestEntity multipartEntity = new MultipartRequestEntity(postParts,
                                httpPost.getParams());
                        httpPost.setRequestEntity(multipartEntity);
                        statusCode = httpClient.executeMethod(httpPost);
                        if (statusCode == HttpStatus.SC_OK) {
                            String responseBody = httpPost.getResponseBodyAsString();
                            /** 去掉空白控制字符 */
                            responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
                            getCustomLogString(url, responseBody);
                            // As in http_get, a reply whose URL is no longer registered is dropped
                            // without any callback.
                            if (mContextMap.containsKey(url)) {
                                /** 网络数据请求成功 */

                                // 先解析再移除 url：不是 JSON 的回复由 finally 按失败回调
                                JSONObject json = new JSONObject(responseBody);
                                mContextMap.remove(url);
                                // optString gives an empty string for a missing key and the text
                                // form of any other value, so a JSON boolean true and the string
                                // "true" both equal "true" in the checks below.
                                String status = json.optString("states");
                                String message = json.optString("msg");
                                /** 判断登录是否过期，通用弹出框 */
                                boolean ifShowLogoutDialog = false;
                                // A login-expired reply is recognised by either the exact msg text
                                // or one of the five listed states codes; the dialog is then
                                // raised on the UI thread through callBackTokenError and the msg
                                // toast is suppressed. The request callback below still runs, and
                                // gets RequestError unless states is "true".
                                if (message.equals("登录已过期，请重新登录") || status.equals("105") || status.equals("108") || status.equals("1009") || status.equals("1010") || status.equals("1013")) {
                                    ifShowLogoutDialog = true;
                                    final String finalStatus = status;
                                    Activity context = AppManager.getAppManager().currentActivity();
                                    context.runOnUiThread(new Runnable() {
                                        public void run() {
                                            callBackTokenError(finalStatus);
                                        }
                                    });

                                }
                                if (!ifShowLogoutDialog) {
                                    // Toast rule, applied only when the login dialog is not
                                    // raised: with needToast=true and needSuccessToast=false, a
                                    // reply {"states":"false","msg":"x"} toasts x while states
                                    // "true" shows nothing; with needSuccessToast=true msg is
                                    // toasted for either state. An empty msg never toasts.
                                    if ((needToast && !status.equals("true")) || needSuccessToast) {
                                        /** 在主线程弹出提示框 */
                                        final String message2 = json.optString("msg");
                                        if (!StringUtilBase.stringIsEmpty(message2)) {
                                            final Activity activity = AppManager.getAppManager()
                                                    .currentActivity();
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    UIHelper.showToast(activity,
                                                            message2);
                                                }
                                            });
                                        }
                                    }
                                }
                                if (callBackRequest != null) {
                                    // Success is decided by the JSON states field, not the HTTP
                                    // status: a 200 whose states is not "true" goes to
                                    // RequestError with HTTP_GET_DATA_ERROR and the raw body.
                                    if (status.equals("true")) {
                                        /** 请求成功， 调用接口完成方法 */
                                        callBackRequest.RequestComplete(request, responseBody);
                                        // The cache is written only after RequestComplete returns,
                                        // only when needCacheResponeData is set, and only when
                                        // callBackRequest is non-null because this sits inside
                                        // that check; if the callback throws, the catch logs it
                                        // and nothing is cached. The current activity is passed as
                                        // the Context for the cache path.
                                        Activity activity = AppManager.getAppManager()
                                                .currentActivity();
                                        //保存缓存
                                        saveCache(activity, needCacheResponeData, url, params, responseBody);
                                    } else {
                                        callBackRequest.RequestError(request,
                                                HTTP_GET_DATA_ERROR, responseBody);
                                    }
                                }
                            } else {
                                return;
                            }
                        }

                    } catch (Exception e) {
                        String e_log = Log.getStackTraceString(e);
                        LogUtilBase.LogD(null, e_log);
                        isException = true;
                    } catch (OutOfMemoryError error) {
                        String ee_log = Log.getStackTraceString(error);
                        LogUtilBase.LogD(null, ee_log);
                        isException = true;
                    } finally {
                        LogUtilBase.LogD(null, "statusCode==>>" + statusCode);
                        // Besides a non-200 status or a thrown error, this also catches a 200
                        // whose body failed to parse as JSON, since the URL was still registered
                        // at that point.
                        if (statusCode != HttpStatus.SC_OK || isException) {
                            if (mContextMap.containsKey(url)) {
                                mContextMap.remove(url);
                                final Activity activity = AppManager.getAppManager()
                                        .currentActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            UIHelper.showToast(activity, R.string.lib_check_network);

                                        }
                                    });
                                }
                                if (callBackRequest != null) {
                                    // With caching on, a failed request is answered from the last
                                    // saved reply for the same URL and key parameters: a stored
                                    // body yields RequestComplete with the decrypted text, just as
                                    // if the server had answered, and only an empty result gives
                                    // RequestError. For example, posting to URL u while offline
                                    // after an earlier success on u with the same ht text delivers
                                    // that earlier body. The network toast is shown either way
                                    // whenever an activity is current.
                                    if (needCacheResponeData) {
                                        //取缓存数据
                                        String result = getCache(activity, needCacheResponeData, url, params);
                                        if (TextUtils.isEmpty(result)) {
                                            callBackRequest.RequestError(request, HTTP_EXCEPTION,
                                                    HTTP_ERROR);
                                        } else {
                                            callBackRequest.RequestComplete(request, result);
                                        }
                                    } else {
                                        callBackRequest.RequestError(request, HTTP_EXCEPTION,
                                                HTTP_ERROR);
                                    }
                                }

                            } else {
                                return;
                            }
                        }
                        httpPost.releaseConnection();
                    }
                }
            }.start();
        }
    }

    // Variant of http_post whose files come as a list of maps, so the same field name can appear
    // in several maps and be sent as several file parts. Apart from how the parts are built, it
    // follows http_post step for step.
    public static void http_post_file(final String url, final Map<String, Object> params,
                                      final ArrayList<Map<String, File>> fileList, final AsyncRequest callBackRequest,
                                      final String request, final boolean needToast, final boolean needSuccessToast, final boolean needCacheResponeData) {
        synchronized (mLockObj) {
            if (mContextMap.containsKey(url)) {
                if (callBackRequest != null) {
                    callBackRequest.RequestError(request, 0, "");
                }
                return;
            }
            LogUtilBase.LogD(null, "ApiClient http_post==>request url==>" + url);
            LogUtilBase.LogD(null,
                    "ApiClient http_post==>request params==>" + params.toString());
            mContextMap.put(url, request);
            new Thread() {
                @Override
                public void run() {
                    PostMethod httpPost = null;
                    int totalPartSize = 0;
                    // The part count is the params size plus the sizes of all maps; for example 2
                    // params and maps of 1 and 2 files give 5 slots.
                    if (fileList != null && fileList.size() > 0) {
                        for (Map<String, File> map : fileList) {
                            totalPartSize = totalPartSize + map.size();
                        }
                    }
                    totalPartSize = (params == null ? 0 : params.size()) + totalPartSize;
                    Part[] postParts = new Part[totalPartSize];

                    int partIndex = 0;
                    // 传递 字符分隔符
                    if (params != null&&params.size()>0) {
                        for (String key : params.keySet()) {
                            postParts[partIndex++] = new StringPart(key,
                                    String.valueOf(params.get(key)),
                                    "UTF-8");
                        }
                    }

                    // 传递 文件分隔符
                    if (fileList != null&&fileList.size()>0) {
                        // Maps are walked in list order and each map in its own iteration order,
                        // so repeated field names keep the order of the list.
                        for (Map<String, File> map : fileList) {
                            for (String key : map.keySet()) {
                                try {
                                    File file = map.get(key);
                                    String filename = file.getName();
                                    FilePart part = new FilePart(key, file);
                                    String type = getMimeType(filename);
                                    part.setContentType(type);
                                    postParts[partIndex++] = part;
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    int statusCode = 0;
                    boolean isException = false;
                    try {
                        HttpClient httpClient = getHttpClient();
                        httpPost = getHttpPost(url, "", RequestUtl.getUserAgent());
                        MultipartRequestEntity multipartEntity = new MultipartRequestEntity(postParts,
                                httpPost.getParams());
                        httpPost.setRequestEntity(multipartEntity);
                        statusCode = httpClient.executeMethod(httpPost);
                        if (statusCode == HttpStatus.SC_OK) {
                            String responseBody = httpPost.getResponseBodyAsString();
                            /** 去掉空白控制字符 */
                            responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
                            getCustomLogString(url, responseBody);
                            if (mContextMap.containsKey(url)) {
                                /** 网络数据请求成功 */

                                // 先解析再移除 url：不是 JSON 的回复由 finally 按失败回调
                                JSONObject json = new JSONObject(responseBody);
                                mContextMap.remove(url);
                                String status = json.optString("states");
                                String message = json.optString("msg");
                                /** 判断登录是否过期，通用弹出框 */
                                boolean ifShowLogoutDialog = false;
                                if (message.equals("登录已过期，请重新登录") || status.equals("105") || status.equals("108") || status.equals("1009") || status.equals("1010") || status.equals("1013")) {
                                    ifShowLogoutDialog = true;
                                    final String finalStatus = status;
                                    Activity context = AppManager.getAppManager().currentActivity();
                                    context.runOnUiThread(new Runnable() {
                                        public void run() {
                                            callBackTokenError(finalStatus);
                                        }
                                    });

                                }
                                if (!ifShowLogoutDialog) {
                                    if ((needToast && !status.equals("true")) || needSuccessToast) {
                                        /** 在主线程弹出提示框 */
                                        final String message2 = json.optString("msg");
                                        if (!StringUtilBase.stringIsEmpty(message2)) {
                                            final Activity activity = AppManager.getAppManager()
                                                    .currentActivity();
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    UIHelper.showToast(activity,
                                                            message2);
                                                }
                                            });
                                        }
                                    }
                                }
                                if (callBackRequest != null) {
                                    if (status.equals("true")) {
                                        /** 请求成功， 调用接口完成方法 */
                                        callBackRequest.RequestComplete(request, responseBody);
                                        Activity activity = AppManager.getAppManager()
                                                .currentActivity();
                                        //保存缓存
                                        saveCache(activity, needCacheResponeData, url, params, responseBody);

                                    } else {
                                        callBackRequest.RequestError(request,
                                                HTTP_GET_DATA_ERROR, responseBody);
                                    }
                                }
                            } else {
                                return;
                            }
                        }

                    } catch (Exception e) {
                        String e_log = Log.getStackTraceString(e);
                        LogUtilBase.LogD(null, e_log);
                        isException = true;
                    } catch (OutOfMemoryError error) {
                        String ee_log = Log.getStackTraceString(error);
                        LogUtilBase.LogD(null, ee_log);
                        isException = true;
                    } finally {
                        LogUtilBase.LogD(null, "statusCode==>>" + statusCode);
                        if (statusCode != HttpStatus.SC_OK || isException) {
                            if (mContextMap.containsKey(url)) {
                                mContextMap.remove(url);

                                final Activity activity = AppManager.getAppManager()
                                        .currentActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            UIHelper.showToast(activity, R.string.lib_check_network);

                                        }
                                    });
                                }
                                if (callBackRequest != null) {
                                    if (needCacheResponeData) {
                                        //取缓存数据
                                        String result = getCache(activity, needCacheResponeData, url, params);
                                        if (TextUtils.isEmpty(result)) {
                                            callBackRequest.RequestError(request, HTTP_EXCEPTION,
                                                    HTTP_ERROR);
                                        } else {
                                            callBackRequest.RequestComplete(request, result);
                                        }
                                    } else {
                                        callBackRequest.RequestError(request, HTTP_EXCEPTION,
                                                HTTP_ERROR);
                                    }
                                }

                            } else {
                                return;
                            }

                        }

                        httpPost.releaseConnection();
                    }
                }
            }.start();
        }
    }


    // Same request and JSON rules as http_post, but all reply handling, including RequestComplete,
    // RequestError, toasts, the token dialog and the cache write, runs in Runnables posted to the
    // current activity's UI thread, so callbacks may update views.
    public static void http_post_main(final String url, final Map<String, Object> params,
                                      final Map<String, File> files, final AsyncRequest callBackRequest,
                                      final String request, final boolean needToast, final boolean needSuccessToast, final boolean needCacheResponeData) {
        synchronized (mLockObj) {
            if (mContextMap.containsKey(url)) {
                if (callBackRequest != null) {
                    callBackRequest.RequestError(request, 0, "");
                }
                return;
            }
            LogUtilBase.LogD(null, "ApiClient http_post==>request url==>" + url);
            LogUtilBase.LogD(null,
                    "ApiClient http_post==>request params==>" + params.toString());
            mContextMap.put(url, request);
            new Thread() {
                @Override
                public void run() {
                    PostMethod httpPost = null;
                    int totalPartSize = (params == null ? 0 : params.size())
                            + (files == null ? 0 : files.size());
                    Part[] postParts = new Part[totalPartSize];

                    int partIndex = 0;
                    // 传递 字符分隔符
                    if (params != null) {
                        for (String key : params.keySet()) {
                            postParts[partIndex++] = new StringPart(key,
                                    String.valueOf(params.get(key)),
                                    "UTF-8");
                        }
                    }

                    // 传递 文件分隔符
                    if (files != null) {
                        for (String key : files.keySet()) {
                            try {
                                File file = files.get(key);
                                String filename = file.getName(); // 文件名或者其唯一的名字
                                FilePart part = new FilePart(key, file);
                                String type = getMimeType(filename);
                                part.setContentType(type);
                                postParts[partIndex++] = part;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    int statusCode = 0;
                    boolean isException = false;
                    try {
                        HttpClient httpClient = getHttpClient();
                        httpPost = getHttpPost(url, "", RequestUtl.getUserAgent());
                        MultipartRequestEntity multipartEntity = new MultipartRequestEntity(postParts,
                                httpPost.getParams());
                        httpPost.setRequestEntity(multipartEntity);
                        statusCode = httpClient.executeMethod(httpPost);
                        // Looked up once right after executeMethod returns and reused by the
                        // success Runnable; the finally block looks the activity up again for the
                        // failure path.
                        final Activity activity = AppManager.getAppManager().currentActivity();
                        if (statusCode == HttpStatus.SC_OK) {
                            String responseBody = httpPost.getResponseBodyAsString();
                            /** 去掉空白控制字符 */
                            responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
                            getCustomLogString(url, responseBody);
                            if (mContextMap.containsKey(url)) {
                                /** 网络数据请求成功 */
                                // 先解析再移除 url：不是 JSON 的回复由 finally 按失败回调
                                JSONObject json = new JSONObject(responseBody);
                                mContextMap.remove(url);
                                /** 判断登录是否过期，通用弹出框 */
                                final String status = json.optString("states");
                                final String message = json.optString("msg");
                                final String finalResponseBody = responseBody;
                                // One Runnable performs the token check, the toast and the
                                // callback in that order, so the toast is queued before the
                                // callback runs; an exception thrown inside it happens on the UI
                                // thread and is not caught by this worker's catch blocks.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        boolean ifShowLogoutDialog = false;
                                        if (message.equals("登录已过期，请重新登录") || status.equals("105") || status.equals("108") || status.equals("1009") || status.equals("1010") || status.equals("1013")) {
                                            ifShowLogoutDialog = true;
                                            callBackTokenError(status);
                                        }
                                        if (!ifShowLogoutDialog) {
                                            if ((needToast && !status.equals("true")) || needSuccessToast) {
                                                if (!StringUtilBase.stringIsEmpty(message)) {
                                                    UIHelper.showToast(activity, message);
                                                }
                                            }
                                        }
                                        if (status.equals("true")) {
                                            // Here the cache write also needs a non-null
                                            // callBackRequest and happens on the UI thread right
                                            // after RequestComplete.
                                            if (callBackRequest != null) {
                                                callBackRequest.RequestComplete(request, finalResponseBody);
                                                //保存缓存
                                                saveCache(activity, needCacheResponeData, url, params, finalResponseBody);
                                            }
                                        } else {
                                            if (callBackRequest != null) {
                                                callBackRequest.RequestError(request,
                                                        HTTP_GET_DATA_ERROR, finalResponseBody);
                                            }
                                        }
                                    }
                                });
                            } else {
                                return;
                            }
                        }

                    } catch (Exception e) {
                        String e_log = Log.getStackTraceString(e);
                        LogUtilBase.LogD(null, e_log);
                        isException = true;
                    } catch (OutOfMemoryError error) {
                        String ee_log = Log.getStackTraceString(error);
                        LogUtilBase.LogD(null, ee_log);
                        isException = true;
                    } finally {
                        if (statusCode != HttpStatus.SC_OK || isException) {
                            if (mContextMap.containsKey(url)) {
                                mContextMap.remove(url);
                                final Activity activity = AppManager.getAppManager()
                                        .currentActivity();
                                if (activity != null) {
                                    // On failure the toast, the cache lookup and the callback all
                                    // run in this posted Runnable, so the cache file is read on
                                    // the UI thread; with no current activity none of them run.
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            UIHelper.showToast(activity, R.string.lib_check_network);
                                            if (callBackRequest != null) {
                                                if (needCacheResponeData) {
                                                    //取缓存数据
                                                    String result = getCache(activity, needCacheResponeData, url, params);
                                                    if (TextUtils.isEmpty(result)) {
                                                        callBackRequest.RequestError(request, HTTP_EXCEPTION, HTTP_ERROR);
                                                    } else {
                                                        callBackRequest.RequestComplete(request, result);
                                                    }
                                                } else {
                                                    callBackRequest.RequestError(request, HTTP_EXCEPTION, HTTP_ERROR);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                return;
                            }
                        }
                        httpPost.releaseConnection();
                    }
                }
            }.start();
        }
    }

    // Shortest overload: needSuccessToast is false, and through the seven-argument form
    // needCacheResponeData is false too, so replies are neither saved nor read from cache.
    public static void http_post_main(final String url, final Map<String, Object> params,
                                      final Map<String, File> files, final AsyncRequest callBackRequest,
                                      final String request, final boolean needToast) {
        http_post_main(url, params, files, callBackRequest, request, needToast, false);
    }

    // Shortest http_post overload: needSuccessToast false, then needCacheResponeData false through
    // the seven-argument form.
    public static void http_post(final String url, final Map<String, Object> params,
                                 final Map<String, File> files, final AsyncRequest callBackRequest,
                                 final String request, final boolean needToast) {
        http_post(url, params, files, callBackRequest, request, needToast, false);
    }

    // Passes both toast flags through and leaves caching off.
    public static void http_post(final String url, final Map<String, Object> params,
                                 final Map<String, File> files, final AsyncRequest callBackRequest,
                                 final String request, final boolean needToast, final boolean needSuccessToast) {
        http_post(url, params, files, callBackRequest, request, needToast, needSuccessToast, false);
    }

    // Passes both toast flags through to the UI-thread variant and leaves caching off.
    public static void http_post_main(final String url, final Map<String, Object> params,
                                      final Map<String, File> files, final AsyncRequest callBackRequest,
                                      final String request, final boolean needToast, final boolean needSuccessToast) {
        http_post_main(url, params, files, callBackRequest, request, needToast, needSuccessToast, false);
    }

    // Forgets every in-flight URL so the same URLs can be requested again at once. Requests
    // already running still finish, but every path that checks the registry before calling back
    // then finds no entry and calls nothing; only the success path of
    // http_post_main_getResponseBody calls back without that check.
    public static void clearRequestQuene() {
        mContextMap.clear();
    }

    /**
     * 保存缓存（AES 加密，文件名取 url 与参数的 md5）
     */
    private static void saveCache(final Context context, boolean isConnect, final String url, final Map<String, Object> pramas, String responseBody) {
        // isConnect is the caller's needCacheResponeData flag; when false nothing is written.
        // pramas must be non-null, and an ht entry, when present, must be a JSONObject or the cast
        // throws. With ht present the key uses the ht text alone, so the other params do not take
        // part; otherwise it uses the whole map's toString.
        if (isConnect) {
            final byte[] encryptedBytes;
            // RefreshTime 每次请求都不同，不参与缓存键
            String params = pramas.toString();
            // Example: url u with params {ht={"id":7,"RefreshTime":99}} gives the key u{"id":7};
            // without ht the key is u followed by the map's toString text. The MD5 of the key
            // names the cache file.
            if (pramas.containsKey("ht")) {
                JSONObject Json_data = (JSONObject) pramas.get("ht");
                if (!Json_data.isNull("RefreshTime")) {
                    // The removal edits the caller's JSONObject in place, so RefreshTime stays
                    // gone from that map afterwards; isNull is also true when RefreshTime holds
                    // JSON null, and in that case it stays in the key.
                    Json_data.remove("RefreshTime");
                }
                params = Json_data.toString();
            }

            // The body is encrypted to a string by EncodeAES and written as that string's bytes in
            // the platform default charset, at the MD5-named path given by
            // SdUtilBase.getCacheDataPath.
            String encryptStr = EncodeAES.encrypt(responseBody);
            encryptedBytes = encryptStr.getBytes();
            String cacheKey = String.format("%s%s", url, params);
            FileUtilBase.saveFile(SdUtilBase.getCacheDataPath(context, EncodeMD5
                            .getMd5(cacheKey)),
                    encryptedBytes, false);
        }
    }

    /**
     * 获得缓存
     *
     * @param context
     * @param isConnect
     * @param url
     * @param pramas
     * @return
     */
    public static String getCache(final Context context, boolean isConnect, final String url, final Map<String, Object> pramas) {
        // Returns an empty string when caching is off, which callers treat as a miss. The key is
        // built exactly as in saveCache, including the ht and RefreshTime handling, so a change to
        // one must be made to the other or saved replies can no longer be found.
        String result = "";
        if (isConnect) {
            // 取缓存 AES保存 md5
            String params = pramas.toString();
            // 与 saveCache 相同：有 ht 时键取去掉 RefreshTime 的 ht 文本
            if (pramas.containsKey("ht")) {
                JSONObject Json_data = (JSONObject) pramas.get("ht");
                if (!Json_data.isNull("RefreshTime")) {
                    Json_data.remove("RefreshTime");
                }
                params = Json_data.toString();
            }
            String cacheKey = String.format("%s%s", url, params);
            String strPath = SdUtilBase.getCacheDataPath(
                    context, EncodeMD5.getMd5(cacheKey));
            // Reads the stored text back and decrypts it; callers accept only a non-empty result
            // as a hit and otherwise report HTTP_EXCEPTION.
            String json = StringUtilBase.getJsonDataTxt(strPath);
            result = EncodeAES.decrypt(json);
        }
        return result;
    }


    // Shows the login-expired dialog by reflection: it loads the class named in
    // CALL_BACK_CLASS_NAME, calls its static getInstance with no receiver, and passes status to
    // showDialogTokenLogin through ClassUtil.readObjMethod. Any failure along the way, such as a
    // missing class or method, is printed and ignored, and then no dialog appears. The callers in
    // this class post it to the UI thread.
    public static void callBackTokenError(String status) {
        try {
            Class<?> callbackClass = Class.forName(CALL_BACK_CLASS_NAME);
            Method getInstanceMethod = callbackClass.getMethod("getInstance");
            Object mainTabActivity = getInstanceMethod.invoke(null);
            ClassUtil.readObjMethod(mainTabActivity, "showDialogTokenLogin", new Class[]{String.class}, new Object[]{status});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * http 直接返回 ResponseBody，交由业务方自行解析
     *
     * @param url
     * @param params
     * @param files
     * @param callBackRequest
     * @param request
     * @param needToast
     * @param needSuccessToast
     * @param needCacheResponeData
     */
    public static void http_post_main_getResponseBody(final String url, final Map<String, Object> params,
                                                      final Map<String, File> files, final AsyncRequest callBackRequest,
                                                      final String request, final boolean needToast, final boolean needSuccessToast, final boolean needCacheResponeData) {
        // Multipart POST that hands the raw body to the caller with no JSON parsing, toasts or
        // token check; callbacks run on the UI thread. A 200 with a non-empty body gives
        // RequestComplete, a 200 with an empty body gives RequestError(HTTP_EXCEPTION), and only a
        // status other than 200 takes the toast and cache-fallback path.
        synchronized (mLockObj) {
            if (mContextMap.containsKey(url)) {
                if (callBackRequest != null) {
                    callBackRequest.RequestError(request, 0, "");
                }
                return;
            }
            LogUtilBase.LogD(null, "ApiClient http_post==>request url==>" + url);
            LogUtilBase.LogD(null,
                    "ApiClient http_post==>request params==>" + params.toString());
            mContextMap.put(url, request);
            new Thread() {
                @Override
                public void run() {
                    PostMethod httpPost = null;
                    int totalPartSize = (params == null ? 0 : params.size())
                            + (files == null ? 0 : files.size());
                    Part[] postParts = new Part[totalPartSize];

                    int partIndex = 0;
                    // 传递 字符分隔符
                    if (params != null) {
                        for (String key : params.keySet()) {
                            postParts[partIndex++] = new StringPart(key,
                                    String.valueOf(params.get(key)),
                                    "UTF-8");
                        }
                    }

                    // 传递 文件分隔符
                    if (files != null) {
                        for (String key : files.keySet()) {
                            try {
                                File file = files.get(key);
                                String filename = file.getName(); // 文件名或者其唯一的名字
                                FilePart part = new FilePart(key, file);
                                String type = getMimeType(filename);
                                part.setContentType(type);
                                postParts[partIndex++] = part;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    int statusCode = 0;
                    try {
                        HttpClient httpClient = getHttpClient();
                        httpPost = getHttpPost(url, "", RequestUtl.getUserAgent());
                        MultipartRequestEntity multipartEntity = new MultipartRequestEntity(postParts,
                                httpPost.getParams());
                        httpPost.setRequestEntity(multipartEntity);
                        statusCode = httpClient.executeMethod(httpPost);
                        final Activity activity = AppManager.getAppManager().currentActivity();
                        // On a 200 the URL is freed without checking the registry first, so the
                        // reply is delivered even if clearRequestQuene ran meanwhile; this method
                        // never writes the cache.
                        if (statusCode == HttpStatus.SC_OK) {
                            // 请求已返回，释放该 url 以便再次请求
                            mContextMap.remove(url);
                            String responseBody = httpPost.getResponseBodyAsString();
                            /** 去掉空白控制字符 */
                            responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
                            getCustomLogString(url, responseBody);
                            // Emptiness is tested after control characters are stripped, so a body
                            // of only line breaks counts as empty.
                            if (!TextUtils.isEmpty(responseBody)) {
                                final String finalResponseBody = responseBody;
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        callBackRequest.RequestComplete(request, finalResponseBody);
                                    }
                                });

                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        callBackRequest.RequestError(request, HTTP_EXCEPTION, HTTP_ERROR);
                                    }
                                });
                            }

                        }

                    } catch (Exception e) {
                        // There is no exception flag here: finally decides by status code alone,
                        // so an exception after a 200, for instance while reading the body, is
                        // only logged and no callback follows.
                        String e_log = Log.getStackTraceString(e);
                        LogUtilBase.LogD(null, e_log);
                    } catch (OutOfMemoryError error) {
                        String ee_log = Log.getStackTraceString(error);
                        LogUtilBase.LogD(null, ee_log);
                    } finally {
                        // statusCode stays 0 when executeMethod threw, so a timeout or connect
                        // failure lands here; with caching on, a reply saved earlier for the same
                        // URL and key parameters by the other POST methods is handed over as a
                        // success.
                        if (statusCode != HttpStatus.SC_OK) {
                            if (mContextMap.containsKey(url)) {
                                mContextMap.remove(url);
                                final Activity activity = AppManager.getAppManager()
                                        .currentActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            UIHelper.showToast(activity, R.string.lib_check_network);
                                            if (callBackRequest != null) {
                                                if (needCacheResponeData) {
                                                    //取缓存数据
                                                    String result = getCache(activity, needCacheResponeData, url, params);
                                                    if (TextUtils.isEmpty(result)) {
                                                        callBackRequest.RequestError(request, HTTP_EXCEPTION, HTTP_ERROR);
                                                    } else {
                                                        callBackRequest.RequestComplete(request, result);
                                                    }
                                                } else {
                                                    callBackRequest.RequestError(request, HTTP_EXCEPTION, HTTP_ERROR);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                return;
                            }

                        }
                        httpPost.releaseConnection();
                    }
                }
            }.start();
        }

    }
}
