/*
 * Gathers string keys, chat image sizes, category indexes and browser-type codes as static fields;
 * the class only defines values and holds no logic or state beyond them.
 */
package sg.dravanix.desheng.app.utils;

public class Const {
    /**
     * 7 * 24 * 3600 gives 604800, the number of seconds in seven days.
     */
    public static final int CLEAN_HISTORY_CACHE = 7 * 24 * 3600;
    /**
     * These first keys are final, so their string values are fixed and shared by every user of the
     * class.
     */
    public final static String CONFIG_APP_ENTER_TONG_JI = "appEnterTongJi";
    public final static String CONFIG_APP_FIRST_REGISTER = "appFirstRegister"; //是否首次登陆用
    public final static String CONFIG_APP_FIRST_USE = "appFirstUse"; //升级后第一次使用
    public final static String CONFIG_APP_LAST_CLEAN_TIME = "appLastCleanTime";
    public final static String CONFIG_APP_UPGRADE_USE = "appUpgradeUse"; //升级后第一次使用
    public final static String CONFIG_APP_USE_TIME = "appUseTime"; //开始使用的版本
    public final static String CONFIG_APP_EXCEPTION_VALUE = "appExceptionValue"; //主线程异常
    public final static String CONFIG_APP_EXCEPTION_IF = "appExceptionIf"; //主线程异常
    public final static String CONFIG_APP_LOGIN_INFO = "appLoginInfo"; //登陆的信息
    /**
     * From here to the chat sizes, fields are static but not final, so any code may reassign them
     * at runtime, and the compiler does not inline them into callers as it does the final keys
     * above.
     */
    public static String CONFIG_APP_PAY_APPID_WEIXIN = "appWeiXinAppID"; //微信的AppID
    public static String CONFIG_APP_USER_PWD = "appUserPwd"; //保存用户的密码
    public static String CONFIG_APP_ONLINE_STAFF_MSG_NEW_COUNT = "appOnlineStaffMsgNewCount"; //员工待答的消息
    public static String CONFIG_VIDEO_COUNT = "videoCount";
    public static String CONFIG_GOOD_COUNT = "goodCount";
    public static String CONFIG_DRUG_COUNT = "drugCount";
    public static String CONFIG_FOOD_COUNT = "foodCount";
    public static String CONFIG_SPORT_COUNT = "sportCount";
    public static String CONFIG_HEART_COUNT = "heartCount";
    public static String CONFIG_LIFE_COUNT = "lifeCount";
    public static String CODE_KEY = "Signature";
    public static String CONFIG_NEW_DATA_TIME = "configNewDataTime";
    public static String CONFIG_BBS_TYPE = "configBbsType"; //BBS分类
    public static String CONFIG_BBS_TITLE = "configBbsTitle"; //BBS标题
    public static String CONFIG_BBS_CONTENT = "configBbsContent"; //BBS内容
    public static String CONFIG_MESSAGE_ID = "configMessageID"; //私信最后一条id
    public static String LOGIN_AUTH_STATUS = "appLoginAuthStatus";//中医师资格认证的状态
    public static String LOGIN_AUTH_ZHENGSHU_NUMBER = "appLoginAuthNumber";//执业医师证书编号
    public static String LOGIN_AUTH_VERIFYREJECTREASON = "appLoginAuthVerifyRejectReason";//被拒绝的原因
    public static String LOGIN_AUTH_ZHENGSHU_SHOUYE = "appLoginAuthZhengShuShouYe";//身份认证时执业医师证书照片首页
    public static String LOGIN_AUTH_ZHENGSHU_XIANGQING = "appLoginAuthZhengShuXiangQing";//身份认证时执业医师证书照片详情页
    public static String LOGIN_AUTH_AVATAR = "appLoginAuthAvatar";//身份认证时头像照片
    public static String LOGIN_AUTH_MASSAGE_BINGLI = "appLoginAuthmMassageBingli"; //医师认证过程中上传按摩院的认证状态
    public static String LOGIN_AUTH_MASSAGE_DASAI = "appLoginAuthmMassageDaSai";//医师认证中上传按摩院的大赛状态
    public static String LOGIN_AUTH_MASSAGE_DAKA = "appLoginAuthmMassageDaKa";//医师认证中上传按摩院的打卡状态
    public static String LOGIN_AUTH_MASSAGE_QIXIE = "appLoginAuthmMassageQiXie";//医师认证中上传按摩院的仪器状态
    public static String LOGIN_AUTH_MASSAGE_FENSI = "appLoginAuthmMassageFenSi";//医师认证中上传按摩院的粉丝状态

    public static String LOGIN_AUTH_MASSAGE_SYSTEM = "appLoginAuthmMassageSystem";//医师认证中上传按摩院的系统状态
    public static String LOGIN_AUTH_MASSAGE_COUNT = "appLoginAuthmMassageCount";//医师认证中上传按摩院图片数目
    /**
     * Mutable like the keys above; changing one at runtime affects every later reader in the
     * process.
     */
    public static int CHAT_IMAGE_WIDTH_SEND = 300;
    public static int CHAT_IMAGE_WIDTH_RECEIVE = 200;
    public static int CHAT_IMAGE_HEIGHT_RECEIVE = 200;
    /**
     * A compile-time constant false, so branches testing it can be dropped by the compiler.
     */
    public static final boolean IS_BAIDU_MARKET = false;
    public static final String YOUKU_CLIENT_ID = "YOUR_YOUKU_CLIENT_ID";
    public static final String TEST_STRING = ""; //测试用的字符串

    /**
     * Indexes are neither in order nor contiguous, 0, 301 and 200, and being non-final they can be
     * changed at runtime.
     */
    public static class TopCategory {
        public static int BBS_CATEGORY_INDEX = 0; //BBS分类
        public static int LECTURE_CATEGORY_INDEX = 301; //讲座分类
        public static int HANGYE_CATEGORY_INDEX = 200; //行业动态index

    }

    // 几个跳转过来的数据
    public static final String POSTION = "POSTION";
    /**
     * Unlike the non-final fields, these are compile-time constants copied into each class that
     * uses them.
     */
    public static final String DATA = "DATA";
    public static final String DOCTOR = "doctor";
    public static final String ISQUESTIONGUID = "isquestionguid";
    public static final String QUESTIONDEADLINE = "questiondeadline";

    /**
     * 内网资料打开类型
     */
    public static class AppBroswerType {
        /**
         * The codes 0, 10 and 11 are sparse, so they cannot index an array of types directly.
         */
        public static final int TYPE_DEFAULT = 0;  //默认
        public static final int TYPE_MY_YOU_HUI_QUAN = 10;  // 我的有惠券
        public static final int TYPE_YUAN_CHENG_HUI_ZHEN = 11;  // 远程会诊
    }
}
