/*
 * Holds the fields of a login reply and moves them between JSON and app state with Gson.
 * parseLoginInfo maps JSON keys onto the public String fields by exact name. saveLoginInfo
 * serialises an instance, parses that JSON into a fresh object for MyApplication, and stores the
 * same string through UserConfig.
 */
package sg.dravanix.desheng.sg.app.usercenter.been;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.config.UserConfig;

/**
 * 登录返回LoginInfo对象
 */
public class LoginInfo {
    /**
     * 登录
     */
    public static final int TYPE_LOGIN = 10;
    /**
     * 注销
     */
    public static final int TYPE_LOGOUT = 11;

    /**
     * Gson matches keys by exact field name, so pairs such as token and userToken, or userName and
     * username, are filled from different JSON keys.
     */
    public String userToken;
    public String bookNum;
    public String parkNum;
    public String deviceNum;
    public String recorder;
    public String firstSignIn;
    public String vehicleNoNum;
    public String childId;
    public String childName;
    public String childImg;
    public String childSex;
    public String childBirthday;
    public String tenantId;
    public String albumId;
    public String recorderImg;
    public String guardianRelation;
    public String guardianName;
    public String guardianImg;
    public String guardianId;
    public String classId;
    public String className;
    public String vehicleNo;

    public String watchCode;  //手表串码
    public String watchPhoneNum;  //手表手机号码

    public String phone;
    public String password;
    public String userId;
    public String token;
    public String userPic;
    public String userName;
    public String imagedata;
    public String imagename;
    public String userPhone;
    public String userImg;
    public String nickName;
    public String username;
    public String tenantName;

    /**
     * Keys with no matching field are ignored, and fields absent from the JSON stay null.
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static LoginInfo parseLoginInfo(String value) {
        Gson gson = new Gson();
        return gson.fromJson(value, new TypeToken<LoginInfo>() {
        }.getType());
    }

    public static void saveLoginInfo(Context context, LoginInfo loginInfo) {
        Gson gson = new Gson();
        String value = gson.toJson(loginInfo);
        // The JSON round trip gives MyApplication a separate object, so later changes to the
        // caller's loginInfo do not reach the stored one.
        LoginInfo newLoginInfo = parseLoginInfo(value);
        MyApplication.getInstance().setLoginInfo(newLoginInfo);
        // The persisted string is the same JSON the in-memory copy was built from, under the key
        // "appLoginInfo".
        UserConfig.setConfig(context, "appLoginInfo", value);
    }
}
