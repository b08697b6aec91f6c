/*
 * Sends user-center requests that carry the logged-in identity. requestMyInfo, requestAddCollect
 * and requestCancelCollect each put the device ID, application ID, user ID and login token into a
 * JSON object stored under the "ht" key. They post it with ApiClient.http_post_main and give
 * ApiClient the caller's AsyncRequest and a flag, so the response goes to the caller. The one
 * shared instance is also an AsyncRequest and handles only the test and share flags. Every request
 * method overwrites the stored activity, so those callbacks act on the page that called last.
 */
package sg.dravanix.desheng.sg.app.usercenter.utils;

import com.core.lib.application.BaseFragmentActivity;
import sg.dravanix.desheng.http.ApiClient;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.LogUtilBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.Setting;

/**
 * 网络请求工具类
 */
public class MyNetUtil implements AsyncRequest {
	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static MyNetUtil mInstance = null;

	/**
	 * The constructor is private, so this is the only way to obtain an instance.
	 */
	public static MyNetUtil getInstance() {
		if (mInstance == null)
			mInstance = new MyNetUtil();
		return mInstance;
	}

	private MyNetUtil() {
	}

	// 网络处理类方法标记(用于区别同一方法被多个activity调用)
	// 获取我的用户信息
	public static final String REQUEST_MY_INFO = "request_my_info";
	// 增加收藏
	public static final String REQUEST_ADD_COLLECT = "request_add_collect";
	
	// 取消收藏
	public static final String REQUEST_CANCEL_COLLECT = "request_cancel_collect";

	// 分享
	private static final String REQUEST_SHARE = "request_share";

	// 测试
	private static final String REQUEST_TEST = "request_test";

	// 发起请求的页面，用于在回调中控制进度框
	private BaseFragmentActivity mBaseFragmentActivity = null;

	/**
	 * 分享内容（暂未实现）
	 * 
	 * @param baseFragmentActivity
	 */
	public void requestShare(BaseFragmentActivity baseFragmentActivity, int ObjectType, String ObjectID) {
	}

	/**
	 * 获取我的用户信息
	 * 
	 * @param baseFragmentActivity
	 * @param asyncRequest 接口
	 */

	public void requestMyInfo(BaseFragmentActivity baseFragmentActivity,
			AsyncRequest asyncRequest) {
        // When no user is logged in, nothing is sent and no callback follows, and the caller gets
        // no signal either way.
        if(LoginUtil.checkIsLogin()){
            // Stored only for this object's own callbacks; the response to this request goes to
            // asyncRequest.
            mBaseFragmentActivity = baseFragmentActivity;
            //获取接口地址
            String url = Setting.getaddBabyUrl();

            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject params = new JSONObject();
            // Any exception from a put is swallowed, and the request is still posted with whatever
            // keys were added before it.
            try {
                params.put("DeviceID", Setting.DEVICEID);
                params.put("ApplicationID", Setting.APPLICATIONID);
                params.put("UserID", LoginUtil.getUserId());
                params.put("LoginToken", LoginUtil.getLoginToken());
            } catch (Exception e1) {
            }
            // The whole JSON object travels as the value of the single form key "ht".
            map.put("ht", params);

            // REQUEST_MY_INFO is fixed here, so the caller's AsyncRequest tells this response
            // apart by that constant.
            ApiClient.http_post_main(url, map, null, asyncRequest, REQUEST_MY_INFO, true);
        }

	}

	/**
	 * 增加收藏
	 * 
	 * @param baseFragmentActivity   调用类
	 * @param asyncRequest   使用哪个对象的接口
	 * @param requestFlag    使用接口的特定方法
	 * @param CollectType    收藏类型
	 * @param ObjectID       收藏对象的id
	 */
	public void requestAddCollect(BaseFragmentActivity baseFragmentActivity, AsyncRequest asyncRequest,
			String requestFlag, int CollectType, String ObjectID) {
		//判断是否有登录，未登录则跳转到登录界面
		boolean checkResult = LoginUtil.jumpLogin(baseFragmentActivity);
		// A true result from LoginUtil.jumpLogin ends the method with no request. The comment
		// above ties that result to the not-logged-in case, where the login page is opened.
		if (checkResult) {
			return;
		}

		mBaseFragmentActivity = baseFragmentActivity;
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject params = new JSONObject();
		try {
			params.put("DeviceID", Setting.DEVICEID);
			params.put("ApplicationID", Setting.APPLICATIONID);
			params.put("UserID", LoginUtil.getUserId());
			params.put("LoginToken", LoginUtil.getLoginToken());
			params.put("CollectType", CollectType);
			params.put("ObjectID", ObjectID);
		} catch (Exception e1) {
		}
		map.put("ht", params);
		// The caller chooses the flag, so one AsyncRequest can tell several collect calls apart.
		ApiClient.http_post_main(Setting.getaddBabyUrl(), map, null, asyncRequest, requestFlag, true);
	}
	
	/**
	 * 取消收藏
	 * 
	 * @param baseFragmentActivity   调用类
	 * @param asyncRequest   使用哪个对象的接口
	 * @param requestFlag    使用接口的特定方法
	 * @param CollectType    收藏类型
	 * @param ObjectID       收藏对象的id
	 */
	public void requestCancelCollect(BaseFragmentActivity baseFragmentActivity, AsyncRequest asyncRequest,
			String requestFlag, int CollectType, String ObjectID) {
		//判断是否有登录，未登录则跳转到登录界面
		boolean checkResult = LoginUtil.jumpLogin(baseFragmentActivity);
		if (checkResult) {
			return;
		}

		// The parameters and URL are built exactly as in requestAddCollect, so the two requests
		// differ only in the flag the caller passes.
		mBaseFragmentActivity = baseFragmentActivity;
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject params = new JSONObject();
		try {
			params.put("DeviceID", Setting.DEVICEID);
			params.put("ApplicationID", Setting.APPLICATIONID);
			params.put("UserID", LoginUtil.getUserId());
			params.put("LoginToken", LoginUtil.getLoginToken());
			params.put("CollectType", CollectType);
			params.put("ObjectID", ObjectID);
		} catch (Exception e1) {
		}
		map.put("ht", params);
		ApiClient.http_post_main(Setting.getaddBabyUrl(), map, null, asyncRequest, requestFlag, true);
	}

	@Override
	public void RequestComplete(Object requestFlag, Object data) {
		// Only REQUEST_TEST and REQUEST_SHARE are handled. Every other flag, REQUEST_MY_INFO
		// included, is ignored here. requestFlag is dereferenced, so a null flag throws
		// NullPointerException.
		if (requestFlag.equals(REQUEST_TEST)) {
			LogUtilBase.LogD(null, "REQUEST_TEST success");
			// Needs a request method to have stored an activity first; until then the field is
			// null.
			mBaseFragmentActivity.hideProgressDialog();
		} else if (requestFlag.equals(REQUEST_SHARE)) {
			LogUtilBase.LogD(null, "REQUEST_SHARE success");
		}
	}

	@Override
	public void RequestError(Object requestFlag, int errorId, String msg) {
		// errorId and msg are not used; as in RequestComplete, only the flag decides whether to
		// log and hide the dialog.
		if (requestFlag.equals(REQUEST_TEST)) {
			LogUtilBase.LogD(null, "REQUEST_TEST fail");
			mBaseFragmentActivity.hideProgressDialog();
		} else if (requestFlag.equals(REQUEST_SHARE)) {
			LogUtilBase.LogD(null, "REQUEST_SHARE fail");
		}
	}
}
