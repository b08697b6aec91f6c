/*
 * Runs HTTP GET and multipart POST requests on new background threads with Apache Commons
 * HttpClient, and reports each result through AsyncRequest callbacks, either on the worker thread
 * or posted to the current activity's UI thread. Every request method first takes mLockObj and
 * checks the shared mContextMap. A URL already in flight gets an immediate RequestError(request,
 * 0, ""); otherwise the call stores its own token and starts a worker. The worker builds a client
 * with getHttpClient and a method with getHttpGet or getHttpPost, and strips control characters
 * from a 200 body. POST workers then read Result.Status from the JSON to choose completion, error,
 * a token dialog or a message toast. On failure a network toast is shown and, when caching is on,
 * a body stored earlier by saveCache is read back with getCache and delivered instead.
 */
package com.core.lib.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.lib.custom.R;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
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

public class ApiClient {
	public static final int RETRY_SLEEP_TIME = 1000;
	/**
	 * Message passed with HTTP_EXCEPTION to RequestError when a request fails, throws or gets a
	 * non-200 HTTP status.
	 */
	private static final String HTTP_ERROR = "http_error";
	/**
	 * Code that http_post_main passes to RequestError when the server's Result.Status is not
	 * "200". http_post and http_post_file pass the HTTP status there instead, which at that point
	 * is always 200 as well.
	 */
	public static final int HTTP_GET_DATA_ERROR = 200;
	
	/**
	 * Error code for transport-level failures: exceptions, OutOfMemoryError, or any HTTP status
	 * other than 200.
	 */
	public static final int HTTP_EXCEPTION = 201;
	
    /**
     * Class that callBackTokenError loads by reflection. It needs a static no-argument getInstance
     * and an instance method showDialogTokenLogin(String). It is non-final, so callers may point
     * it at another class before token errors occur.
     */
    public static String CALL_BACK_CLASS_NAME ="com.lepu.app.main.activity.MainTabActivity";

	
	/**
	 * Maps a URL to the request tag of the call in flight for it. A key present means that URL is
	 * busy. Each call puts its own token there; worker threads remove the key before calling
	 * back, and a worker that finds its key gone, or taken by a later call for the same URL,
	 * skips its callbacks. So clearing this map makes running requests finish silently.
	 */
	public static ConcurrentHashMap<String, String> mContextMap = new ConcurrentHashMap<String, String>();
	
	/**
	 * Guards the check-then-put in each request method and the check-then-remove in removeKey, so
	 * two calls for one URL can never both start. clearRequestQuene does not take it.
	 */
	public static Object mLockObj = new Object();
	
	
	/**
	 * A new client is built for every request, so nothing is pooled between calls. It uses
	 * browser-compatible cookies, the library's default retry handler, 30 second connect and read
	 * timeouts, and UTF-8 as the content charset for multipart text.
	 */
	public static HttpClient getHttpClient() {
		HttpClient httpClient = new HttpClient();
		
        httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
        
        httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(30000);
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(30000);
		httpClient.getParams().setContentCharset("UTF-8");
		
		return httpClient;
	}

	
	/**
	 * 建立HTTP Get对象
	 * 
	 * @param url
	 * @param cookie
	 * @param userAgent
	 * @return
	 */
	public static GetMethod getHttpGet(String url, String cookie,
			String userAgent) {
		GetMethod httpGet = new GetMethod(url);
		// The 30 second read timeout is set on the method as well as on the client's connection
		// manager.
		httpGet.getParams().setSoTimeout(30000);
		httpGet.setRequestHeader("Connection", "Keep-Alive");
		httpGet.setRequestHeader("Cookie", cookie);
		httpGet.setRequestHeader("User-Agent", userAgent);
		return httpGet;
	}
	
	/**
	 * 建立HTTP POST对象
	 * 
	 * @param url
	 * @param cookie
	 * @param userAgent
	 * @return
	 */
	public static PostMethod getHttpPost(String url, String cookie,
			String userAgent) {
		PostMethod httpPost = new PostMethod(url);
		httpPost.getParams().setSoTimeout(30000);
		httpPost.setRequestHeader("Connection", "Keep-Alive");
		httpPost.setRequestHeader("Cookie", cookie);
		httpPost.setRequestHeader("User-Agent", userAgent);
		return httpPost;
	}
	
    /**
     * Looks up the type from the file name's extension in the JDK's file-name map. Unknown
     * extensions give null, which is then set as the part's content type.
     */
    public static String getMimeType(String fileUrl) throws IOException {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(fileUrl);
    }
	
	/**
	 * Despite its name it returns nothing. It only logs the URL and the cleaned body, and only
	 * when UtilityBase.DEBUG is on.
	 */
	public static void getCustomLogString(final String url,String responseBody){
		if(UtilityBase.DEBUG){
			LogUtilBase.LogD(null, "url==>>"+url+"\n\rapiClient responseBody===>" + responseBody);
		}
	}
	
	
	public static void http_get(String url, HashMap<String, String> params,
			final AsyncRequest callBackRequest, final String request) {
		// The busy key is the full URL with its query appended. So the same path with different
		// parameters can run at the same time, while identical URLs are rejected.
		String formatUrl = UtilityBase.connectParamsUrl(url, params);
		http_get(formatUrl, callBackRequest, request);
	}
	
	// 同一url的请求未结束时，重复请求直接回调错误
	public static void http_get(final String url,
			final AsyncRequest callBackRequest, final String request) {
		
		// Holding the lock makes the containsKey check and the later put one step.
		synchronized (mLockObj) {
			if (mContextMap.containsKey(url)) {
				if (callBackRequest != null) {
					// The duplicate's error runs synchronously on the caller's thread, still
					// inside the lock, with code 0 and an empty message.
					callBackRequest.RequestError(request, 0, "");
				}
			} else {
				LogUtilBase.LogD(null, "ApiClient http_get==>request url==>"+url);
				// The new String gives this call an identity distinct from the caller's tag and
				// from every other call. removeKey compares by that identity.
				final String token = new String(request);
				mContextMap.put(url, token);
				Runnable myRunnable = new Runnable() {
					public void run() {
						int statusCode = 0;
						boolean isException = false;
						GetMethod httpGet = null;
						try {
							HttpClient httpClient = getHttpClient();
							// GET requests send a null cookie and the user agent from RequestUtl.
							httpGet = getHttpGet(url, null, RequestUtl
									.getUserAgent());	
							statusCode = httpClient.executeMethod(httpGet);
 
							if (statusCode == HttpStatus.SC_OK) {
								String responseBody = httpGet
										.getResponseBodyAsString();	
								// \p{Cntrl} matches ASCII 0x00–0x1F and 0x7F, including tabs and
								// line breaks. For example {"a":\n1} becomes {"a":1}.
								responseBody = responseBody.replaceAll("\\p{Cntrl}",	"");	
								getCustomLogString(url, responseBody);
								// Completion fires only if this call still owns the key. Once the
								// key is removed, the finally block sees status 200 and no
								// exception, and only releases the connection.
								if (removeKey(url, token)) {
									if (callBackRequest != null) {
										callBackRequest.RequestComplete(
										request, responseBody);
									}
								}															
							}							
						} catch (Exception e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}catch (OutOfMemoryError e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}finally{
							// A 404, for instance, leaves statusCode 404 and isException false, so
							// this runs. If RequestComplete itself throws, the key is already
							// gone, so removeKey fails and no error callback follows.
							if (statusCode != HttpStatus.SC_OK || isException) {
								// The key was already removed by the success path or by
								// clearRequestQuene (or belongs to a later call), so no error
								// callback or toast follows.
								if (!removeKey(url, token)) {
									return;
								}			
								 
								if (callBackRequest != null) {
									 
									callBackRequest.RequestError(request,
											HTTP_EXCEPTION, HTTP_ERROR);
								}
								
								//网络接口请求错误时，统一提示相关错误
								final Activity activity = AppManager.getAppManager().currentActivity();
								if(activity != null){
									activity.runOnUiThread(new Runnable() {
										public void run() {
											UIHelper.showToast(activity, R.string.lib_check_network);
										}
									});		
								}
							}							
							// Returns the connection to the client's connection manager after
							// success or failure.
							if (httpGet != null) {
								httpGet.releaseConnection();
							}
						}												
					}
				};
				new Thread(myRunnable).start();
			}
		}
	}

	// 回调在UI线程执行
	public static void http_get_main(final String url,
			final AsyncRequest callBackRequest, final String request) {
		
		// Same busy check and token scheme as http_get; only where the callbacks run differs.
		synchronized (mLockObj) {
			if (mContextMap.containsKey(url)) {
				if (callBackRequest != null) {
					callBackRequest.RequestError(request, 0, "");
				}
			} else {
				LogUtilBase.LogD(null, "ApiClient http_get==>request url==>"+url);
				final String token = new String(request);
				mContextMap.put(url, token);
				Runnable myRunnable = new Runnable() {
					public void run() {
						int statusCode = 0;
						boolean isException = false;
						GetMethod httpGet = null;
						try {
							HttpClient httpClient = getHttpClient();
							httpGet = getHttpGet(url, null, RequestUtl
									.getUserAgent());	
							statusCode = httpClient.executeMethod(httpGet);
 
							if (statusCode == HttpStatus.SC_OK) {
								String responseBody = httpGet
										.getResponseBodyAsString();								
								responseBody = responseBody.replaceAll("\\p{Cntrl}",	"");	
								getCustomLogString(url, responseBody);
								// responseBody is reassigned above, so a final copy is needed for
								// the anonymous Runnable to capture it.
								final String tempBody = responseBody;
								
								if (removeKey(url, token)) {

									final Activity activity = AppManager.getAppManager().currentActivity();
									// RequestComplete is posted to the current activity's UI
									// thread, not run on the worker.
									activity.runOnUiThread(new Runnable() {
										public void run() {
											if (callBackRequest != null) {
												callBackRequest.RequestComplete(request, tempBody);
											}
										}
									});
								}															
							}							
						} catch (Exception e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}catch (OutOfMemoryError e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}finally{
							if (statusCode != HttpStatus.SC_OK || isException) {
								if (!removeKey(url, token)) {
									return;
								}			
								 

								// The error callback and the toast share one posted Runnable. So
								// both happen only when an activity is current; the key has been
								// removed either way.
								final Activity activity = AppManager.getAppManager().currentActivity();
								if(activity != null){
									activity.runOnUiThread(new Runnable() {
										public void run() {
											if (callBackRequest != null) {
												callBackRequest.RequestError(request,
														HTTP_EXCEPTION, HTTP_ERROR);
											}
											//网络接口请求错误时，统一提示相关错误
											UIHelper.showToast(activity, R.string.lib_check_network);
										}
									});		
								}
							}							
							if (httpGet != null) {
								httpGet.releaseConnection();
							}
						}												
					}
				};
				new Thread(myRunnable).start();
			}
		}
	}
	    
	 
	
	public static void http_post(final String url,
			final Map<String, Object> params, final Map<String, File> files,
			final AsyncRequest callBackRequest, final String request,
			final boolean needToast,
			final boolean needSuccessToast,
			final boolean needCacheResponeData) {
		synchronized (mLockObj) {
			if (mContextMap.containsKey(url)) {
				if (callBackRequest != null) {
					callBackRequest.RequestError(request, 0, "");
				}
			} else {				
				LogUtilBase.LogD(null, "ApiClient http_post==>request url==>"+url);
				LogUtilBase.LogD(null, "ApiClient http_post==>request params==>"+params.toString());
				final String token = new String(request);
				// The URL stays marked busy until removeKey succeeds in the worker or
				// clearRequestQuene empties the map.
				mContextMap.put(url, token);
				Runnable myRunnable = new Runnable() {
					public void run() {
						int statusCode = 0;
						PostMethod httpPost = null;
						boolean isException = false;
						// The array has room for every parameter and every file. Unreadable files
						// are dropped below, so fewer slots may be filled.
						int total = (params == null ? 0 : params.size())
								+ (files == null ? 0 : files.size());
						Part[] parts = new Part[total];

						int i = 0;
						if (params != null && params.size() > 0) {
							for (String name : params.keySet()) {
								// Each value is sent as a UTF-8 text part via String.valueOf. A
								// null value becomes "null", and a JSONObject value is sent as its
								// JSON text.
								parts[i++] = new StringPart(name,
										String.valueOf(params.get(name)),
										"UTF-8");
							}
						}
						if (files != null && files.size() > 0) {
							for (String key : files.keySet()) {
								File myFile = files.get(key);
								try {
									String myFileName = myFile.getName();
									// FilePart opens the file here. A missing file throws
									// FileNotFoundException, which is printed and skipped without
									// advancing i.
									FilePart fp = new FilePart(key, myFile);

									String type = getMimeType(myFileName);
									fp.setContentType(type);
									parts[i++] = fp;
								} catch (java.io.FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// Trims the array to the filled slots so no null part is sent. For
						// example, 2 params and 3 files with one missing gives an array of 5
						// trimmed to 4.
						parts = Arrays.copyOf(parts, i);
						try {
							HttpClient httpClient = getHttpClient();
							httpPost = getHttpPost(url, "", RequestUtl
									.getUserAgent());
							httpPost.setRequestEntity(new MultipartRequestEntity(
									parts, httpPost.getParams()));
							statusCode = httpClient.executeMethod(httpPost);

							if (statusCode == HttpStatus.SC_OK) {
								String responseBody = httpPost
										.getResponseBodyAsString();				 

								responseBody = responseBody.replaceAll(
										"\\p{Cntrl}", "");
								
								getCustomLogString(url, responseBody);
								
								// A body that is not JSON, or has no Result object, throws
								// here, before the key is taken, so the finally block reports
								// the error.
								JSONObject json = new JSONObject(
										responseBody);
								// optString returns the status as text, so a numeric 200 and a
								// string "200" compare the same. A missing Status gives "", which
								// matches none of the values below.
								final String status = json
										.getJSONObject("Result").optString(
												"Status");
								if (removeKey(url, token)) {
									boolean flagToast = false;
										// These five statuses call callBackTokenError on the UI
										// thread and suppress the message toast. The callback
										// below still runs, as RequestError, because the status is
										// not "200".
										if (status.equals("105")
												|| status.equals("108")
												|| status.equals("1009")
												|| status.equals("1010") ||status.equals("1013")) {
												flagToast = true;
												final Activity activity = AppManager.getAppManager().currentActivity();
												if(activity != null){
													activity.runOnUiThread(new Runnable() {
														public void run() {
															callBackTokenError(status);
														}
													});
												}
										}  
									
									// 未触发token错误时，按needToast/needSuccessToast显示服务器返回的提示信息
									if (!flagToast && (needToast&&!status.equals("200") || needSuccessToast)) {
										// An empty Message shows no toast even when the flags ask
										// for one.
										final String message = json.getJSONObject("Result").optString("Message");
										if(!StringUtilBase.stringIsEmpty(message)){
											final Activity activity = AppManager.getAppManager().currentActivity();
											if(activity != null){
												activity.runOnUiThread(new Runnable() {
													public void run() {
														UIHelper.showToast(activity, message);	
													}
												});	
											}
										}
									}									

									if (callBackRequest != null) {
										// On "200" the body is delivered first and then cached.
										// Any other status goes to RequestError with the raw body,
										// so the caller can read the server's message.
										if (status.equals("200")) {						
											callBackRequest.RequestComplete(
											request, responseBody);
											if (needCacheResponeData) {	
												 // The cache path is resolved against the current
												 // activity as its Context.
												 Activity context = AppManager.getAppManager().currentActivity();
												 saveCache(context,needCacheResponeData,url,params,responseBody);
											}
										} else {
											callBackRequest.RequestError(request,
													statusCode, responseBody);
										}
									}
								}
							}

						} catch (Exception e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}catch (OutOfMemoryError e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}finally{
							LogUtilBase.LogD(null, "statusCode==>>"+statusCode);
							// Reached on non-200 HTTP status, on network exceptions, and on bodies
							// that failed JSON parsing. A malformed body therefore also falls back
							// to the cache.
							if (statusCode != HttpStatus.SC_OK || isException) {
								if (!removeKey(url, token)) {
									return;
								}
								// Only the toast is posted to the UI thread. The callbacks below
								// run on the worker thread.
								final Activity activity = AppManager.getAppManager().currentActivity();
								if(activity != null){
									activity.runOnUiThread(new Runnable() {
										public void run() {   
											//网络接口请求错误时，统一提示相关错误
												UIHelper.showToast(activity, R.string.lib_check_network);
										}
									});
								}			
								
								if (callBackRequest != null) {
									if (needCacheResponeData) {
										// With caching on, a non-empty stored body is delivered
										// through RequestComplete exactly like a fresh response.
										// An empty or null result from getCache falls through to
										// RequestError.
										String cacheString = getCache(activity,needCacheResponeData,url,params);
										if(TextUtils.isEmpty(cacheString)){
											callBackRequest.RequestError(request, HTTP_EXCEPTION,
													HTTP_ERROR);
										}else{
											callBackRequest.RequestComplete(
													request, cacheString);
										}
									}else{
										callBackRequest.RequestError(request, HTTP_EXCEPTION,
												HTTP_ERROR);
									}											
								}
							}
							
							if (httpPost != null) {
								httpPost.releaseConnection();
							}
						}						
					}
				};
				new Thread(myRunnable).start();
			}
		}
	}

	/**
	 * The cache key is the URL followed by the parameters' text. This derivation must match
	 * getCache exactly or stored bodies are never found.
	 */
	static void saveCache(Context context,boolean needCache,String url,Map<String, Object> params,String data){
		if(!needCache){
			return;
		}
		String paramsString = params.toString();
		// When an "ht" entry exists it must be a JSONObject, and only its text forms the key; the
		// other params are ignored. For example, {ht={"A":1,"RefreshTime":5}, x=2} keys as the URL
		// plus {"A":1}.
		boolean flag = params.containsKey("ht");			
		if(flag){										
			JSONObject obj = (JSONObject) params.get("ht");
			if(!obj.isNull("RefreshTime")){
				// Dropping RefreshTime lets requests that differ only in that field share one
				// cache file. It is removed from the JSONObject held in the caller's map, so the
				// object changes in place.
				obj.remove("RefreshTime");		
			}
			paramsString = obj.toString();
		}								
		// The body is passed through EncodeAES.encrypt, and the result's bytes in the platform
		// default charset are written out.
		String encode = EncodeAES.encrypt(data);	
		byte[] decByte = encode.getBytes();
		String uniqde = String.format("%s%s", url,paramsString);
		// The file name comes from EncodeMD5.getMd5 of the key, under the directory
		// SdUtilBase.getCacheDataPath chooses for the context.
		FileUtilBase.saveFile(SdUtilBase.getCacheDataPath(context,EncodeMD5.getMd5(uniqde)),decByte,false);
	}
	
	
	/**
	 * Returns "" when caching is off. Otherwise it rebuilds the same key as saveCache, reads the
	 * file's text and passes it through EncodeAES.decrypt. Callers treat a null or empty result as
	 * no cache.
	 */
	public static String getCache(Context context,boolean needCache,String url,Map<String, Object> params){
		if(!needCache){
			return "";
		}
		String cacheString = "";
		String paramsString = params.toString();
		boolean flag = params.containsKey("ht");			
		if(flag){										
			JSONObject obj = (JSONObject) params.get("ht");
			if(!obj.isNull("RefreshTime")){
				obj.remove("RefreshTime");		
			}
			paramsString = obj.toString();
		}								
		String uniqde = String.format("%s%s", url,paramsString);
		String fullPath = SdUtilBase.getCacheDataPath(context,EncodeMD5.getMd5(uniqde));
		String jsonTxt = StringUtilBase.getJsonDataTxt(fullPath);
		cacheString = EncodeAES.decrypt(jsonTxt);
		return cacheString;
	}
	
	public static void callBackTokenError(String status){
		try { 
        	// Any failure here, such as a missing class or method, is caught and printed. The
        	// token status then has no visible effect beyond the normal callbacks.
        	Class<?> myClass = Class.forName(CALL_BACK_CLASS_NAME);
        	Object	instance = myClass.getMethod("getInstance").invoke(null);
			ClassUtil.readObjMethod(instance, "showDialogTokenLogin",new Class[]{String.class}, new Object[]{status});
        	 
          } catch (Exception e) {
              e.printStackTrace();
          }
	}
	
	
	/**
	 * Same flow as http_post, but files come as a list of maps. The same part name can therefore
	 * appear several times, once per map.
	 */
	public static void http_post_file(final String url,
			final Map<String, Object> params, final ArrayList<Map<String, File>> fileList,
			final AsyncRequest callBackRequest, final String request,
			final boolean needToast,
			final boolean needSuccessToast,
			final boolean needCacheResponeData){
		synchronized (mLockObj) {
			if (mContextMap.containsKey(url)) {
				if (callBackRequest != null) {
					callBackRequest.RequestError(request, 0, "");
				}
			} else {				
				LogUtilBase.LogD(null, "ApiClient http_post==>request url==>"+url);
				LogUtilBase.LogD(null, "ApiClient http_post==>request params==>"+params.toString());
				final String token = new String(request);
				mContextMap.put(url, token);
				Runnable myRunnable = new Runnable() {
					public void run() {
						int statusCode = 0;
						PostMethod httpPost = null;
						boolean isException = false;
						// Counts files across every map. For example, maps of 2 and 1 files plus 3
						// params give 6 slots.
						int filesSize = 0;
						if(fileList != null && fileList.size() > 0){
							for(Map<String, File> files : fileList){
								filesSize += files.size();
							}
						}
						int total = (params == null ? 0 : params.size())
								+ filesSize;
						Part[] parts = new Part[total];
						int i = 0;
						if (params != null && params.size() > 0) {
							for (String name : params.keySet()) {
								parts[i++] = new StringPart(name,
										String.valueOf(params.get(name)),
										"UTF-8");
							}
						}
						if(fileList != null && fileList.size() > 0){
							for(Map<String, File> files : fileList){						
								for (String key : files.keySet()) {
									File myFile = files.get(key);
									try {
										String myFileName = myFile.getName();
										FilePart fp = new FilePart(key, myFile);
										String type = getMimeType(myFileName);
										fp.setContentType(type);
										parts[i++] = fp;
									} catch (java.io.FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
						parts = Arrays.copyOf(parts, i);
						try {
							HttpClient httpClient = getHttpClient();
							httpPost = getHttpPost(url, "", RequestUtl
									.getUserAgent());
							httpPost.setRequestEntity(new MultipartRequestEntity(
									parts, httpPost.getParams()));
							statusCode = httpClient.executeMethod(httpPost);

							if (statusCode == HttpStatus.SC_OK) {
								String responseBody = httpPost
										.getResponseBodyAsString();				 

								responseBody = responseBody.replaceAll(
										"\\p{Cntrl}", "");
								
								getCustomLogString(url, responseBody);
								
								// As in http_post, a body that is not JSON or has no Result throws
								// before the key is taken, so the finally block reports the error.
								JSONObject json = new JSONObject(
										responseBody);
								final String status = json
										.getJSONObject("Result").optString(
												"Status");
								if (removeKey(url, token)) {
									boolean flagToast = false;
									if (status.equals("105")
												|| status.equals("108")
												|| status.equals("1009")
												|| status.equals("1010") ||status.equals("1013")) {
											 
													flagToast = true;
												final Activity activity = AppManager.getAppManager().currentActivity();
												if(activity != null){
													activity.runOnUiThread(new Runnable() {
														public void run() {
															callBackTokenError(status);
														}
													});
												}
											 
										}  
					
									if (!flagToast && (needToast&&!status.equals("200") || needSuccessToast)) {
										final String message = json.getJSONObject("Result").optString("Message");
										if(!StringUtilBase.stringIsEmpty(message)){
											final Activity activity = AppManager.getAppManager().currentActivity();
											if(activity != null){
												activity.runOnUiThread(new Runnable() {
													public void run() {
														UIHelper.showToast(activity, message);	
													}
												});	
											}
										}
									}
					
									if (callBackRequest != null) {
										if (status.equals("200")) {						
											callBackRequest.RequestComplete(
											request, responseBody);
											if (needCacheResponeData) {	
												 Activity context = AppManager.getAppManager().currentActivity();
												 saveCache(context,needCacheResponeData,url,params,responseBody);
											}
										} else {
											callBackRequest.RequestError(request,
													statusCode, responseBody);
										}
									}
								}
							}

						} catch (Exception e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}catch (OutOfMemoryError e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}finally{
							LogUtilBase.LogD(null, "statusCode==>>"+statusCode);
							// Failure handling matches http_post: the toast is posted to the UI
							// thread, and the cache fallback and error callbacks run on the
							// worker.
							if (statusCode != HttpStatus.SC_OK || isException) {
								if (!removeKey(url, token)) {
									return;
								}
								final Activity activity = AppManager.getAppManager().currentActivity();
								if(activity != null){
									activity.runOnUiThread(new Runnable() {
										public void run() {   
											//网络接口请求错误时，统一提示相关错误
												UIHelper.showToast(activity, R.string.lib_check_network);
										}
									});
								}			
								
								if (callBackRequest != null) {
									if (needCacheResponeData) {
										String cacheString =getCache(activity,needCacheResponeData,url,params);
										if(TextUtils.isEmpty(cacheString)){
											callBackRequest.RequestError(request, HTTP_EXCEPTION,
													HTTP_ERROR);
										}else{
											callBackRequest.RequestComplete(
													request, cacheString);
										}
									}else{
										callBackRequest.RequestError(request, HTTP_EXCEPTION,
												HTTP_ERROR);
									}											
								}
							}
							
							if (httpPost != null) {
								httpPost.releaseConnection();
							}
						}						
					}
				};
				new Thread(myRunnable).start();
			}
		}
	}
	
	/**
	 * http_post_main 与 http_post 的区别在于回调在UI线程执行
	 * @param url
	 * @param params
	 * @param files
	 * @param callBackRequest
	 * @param request
	 * @param needToast
	 * @param needSuccessToast
	 * @param needCacheResponeData
	 */

	public static void http_post_main(final String url,
			final Map<String, Object> params, final Map<String, File> files,
			final AsyncRequest callBackRequest, final String request,
			final boolean needToast,
			final boolean needSuccessToast,boolean needCacheResponeData) {
		// Differs from http_post in that every callback, token dialog, toast and cache access
		// after the request runs inside Runnables posted to the current activity.
		synchronized (mLockObj) {
			if (mContextMap.containsKey(url)) {
				if (callBackRequest != null) {
					callBackRequest.RequestError(request, 0, "");
				}
			} else {				
				LogUtilBase.LogD(null, "ApiClient http_post==>request url==>"+url);
				LogUtilBase.LogD(null, "ApiClient http_post==>request params==>"+params.toString());
				final String token = new String(request);
				mContextMap.put(url, token);
				Runnable myRunnable = new Runnable() {
					public void run() {
						int statusCode = 0;
						PostMethod httpPost = null;
						boolean isException = false;
						int total = (params == null ? 0 : params.size())
								+ (files == null ? 0 : files.size());
						Part[] parts = new Part[total];

						int i = 0;
						if (params != null) {
							for (String name : params.keySet()) {
								parts[i++] = new StringPart(name,
										String.valueOf(params.get(name)),
										"UTF-8");
							}
						}
						if (files != null) {
							for (String key : files.keySet()) {
								File myFile = files.get(key);
								try {
									String myFileName = myFile.getName();
									FilePart fp = new FilePart(key, myFile);

									String type = getMimeType(myFileName);
									fp.setContentType(type);
									parts[i++] = fp;
								} catch (java.io.FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						parts = Arrays.copyOf(parts, i);
						try {
							HttpClient httpClient = getHttpClient();
							httpPost = getHttpPost(url, "", RequestUtl
									.getUserAgent());
							httpPost.setRequestEntity(new MultipartRequestEntity(
									parts, httpPost.getParams()));
							statusCode = httpClient.executeMethod(httpPost);
							// The activity is taken once, right after the request returns, and
							// that one activity receives the posted success work.
							final Activity activity = AppManager.getAppManager().currentActivity();
							if (statusCode == HttpStatus.SC_OK) {
								String responseBody = httpPost
										.getResponseBodyAsString();								
								responseBody = responseBody.replaceAll(
										"\\p{Cntrl}", "");
								
								getCustomLogString(url, responseBody);
								
								final String tempBody = responseBody;
								final JSONObject json = new JSONObject(
										tempBody);
								final String status = json
										.getJSONObject("Result").optString(
												"Status");
								// Status and Message are read on the worker before removeKey, so
								// the posted Runnable only captures finals.
								final String message = json.getJSONObject("Result").optString("Message");
								if (removeKey(url, token)) {
									// Token handling, toasts, callbacks and the cache save all run
									// together in this single UI-thread Runnable.
									activity.runOnUiThread(new Runnable() {
										public void run() {
											boolean flagToast = false;
											if (status.equals("105")
													|| status.equals("108")
													|| status.equals("1009")
													|| status.equals("1010") ||status.equals("1013")) {
												callBackTokenError(status);
												flagToast = true;
											}     
											// 未触发token错误时，按needToast/needSuccessToast显示服务器返回的提示信息
											if (!flagToast && (needToast&&!status.equals("200") || needSuccessToast)) {
											if(!StringUtilBase.stringIsEmpty(message)){
													UIHelper.showToast(activity, message);
												}
											}    
											if (status.equals("200")) { 
												if (callBackRequest != null) {
															callBackRequest.RequestComplete(
															request, tempBody);
												
												 	if (needCacheResponeData) {												 		 
													 	saveCache(activity,needCacheResponeData,url,params,tempBody);
												 	}
												}
											} else {
												if (callBackRequest != null) {
													// Here a non-"200" server status is reported as
													// HTTP_GET_DATA_ERROR with the raw body.
													callBackRequest.RequestError(request,
															HTTP_GET_DATA_ERROR, tempBody);
												}
											} 								
										}

									});									
									
								} 

							}

						} catch (Exception e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}catch (OutOfMemoryError e) {
							String stackStr = Log.getStackTraceString(e);
							LogUtilBase.LogD(null, stackStr);
							isException = true;
						}finally{
							if (statusCode != HttpStatus.SC_OK || isException) {
								if (!removeKey(url, token)) {
									return;
								}
								// The network toast, cache read and fallback callbacks are all
								// posted together. They run only when an activity is current, and
								// the cache file is read on the UI thread.
								final Activity activity = AppManager.getAppManager().currentActivity();
								if(activity != null){
									activity.runOnUiThread(new Runnable() {
										public void run() {   
											//网络接口请求错误时，统一提示相关错误
											UIHelper.showToast(activity, R.string.lib_check_network);
												// 有缓存时用缓存数据回调
												if (callBackRequest != null) {
													if (needCacheResponeData) {
														String cacheString =getCache(activity,needCacheResponeData,url,params);
														if(TextUtils.isEmpty(cacheString)){
															callBackRequest.RequestError(request, HTTP_EXCEPTION,
																	HTTP_ERROR);
														}else{
															callBackRequest.RequestComplete(
																	request, cacheString);
														}
													}else{
														callBackRequest.RequestError(request, HTTP_EXCEPTION,
																HTTP_ERROR);
													}											
												}
										}
									});
								}													
							}
							if (httpPost != null) {
								httpPost.releaseConnection();
							}
						}						
					}
				};
				new Thread(myRunnable).start();
			}
		}
	}

	public static void http_post_main(final String url,
			final Map<String, Object> params, final Map<String, File> files,
			final AsyncRequest callBackRequest, final String request,
			final boolean needToast) {	
		// The six-argument overload passes needSuccessToast false, and the seven-argument one
		// turns caching off.
		http_post_main(url, params, files, callBackRequest, request,needToast, false);
	}

	public static void http_post(final String url,
			final Map<String, Object> params, final Map<String, File> files,
			final AsyncRequest callBackRequest, final String request,
			final boolean needToast) {	
		// Chains to the seven-argument overload with needSuccessToast false, which in turn
		// disables caching.
		http_post(url, params, files, callBackRequest, request,needToast, false);
	}

	public static void http_post(final String url,
			final Map<String, Object> params, final Map<String, File> files,
			final AsyncRequest callBackRequest, final String request,
			final boolean needToast,
			final boolean needSuccessToast) {	
		// Calls the full version with needCacheResponeData false.
		http_post(url, params, files, callBackRequest, request,needToast, needSuccessToast, false);
	}

	public static void http_post_main(final String url,
			final Map<String, Object> params, final Map<String, File> files,
			final AsyncRequest callBackRequest, final String request,
			final boolean needToast,
			final boolean needSuccessToast) {		
		// Calls the full version with needCacheResponeData false.
		http_post_main(url, params, files, callBackRequest, request,needToast, needSuccessToast, false);
	}

	public static void clearRequestQuene() {
		// Cleared URLs are free at once, so a new call for the same URL can start while the old
		// worker still runs. The old worker's removeKey then fails on identity, so only the new
		// call reports.
		mContextMap.clear();
	}

	/**
	 * Removes the URL's key only while it still holds this call's token (each call's own new
	 * String, compared by identity, so two calls with the same tag differ), and tells whether it did.
	 */
	private static boolean removeKey(String url, String token) {
		// The lock keeps this check-and-remove from interleaving with another call's check-and-put
		// for the same URL.
		synchronized (mLockObj) {
			// A cleared entry reads as null, which never equals a token, so this also returns
			// false after clearRequestQuene.
			if (mContextMap.get(url) != token) {
				return false;
			}
			mContextMap.remove(url);
			return true;
		}
	}
}
