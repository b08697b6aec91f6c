/*
 * Answers login questions from the LoginInfo held by the application object and moves the user
 * between the login page and the main tab page. Whether someone is logged in is decided in one
 * place, checkIsLogin: a non-null LoginInfo with a non-empty token. The user ID, token lookup,
 * profile jump and login jump all go through that check. Logging out clears the stored login
 * record and the in-memory LoginInfo, so later checks report logged out. It also stores a salted
 * password hash through AppConfig and deletes the cached avatar file named after the current user
 * ID.
 */
package sg.dravanix.desheng.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.BitmapManager;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.config.AppConfig;
import sg.dravanix.desheng.app.config.UserConfig;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;
import sg.dravanix.desheng.sg.app.usercenter.activity.LoginActivity;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/**
 * 向外提供登陆之后的用户ID token
 */
public class LoginUtil {

    /**
     * Returned by getUserId when nobody is logged in, so clearUserIcon then targets the file
     * "-1.jpg".
     */
    public static final String DEFAULT_USER_ID = "-1";

    /**
     * 提供一个方法在里面检查登录状态和跳转到登录页，如果已经登录就返回false
     *
     * @param baseFragmentActivity
     * @return
     */
    public static boolean jumpLogin(BaseFragmentActivity baseFragmentActivity) {
        // Returns true only when the login page was opened, so callers can stop and wait for the
        // login. When the user is already logged in, nothing starts and false is returned.
        boolean refresh = false;
        if (!checkIsLogin()) {//没有登录需要跳转到登陆页
            Intent intent = new Intent(baseFragmentActivity, LoginActivity.class);
            baseFragmentActivity.startActivityAnim(intent, R.anim.lib_push_down_up_in, R.anim.lib_push_down_up_out);
            refresh = true;
        }
        return refresh;
    }

    /**
     * 检查登录状态
     *
     * @return true登录 false没有登录
     */
    public static boolean checkIsLogin() {
        LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
        Log.d("TAG", "checkIsLogin: " + (loginInfo != null));
        boolean login = false;
        // A LoginInfo that exists but has an empty or null token still counts as logged out.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.token)) {
            login = true;
        }
        return login;
    }

    /**
     * 获取登录用户的ID，未登录时返回默认ID
     *
     * @return 用户ID字符串
     */
    public static String getUserId() {
        String userId = DEFAULT_USER_ID;
        if (checkIsLogin()) {
            // checkIsLogin has just confirmed that getLoginInfo is non-null, so this field read
            // has a LoginInfo to read from.
            userId = MyApplication.getInstance().getLoginInfo().userId;
        }
        return userId;
    }


    /**
     * 跳转到首页，如果没有启动首页
     * @param context
     */
    public static void jumpMainActivity(BaseFragmentActivity context) {
        // Starts the main tab page only when no instance is registered, so no second copy opens;
        // zero is passed for both animation resource IDs.
        if (MainTabActivity.getInstance() == null) {
            Intent intent=new Intent(context,MainTabActivity.class);
            context.startActivityAnim(intent,0,0);
        }
    }

    /**
     * 清除头像
     *
     * @param context 上下文
     */
    public static void clearUserIcon(Context context) {
        // While logged out the ID is "-1", so the Temp file -1.jpg is the one deleted. The result
        // of delete is ignored, and the memory cache is cleared either way.
        String filePath = SdLocal.getUserPath(context, getUserId());
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        BitmapManager.clearBitmapMemoryCache();
    }

    /**
     * 密码保存在本地
     * @param context 上下文
     * @param pwd 密码
     */
    public static void savePassword(Context context, String pwd) {
        // Only a salted PBKDF2 hash of the password is stored ("salt:hash", both Base64), never the
        // plain text; reading it back can only be compared by hashing again with that salt.
        try {
            // Worked sizes: the 16 salt bytes encode to 24 Base64 characters and the 256-bit
            // (32-byte) key to 44, so the stored value is 24 + 1 + 44 = 69 characters.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // A null pwd throws NullPointerException at toCharArray, which this catch does not
            // handle.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 10000, 256)).getEncoded();
            AppConfig.setConfig(context, Const.CONFIG_APP_USER_PWD, Base64.encodeToString(salt, Base64.NO_WRAP)
                    + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // On failure nothing is written, so any earlier stored value stays as it was.
            e.printStackTrace();
        }
    }

    public static String getLoginToken(){
        // Returns an empty string while logged out. When logged in it reads userToken, a different
        // field from the token that checkIsLogin tests.
        String token="";
        if(checkIsLogin()){
            token=MyApplication.getInstance().getLoginInfo().userToken;
        }
        return token;
    }

    //退出登录的操作
    public static void loginOut(Context context) {
        // The main tab page, when it exists, shows its login dialog.
        if (MainTabActivity.getInstance() != null) {
            MainTabActivity.getInstance().isShowLoginDialog();
        }
        //清空存储的信息
        UserConfig.setConfig(MyApplication.getInstance(), "appLoginInfo", "");
        MyApplication.getInstance().setLoginInfo(null);
        //跳转到首页显示
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        // Starts the main tab page with the caller's context and no extra intent flags.
        context.startActivity(intent);
    }

    /**
     * 自己的头像来自服务器，其他界面加载头像的方法
     * @param context           上下文
     * @param accountIconImageView    加载头像的ImageView
     * @param otherUserId       其他用户的ID
     * @param defaultAvatar     头像的地址
     */
    public static void loadSelfUserImage(Context context, ImageView accountIconImageView, String otherUserId, String defaultAvatar) {
        // Delegates with clickable set to true.
        loadSelfUserImage(context, accountIconImageView, otherUserId, defaultAvatar, true);
    }

    /**
     * 自己的头像来自服务器，其他界面加载头像的方法
     * @param context           上下文
     * @param accountIconImageView    加载头像的ImageView
     * @param otherUserId       其他用户的ID
     * @param defaultAvatar     头像的地址
     * @param clickable         可否点击
     */
    public static void loadSelfUserImage(Context context, ImageView accountIconImageView, final String otherUserId, String defaultAvatar, boolean clickable) {
        if (clickable) {
            // The listener casts context to BaseFragmentActivity only when clicked, so a context
            // of another type fails with ClassCastException at click time, not here.
            accountIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtil.jumpUserInfo((BaseFragmentActivity) context, otherUserId);
                }
            });
        }
        // Loads the image whether or not a listener was set, passing the app_ic_default_avatar
        // drawable together with the given address.
        HeadIconLoadUtil.displayImage(R.drawable.app_ic_default_avatar, defaultAvatar, accountIconImageView);
    }

    /**
     * 跳转到用户界面，没有登录时跳转到登录页
     * @param baseFragmentActivity
     */
    public static void jumpUserInfo(BaseFragmentActivity baseFragmentActivity, String userId) {
        // Only the logged-out case is handled, by opening the login page. userId is not used, and
        // for a logged-in user the call returns without doing anything.
        if (!checkIsLogin()) {
            jumpLogin(baseFragmentActivity);
        }
    }
}
