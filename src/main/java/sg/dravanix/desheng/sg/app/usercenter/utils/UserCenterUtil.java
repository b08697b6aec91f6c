/*
 * Static helpers for login, registration, verification codes, passwords, feedback and login-ID
 * changes. They check user input on the device, show a toast for the first check that fails, and
 * then fill a parameter map. Most of them post that map with ApiClient.http_post, and the caller's
 * AsyncRequest receives the reply under the caller's flag. Most of them return whether the input
 * passed the checks, not the outcome on the server. Phone numbers must be non-empty and exactly 11
 * characters long. Passwords must be 6 to 20 characters and equal to their confirmation. Some
 * bodies use plain form keys, and others use a JSON object under "ht" with device and application
 * IDs.
 */
package sg.dravanix.desheng.sg.app.usercenter.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.AppManager;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.secure.EncodeMD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Const;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.Utils;
import sg.dravanix.desheng.http.ApiClient;

/**
 * 新用户中心网络请求类
 */
@SuppressLint("DefaultLocale")
public class UserCenterUtil {
	
	/**
	 * Always returns false and sends nothing.
	 */
	public static boolean sampleMethod(Context context, AsyncRequest asyncRequest,
			String requestFlag){
		boolean submitFlag = false;
        return submitFlag;
	}
	
	/**
	 * 短信验证登录 --- 发送验证码
	 * 
	 * @param context
	 */
	public static boolean sendCode(Context context, AsyncRequest asyncRequest,
			String requestFlag, String userContent, String pwdContent) {
		boolean submitFlag = false;
		// Only the length is checked, not the characters. "12345678901" passes, while the same
		// digits written with spaces (13 characters) fail and show the toast.
		if (!TextUtils.isEmpty(userContent) && userContent.length() == 11) {
			submitFlag = true;
			Map<String, Object> map = new HashMap<String, Object>();
			// 获取设备号（当前不随请求发送），将手机号发送到服务器获取验证码
			String deviceId = MyApplication.getInstance().getDeviceId_2();
			if (TextUtils.isEmpty(deviceId)) {
			}
			// Only the number is sent, under form key "userTel"; pwdContent is not used by this
			// method.
			map.put("userTel", userContent);
			ApiClient.http_post(Setting.getCodeUrl(), map, null, asyncRequest,
					requestFlag, true);
		} else {
			// submitFlag stays false on this path, so the caller learns that no code request was
			// sent.
			UIHelper.showToast(context, "请输入11位手机号");
		}
		return submitFlag;
	}

	/**
	 * 短信验证登录 --- 登录
	 * 
	 * @param context
	 * @param asyncRequest
	 * @param requestFlag
	 * @param userContent
	 * @param pwdContent
	 * @return
	 */
	public static boolean login(Context context, AsyncRequest asyncRequest,
			String requestFlag, String userContent, String pwdContent) {
		// No input is checked here, so true is returned and the request goes out even when the
		// phone number or the code is empty.
		boolean submitFlag = true;

		Map<String, Object> map = new HashMap<String, Object>();
		// 获取设备号（当前不随请求发送）
		String deviceId = MyApplication.getInstance().getDeviceId_2();
		if (TextUtils.isEmpty(deviceId)) {
		}
		map.put("userTel", userContent);
		// 用户输入的短信验证码，由服务器核对
		map.put("code", pwdContent);
		ApiClient.http_post(Setting.getLoginUrl(), map, null,
				asyncRequest, requestFlag, true);

		return submitFlag;
	}
	
	/**
	 * 短信验证注册 --- 注册用户
	 */

	public static boolean register(Context context, AsyncRequest asyncRequest,
			String requestFlag, boolean mIsQuestionRegister,
			String userContent, String codeContent, String passWord, String userID, String mTempImagePath, String userName,String userRelation)
			throws Exception {
		boolean submitFlag = false;
		// The checks run in this order: phone length, relation present, password length,
		// confirmation match. Only the first failure's toast is shown. For example, with
		// codeContent "abc123" and passWord "abc124" both lengths pass, the match fails,
		// "两次密码输入不一致" is shown and the method returns false.
		if (!TextUtils.isEmpty(userContent) && userContent.length() == 11) {
				if (TextUtils.isEmpty(userRelation)){
					UIHelper.showToast(context, "与孩子关系不能为空!");
				}
				else if (!TextUtils.isEmpty(codeContent) && codeContent.length() >= 6 && codeContent.length() <=20) {
					// Here codeContent is the password, which is sent as "password" and saved.
					// passWord is only the repeated entry used for this comparison. No
					// verification code is checked on the device.
					if (!TextUtils.isEmpty(passWord) && codeContent.equals(passWord)) {
						submitFlag = true;
						Map<String, Object> map = new HashMap<String, Object>();

						map.put("nickName", userName);
						// Whatever getDeviceId_2 returns is sent as "deviceId", without any check.
						String deviceId = MyApplication.getInstance().getDeviceId_2();
						map.put("deviceId", deviceId);
						map.put("password", codeContent);
						
						map.put("phone", userContent);
						map.put("relation", userRelation);
						map.put("guardianId", userID);
						// The image is attached only when a path is given. An exception from
						// Utils.encodeBase64File leaves register through its throws clause, before
						// the post and before the password is saved.
						if (!TextUtils.isEmpty(mTempImagePath)) {
							map.put("imagedata", Utils.encodeBase64File(mTempImagePath,1));
						}
						ApiClient.http_post(Setting.getRegisterUrl(), map, null,
								asyncRequest, requestFlag, true);
						
						//保存本次注册使用的密码
						LoginUtil.savePassword(context, codeContent);
					} else {
						UIHelper.showToast(context, "两次密码输入不一致");
					}
				} else {
					UIHelper.showToast(context, "请输入6-20位密码");
				}
		} else {
			UIHelper.showToast(context, "请输入11位手机号");
		}

		return submitFlag;
	}

	/**
	 * 获取短信验证码 --- 注册用户
	 * 
	 * @param context
	 * @param asyncRequest
	 * @param requestFlag  用于将注册和发送验证码的接口返回区分开
	 * @param userContent  手机号
	 * @param mIsForgetPwdTextView 是否为忘记密码获取验证码
	 * @return
	 */

	public static boolean getRegisterCode(Context context,
			AsyncRequest asyncRequest, String requestFlag, String userContent,
			boolean mIsForgetPwdTextView) {
		boolean submitFlag = false;
		if (!TextUtils.isEmpty(userContent) && userContent.length() == 11) {
			submitFlag = true;
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phone", userContent);
			String url = null;
			// The body is the same either way; only the endpoint changes: the forgot-password code
			// URL when the flag is true, the register code URL otherwise.
			if (mIsForgetPwdTextView) {
				url = Setting.getForgetPwdCodeUrl();
			} else {
				url = Setting.getRegisterCodeUrl();
			}

			ApiClient.http_post(url, map, null, asyncRequest,
					requestFlag, true);
		} else {
			UIHelper.showToast(context, "请输入11位手机号码");
		}
		return submitFlag;
	}

	/**
	 * 获取绑定手机号的短信验证码
	 * @param context
	 * @param asyncRequest
	 * @param requestFlag
	 * @param userContent  手机号
	 * @return
	 */
	public static boolean getBondCode(Context context,
			AsyncRequest asyncRequest, String requestFlag, String userContent) {
		boolean submitFlag = false;
		if (!TextUtils.isEmpty(userContent) && userContent.length() == 11) {
			submitFlag = true;
			Map<String, Object> map = new HashMap<String, Object>();
			// Uses the same URL as getRegisterCode, but sends the JSON "ht" form with "LoginID"
			// and a Const.CODE_KEY value computed from the number by Utils.getCodeValue. Its last
			// argument is false, where the other posts here pass true.
			JSONObject params = new JSONObject();
			try {
				params.put("DeviceID", Setting.DEVICEID);
				params.put("ApplicationID", Setting.APPLICATIONID);
				params.put("LoginID", userContent);
				params.put(Const.CODE_KEY, Utils.getCodeValue(userContent));
				map.put("ht", params);
			} catch (Exception e) {
				// If a put throws, the map may lack "ht", and the request is still posted without
				// it.
				e.printStackTrace();
			}
			ApiClient.http_post(Setting.getRegisterCodeUrl(), map, null,
					asyncRequest, requestFlag, false);
		} else {
			UIHelper.showToast(context, "请输入11位手机号码");
		}
		return submitFlag;
	}
	
	/**
	 * 获取重置密码短信验证码
	 *
	 * @param context
	 * @param asyncRequest
	 * @param requestFlag
	 * @param userContent
	 * @return
	 */
	public static boolean getResetPasswordCode(Context context,
	  AsyncRequest asyncRequest, String requestFlag, String userContent) {
	 boolean submitFlag = false;
	 if (!TextUtils.isEmpty(userContent) && userContent.length() == 11) {
	  submitFlag = true;
	  Map<String, Object> map = new HashMap<String, Object>();
	  map.put("phone", userContent);
	  ApiClient.http_post(Setting.getResetPasswordCodeUrl(), map, null,
	    asyncRequest, requestFlag, true);
	 } else {
	  // The toast text differs from the other methods, but the 11-character rule is the same.
	  UIHelper.showToast(context, "手机号异常");
	 }
	 return submitFlag;
	}

	/**
	 * 通过短信验证码重置密码
	 *
	 * @param context
	 * @param asyncRequest
	 * @param requestFlag
	 * @param userContent
	 * @param codeContent
	 * @param passWord
	 * @param passWordAgain
	 * @return
	 */
	
	public static boolean getResetPasswordByCode(Context context,
		AsyncRequest asyncRequest, String requestFlag, String userContent,
		String codeContent, String passWord, String passWordAgain) {
		boolean submitFlag = false;
		if (!TextUtils.isEmpty(userContent) && userContent.length() == 11) {
			// The checks run in order: phone, password length (6 to 20 inclusive), then match.
			// codeContent is not checked, so an empty code is sent as it is.
			if (!TextUtils.isEmpty(passWord) && passWord.length() >= 6 && passWord.length() <=20) {
				if (!TextUtils.isEmpty(passWordAgain) && passWord.equals(passWordAgain)) {
					submitFlag = true;
					Map<String, Object> map = new HashMap<String, Object>();
						
					map.put("phone", userContent);
					map.put("password", passWord);
					map.put("code", codeContent);

					ApiClient.http_post(Setting.getResetPasswordByCodeUrl(), map, null,
								asyncRequest, requestFlag, true);
				} else {
					UIHelper.showToast(context, "两次密码输入不一致");
				}
			} else {
				UIHelper.showToast(context, "请输入6-20位密码");
			}
		} else {
			UIHelper.showToast(context, "请输入11位手机号码");
		}

		return submitFlag;
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param asyncRequest
	 * @param requestFlag
	 * @param UserID 用户ID
	 * @param LoginToken 登录时获得的令牌
	 * @param oldPwdContent 旧密码
	 * @param newPwdContent 新密码
	 * @param confirmNewPwdContent 确认新密码
	 * @return
	 */
	public static boolean getModifyPwd(Context context,
			AsyncRequest asyncRequest, String requestFlag, String UserID, String LoginToken, String oldPwdContent,
			String newPwdContent, String confirmNewPwdContent) {
		boolean submitFlag = false;
		//获取密码进行限制
		if(!TextUtils.isEmpty(oldPwdContent)&&oldPwdContent.length() >= 6 && oldPwdContent.length() <=20){
			if (!TextUtils.isEmpty(newPwdContent) && newPwdContent.length() >= 6 && newPwdContent.length() <=20) {
				if (!TextUtils.isEmpty(confirmNewPwdContent) && newPwdContent.equals(confirmNewPwdContent)) {
					submitFlag = true;
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject params = new JSONObject();
					try {
						params.put("DeviceID", Setting.DEVICEID);
						params.put("ApplicationID", Setting.APPLICATIONID);
						params.put("UserID", UserID);
						params.put("LoginToken", LoginToken);
						// Both passwords go into the JSON as MD5 digests from EncodeMD5.getMd5,
						// not as typed.
						params.put("CurrentPassword", EncodeMD5.getMd5(oldPwdContent));
						params.put("NewPassword", EncodeMD5.getMd5(newPwdContent));
						map.put("ht", params);
					} catch (Exception e){
						e.printStackTrace();
					}
				} else {
					UIHelper.showToast(context, "两次密码输入不一致");
				}
			} else {
				UIHelper.showToast(context, "请输入6-20位密码");
			}
		}else{
			UIHelper.showToast(context, "请输入6-20位密码");
		}

		return submitFlag;
	}

	/**
	 * 意见反馈
	 * 
	 * @param context
	 * @param asyncRequest
	 * @param requestFlag
	 * @param UserID 用户ID
	 * @param LoginToken 登录时获得的令牌
	 * @param content 反馈内容
	 * @param contact 联系方式
	 * @param AdviceID 建议ID
	 * @return
	 */
	public static boolean getFeedback(Context context,
			AsyncRequest asyncRequest, String requestFlag, String UserID, String LoginToken, String content,
			String contact, String AdviceID) {
		boolean submitFlag = false;
		// An empty entry gets its own message first. After that the length must be 5 to 400
		// characters inclusive, so "good" (4 characters) shows "请您输入5-400字" and returns false.
		if (TextUtils.isEmpty(content)) {
			UIHelper.showToast(context, "请您填写一些建议");
			submitFlag = false;
		} else {
			if (content.length() >= 5 && content.length() <= 400) {
				submitFlag = true;
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject params = new JSONObject();
				try {
					params.put("DeviceID", Setting.DEVICEID);
					params.put("ApplicationID", Setting.APPLICATIONID);
					params.put("UserID", UserID);
					params.put("LoginToken", LoginToken);
					params.put("Content", content);
					params.put("ContactInfo", contact);
					params.put("AdviceID", AdviceID);
					// The device model and SDK version from AppManager are added to each feedback
					// entry.
					params.put("DeviceModel", AppManager.getDeviceModel(context));
					params.put("OSVersion", AppManager.getDeviceSdkVersion(context));
					map.put("ht", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				UIHelper.showToast(context, "请您输入5-400字");
				submitFlag = false;
			}
		}

		return submitFlag;
	}
	
	/**
	 * 普通获取短信验证码
	 * (改密码)
	 * @param context
	 * @param asyncRequest
	 * @param requestFlag
	 * @param userContent
	 * @return
	 */
	public static boolean getCommonCode(Context context,
			AsyncRequest asyncRequest, String requestFlag, String userContent) {
		boolean submitFlag = false;
		// Same phone rule and the same JSON fields as getBondCode, including the Const.CODE_KEY
		// value computed from the number.
		if (!TextUtils.isEmpty(userContent) && userContent.length() == 11) {
			submitFlag = true;
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject params = new JSONObject();
			try {
				params.put("DeviceID", Setting.DEVICEID);
				params.put("ApplicationID", Setting.APPLICATIONID);
				params.put("LoginID", userContent);
				params.put(Const.CODE_KEY, Utils.getCodeValue(userContent));
				map.put("ht", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			UIHelper.showToast(context, "请输入11位手机号");
		}
		return submitFlag;
	}
	
	/**
	 * 短信验证改登录ID
	 * 
	 * @param context
	 * @param asyncRequest
	 * @param requestFlag
	 * @param oldUserContent
	 * @param newUserContent
	 * @param codeContent
	 * @return
	 */
	public static boolean getUpdateLoginID(Context context,
			AsyncRequest asyncRequest, String requestFlag,
			String oldUserContent, String newUserContent, String codeContent) {
		boolean submitFlag = false;
		// Only the new number is length-checked. oldUserContent is sent unchecked, and the code
		// only has to be non-empty, so "1" passes.
		if (!TextUtils.isEmpty(newUserContent) && newUserContent.length() == 11) {
			if (TextUtils.isEmpty(codeContent)) {
				UIHelper.showToast(context, "请输入验证码");
				submitFlag = false;
			} else {
				submitFlag = true;
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject params = new JSONObject();
				try {
					params.put("DeviceID", Setting.DEVICEID);
					params.put("ApplicationID", Setting.APPLICATIONID);
					// The code goes under "CAPTCHA". This body holds no user ID or token; the
					// account is named by the old and new login IDs.
					params.put("CAPTCHA", codeContent);
					params.put("OldLoginID", oldUserContent);
					params.put("LoginID", newUserContent);
					map.put("ht", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ApiClient.http_post(Setting.getUpdateLoginIDUrl(), map, null,
						asyncRequest, requestFlag, true);
			}
		} else {
			UIHelper.showToast(context, "请输入11位手机号");
		}
		return submitFlag;
	}
}
