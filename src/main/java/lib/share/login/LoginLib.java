/*
 * Runs third-party login through ShareSDK and delivers the signed-in user's profile to one
 * listener. Each public login method looks up a platform and passes it to authorize, which clears
 * any saved account, registers this object as the platform's listener and requests the user's own
 * profile. The SDK then calls onComplete, onError or onCancel, which post messages to mHandler.
 * The handler toasts on cancel or error and, on completion, copies the platform's stored account
 * data into a UserInfo for the listener. The single instance and its application context are
 * static and set once by the first getInstance call, which also initialises the SDK.
 */
package lib.share.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.lib.share.R;

import java.util.HashMap;

public class LoginLib implements PlatformActionListener {
	public static final int TYPE_LOGIN_WX = 2;
	public static final int TYPE_LOGIN_QQ = 3;
	public static final int TYPE_LOGIN_WEIBO = 4;
	
	/**
	 * Static singleton; the application context of the first call's Activity serves every later
	 * toast, so no Activity is kept after it is gone.
	 */
	private static LoginLib mInstance = null;
	private static Context mContext = null;
	/**
	 * Receiver of login results; while it is null, completed logins produce no result anywhere.
	 */
	private OnLoginListener mOnLoginListener = null;
	
	private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    
    @SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_AUTH_CANCEL: {
                    Log.d("share", "授权操作已取消");
                    Toast.makeText(mContext, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                } break;
                case MSG_AUTH_ERROR: {
                    Log.d("share", "授权操作遇到错误");
                    Toast.makeText(mContext, R.string.auth_error, Toast.LENGTH_SHORT).show();
                } break;
                case MSG_AUTH_COMPLETE: {
                    Log.d("share", "授权登录成功");
                	// obj is the platform-name and result-map pair built in onComplete; only the
                	// name is read, and the profile comes from the platform's stored data, not
                	// from the map.
                	Object[] objs = (Object[]) msg.obj;
                    String platName = (String) objs[0];
                    if (mOnLoginListener != null) {
                    	Platform platform = ShareSDK.getPlatform(platName);
                    	UserInfo userInfo = new UserInfo();
                    	if (platform != null) {
                    		// Gender maps "m" to 0 and any other non-empty value to 1; an empty or
                    		// null gender leaves the default 0, so it reads the same as male.
                    		String gender = platform.getDb().getUserGender();
                    		if (!TextUtils.isEmpty(gender)) {
                    			if (gender.equals("m")) {
                    				userInfo.userGender = 0;
                    			} else {
                    				userInfo.userGender = 1;
                    			}
                    		}
                    		userInfo.userIcon = platform.getDb().getUserIcon();
                    		userInfo.userName = platform.getDb().getUserName();
                    		userInfo.userId = platform.getDb().getUserId();
                    		userInfo.userToken = platform.getDb().getToken();
                    		userInfo.userTokenSecret = platform.getDb().getTokenSecret();
                    		userInfo.userExpiresIn = platform.getDb().getExpiresIn();
                    		userInfo.userExpiresTime = platform.getDb().getExpiresTime();
                    		mOnLoginListener.onSignUp(userInfo);
                    	} else {
                            // A failed platform lookup still notifies the listener, with null, so
                            // listeners must accept a null UserInfo.
                            mOnLoginListener.onSignUp(null);
                    	}
                    }
                } break;
                default:break;
            }
        }
    };
	
	// 将默认构造函数声明为private
	private LoginLib() {
	}
	
	public static LoginLib getInstance(Activity activity) {
		// Only the first caller initialises the SDK; later arguments are ignored.
		if (mInstance == null) {
			mInstance = new LoginLib();
			mContext = activity.getApplicationContext();
			ShareSDK.initSDK(mContext);
		}
		return mInstance;
	}
	
	public void setOnLoginListener(OnLoginListener onLoginListener) {
		mOnLoginListener = onLoginListener;
	}
	
	public void loginWeixin() {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(wechat);
	}
	
	public void loginQQ() {
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		authorize(qq);
	}
	
	public void loginQzone() {
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		authorize(qzone);
	}
	
	public void loginSinaWeibo() {
		Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		authorize(sinaWeibo);
	}
	
	public boolean checkSinaWeiiboAuthValid() {
		Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		return sinaWeibo.isAuthValid();
	}
	
	/**
	 * Returns silently for a null platform; WeChat also needs its client installed, otherwise a
	 * toast is shown and nothing is requested.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		if (plat.getName().equals(Wechat.NAME)) {
			if (!plat.isClientValid()) {
				Toast.makeText(mContext, "您还没有安装微信客户端", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Clearing the saved account before registering and requesting makes every login authorize
		// again instead of reusing a stored token.
		plat.removeAccount();
		plat.setPlatformActionListener(this);
		// 设置不使用SSO授权，使用的话，在手机中要有相应平台的客户端才可以
		plat.SSOSetting(false);
		// A null account asks for the authorized user's own profile; its result arrives as an
		// ACTION_USER_INFOR callback.
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only the user-info action is forwarded; results of any other action on this listener are
		// ignored.
		if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), res};
            mHandler.sendMessage(msg);
        }
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
            mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
		// The stack trace is printed for every action, including ones not forwarded to the
		// handler.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
            mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
	}
}
