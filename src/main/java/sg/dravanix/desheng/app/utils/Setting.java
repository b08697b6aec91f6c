/*
 * Builds the server addresses the app calls, as static strings and small getters. The scheme and
 * the parking server's host come from the system properties desheng.scheme and desheng.host, which
 * are read once when the class is initialized. The API base URL_API_HOST_HTTP and the payment
 * getters are built from them, so setting either property after the class is first touched has no
 * effect. Most getters return that base plus a fixed path. The share getters add query parameters
 * through UtilityBase.connectParamsUrl, and getImageUrl turns relative image paths into full ones.
 */
package sg.dravanix.desheng.app.utils;

import android.text.TextUtils;

import com.core.lib.utils.main.UtilityBase;

import java.util.HashMap;

public class Setting
{
	/**
	 * As compile-time constants, these flags are copied into each class that reads them when that
	 * class is compiled, so changing a value means recompiling those readers, not only this file.
	 */
	public static final boolean DEBUG = false;// 是否顯示log

	public static final boolean UmengDebug = false;

	public static final boolean NeedCustomLog = true;// 自定义的log

	public static final boolean NeedCrashLog = true;// 捕捉应用crash异常

	// 协议，默认 https；可由系统属性 desheng.scheme 指定（如本机的替身服务器用 http）
	private static final String HTTP = System.getProperty("desheng.scheme", "https") + "://";

	private static final String HTTPS = "https://";

	private static final String SPLIT = "/";

	private static final String HOST_TEST = "api.t.detail-host.example";

	private static final String HOST_TEST_IMG = "img.t.detail-host.example";

	// 图片服务器
	private static final String HOST_ONLINE_IMG = "img.content-host.example";

	private static final String HOST_ONLINE_IMG_R = "img.r.detail-host.example";

	// API服务器
	private static final String HOST_ONLINE = "api.content-host.example";

	// 服务器地址，可由系统属性 desheng.host 指定（如本机的替身服务器 127.0.0.1:8080）
	private static final String SERVER_HOST = System.getProperty("desheng.host", "app.parking-host.example");

	private static final String HOST_ONLINE_R = SERVER_HOST + "/mobile/shareparking";

	/**
	 * Aliases of the chosen API and image hosts; like the other HOST_ names above, neither carries
	 * a scheme.
	 */
	private static final String HOST = HOST_ONLINE_R;

	private static final String HOST_IMG = HOST_ONLINE_IMG_R;

	// 微信爆栗服务器
	private static final String HOST_WX_BL_TEST = HTTP + "api.t.detail-host.example";

	private static final String HOST_WX_BL_ONLINE = HTTP + "img.content-host.example";

	private static final String HOST_WX_BL_ONLINE_R = HTTP + "img.r.detail-host.example";

	/**
	 * Unlike the bare HOST_ names, these already include the HTTP prefix, so anything built on
	 * them appends only a slash and a path.
	 */
	private static final String HOST_DETAIL_TEST = HTTP + "api.t.detail-host.example";

	private static final String HOST_DETAIL_ONLINE = HTTP + "api.content-host.example";

	private static final String HOST_DETAIL_ONLINE_R = HTTP + "api.r.detail-host.example";

	public static final int PAGE_SIZE = 10;

	/**
	 * The detail host in use. getArticleDetailUrl and the share getters read HOST_DETAIL_ONLINE_R
	 * directly, so changing this selection alone does not move them.
	 */
	public static final String HOST_DETAIL = HOST_DETAIL_ONLINE_R;

	public static final String HOST_WX_BL = HOST_WX_BL_ONLINE;

	/**
	 * 网络接口服务器地址
	 */
	public static final String URL_API_HOST_HTTP = HTTP + HOST_ONLINE_R + SPLIT;

	/**
	 * 图片服务器地址(外网)
	 */
	public static final String URL_API_HOST_HTTP_IMG = HTTP + HOST_ONLINE_IMG_R + SPLIT;

	/**
	 * Built from HOST_ONLINE_IMG rather than from HOST_WX_BL, though both hold the same host name;
	 * editing one leaves the other as it is.
	 */
	public static final String URL_WX_BL_HTTP = HTTP + HOST_ONLINE_IMG + SPLIT;

	/**
	 * HOST_DETAIL already holds the scheme, so only the trailing slash is added here, whereas
	 * URL_API_HOST_HTTP adds HTTP itself.
	 */
	public static final String URL_API_HOST_DETAIL_HTTP = HOST_DETAIL + SPLIT;
	/**
	 * 设备ID
	 */
	public static final int DEVICEID = 2;
	/**
	 * 应用ID
	 */
	public static final int APPLICATIONID = 21;


	/*************************************************
	 * 幼儿园
	 ************************************************/
	/**
	 * 查询班级相册
	 */
	public static String getKinderFindClassAlbumUrl()
	{
		// Each getter builds a new string per call; the base already ends in a slash, so every
		// path here starts without one.
		return Setting.URL_API_HOST_HTTP + "teacher/findClassAlbumTeacher";
	}

	/**
	 * 请假列表
	 */
	public static String getKinderFindQingJiaUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findLeaveList";
	}
	
	/**
	 * 删除请假列表
	 */
	public static String getKinderDeleteQingJiaUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/deleteLeave";
	}
	
	//删除家园公告
	public static String getKinderDeleteNoticeUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/deleteNotice";
	}

	/**
	 * 查询班级通讯列表
	 */
	public static String getKinderFindPhoneBookUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findParentPhoneList";
	}

	/**
	 * 根据班级查询通讯录
	 */
	public static String getKinderSerchPhoneBookUrl()
	{
		// Returns the same address as getKinderSelectTongXunLuUrl; the two strings are separate,
		// so a path change has to be made in both.
		return Setting.URL_API_HOST_HTTP + "teacher/findParentPhoneListByType";
	}

	/**
	 * 根据班级查询签到
	 */
	public static String getKinderSerchSignUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findClassqdByType";
	}

	/**
	 * 查询班级签到
	 */
	public static String getKinderFindSignInUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findClassqd";
	}

	/**
	 * 查询老师对应的班级
	 */
	public static String getKinderFindClassUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/class/findTeacherClass2";
	}

	/**
	 * 查询全部课程表(单班级)
	 */
	public static String getKinderFindTeacherClass()
	{
		// Returns the same address as getKinderFindKeChengBiaoUrl; keep the two in step when the
		// path changes.
		return Setting.URL_API_HOST_HTTP + "teacher/findTeacherClass";
	}

	/**
	 * 二,删除课程(单班级)
	 */
	public static String getKinderDeleteKeCheng()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/deleteClassSchde";
	}

	/**
	 * 一, 查询课程表page：分页参数 teacherId：老师id classId：班级id(全部传"")
	 */
	public static String getKinderFindKeChengBiaoUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findTeacherClass";
	}

	/**
	 * 一, 根据周几查询课程表page：分页参数 teacherId：老师id classId：班级id(全部传"") week==1当前 ，
	 * week==2一周
	 */
	public static String getKinderSelectKeChengBiaoUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findTeacherClassDay";
	}

	/**
	 * 筛选通讯录
	 */
	public static String getKinderSelectTongXunLuUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findParentPhoneListByType";
	}

	/**
	 * 请假确认详情
	 */
	public static String getKinderFindQingJiaSureUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findLeaveInfo";
	}

	/**
	 * 家园公告详情
	 */
	public static String getKinderFindNoticeDetailsUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findNoticeInfo";
	}

	/**
	 * 请假确认接口
	 */
	public static String getKinderFindQingJiaSureRenUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/updateLeave";
	}

	/**
	 * 发布家园公告接口
	 */
	public static String getKinderFindNoticePostedUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/saveNotice";
	}

	/**
	 * 今日课程,对图片上传
	 */
	public static String getSendImageUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/saveTodayClass";
	}

	/**
	 * 发布相册
	 */
	public static String getKinderFindPhotoPostedUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/saveAlbum";
	}

	/**
	 * 查询老师所发布的所有家园公告
	 */
	public static String getKinderFindNoticeUrl()
	{
		return Setting.URL_API_HOST_HTTP + "teacher/findTeacherNoticeList";
	}

	/**
	 * 上传日志
	 */
	public static String getUploadLogUrl()
	{
		return "";
	}

	/**
	 * 官网
	 */
	public static String getAppOfficialUrl()
	{
		// A fixed address that follows neither desheng.scheme nor desheng.host.
		return "http://dl.content-host.example/pasm/appshare/index.html";
	}

	/**
	 * 文章详情
	 * 
	 * @param ArticleID
	 *            文章ID
	 * @param UserID
	 *            用户ID
	 * @param LoginToken
	 *            用户登录后的验证码
	 */
	public static String getArticleDetailUrl(String ArticleID, String UserID, String LoginToken)
	{
		// The base part becomes HOST_DETAIL_ONLINE_R, a slash and the article path; the parameters
		// are joined onto it by connectParamsUrl.
		StringBuffer sb = new StringBuffer();
		sb.append(HOST_DETAIL_ONLINE_R);
		sb.append(SPLIT);
		sb.append("article/articleDetailToH5");
		// Only DeviceID, ApplicationID and ArticleID are put in the map. The keys are
		// case-sensitive and go to connectParamsUrl exactly as written. A HashMap keeps no key
		// order.
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("DeviceID", String.valueOf(DEVICEID));
		maps.put("ApplicationID", String.valueOf(APPLICATIONID));
		maps.put("ArticleID", ArticleID);
		return UtilityBase.connectParamsUrl(sb.toString(), maps);
	}

	/**
	 * 文章详情（share）
	 * 
	 * @param ArticleID
	 *            文章ID
	 * @param UserID
	 *            用户ID
	 * @param LoginToken
	 *            用户登录后的验证码
	 */
	public static String getShareArticleUrl(String ArticleID, String UserID, String LoginToken)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(HOST_DETAIL_ONLINE_R);
		sb.append(SPLIT);
		sb.append("share/getArticleShareDetail");
		HashMap<String, String> maps = new HashMap<String, String>();
		// Unlike getArticleDetailUrl, this map also carries UserID.
		maps.put("UserID", UserID);
		maps.put("DeviceID", String.valueOf(DEVICEID));
		maps.put("ApplicationID", String.valueOf(APPLICATIONID));
		maps.put("ArticleID", ArticleID);
		return UtilityBase.connectParamsUrl(sb.toString(), maps);
	}

	/**
	 * 话题详情（share）
	 * 
	 * @param TopicID
	 *            话题ID
	 * @param UserID
	 *            用户ID
	 * @param LoginToken
	 *            用户登录后的验证码
	 */
	public static String getShareBbsUrl(String TopicID, String UserID, String LoginToken)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(HOST_DETAIL_ONLINE_R);
		sb.append(SPLIT);
		sb.append("forum/appShare");
		HashMap<String, String> maps = new HashMap<String, String>();
		// The keys here are userID and topicID in lower camel case, unlike UserID in the other
		// share getters; the spelling is passed on unchanged.
		maps.put("userID", UserID);
		maps.put("DeviceID", String.valueOf(DEVICEID));
		maps.put("ApplicationID", String.valueOf(APPLICATIONID));
		maps.put("topicID", TopicID);
		return UtilityBase.connectParamsUrl(sb.toString(), maps);
	}

	/**
	 * 活动详情（share）
	 * 
	 * @param activityID
	 *            活动ID
	 * @param UserID
	 *            用户ID
	 * @param LoginToken
	 *            用户登录后的验证码
	 */
	public static String getShareBbsMatchUrl(String activityID, String UserID, String LoginToken)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(HOST_DETAIL_ONLINE_R);
		sb.append(SPLIT);
		sb.append("share/getActivityShareDetail");
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("UserID", UserID);
		maps.put("DeviceID", String.valueOf(DEVICEID));
		maps.put("ApplicationID", String.valueOf(APPLICATIONID));
		// The id key is spelled activityID here, while the article getters use ArticleID.
		maps.put("activityID", activityID);
		return UtilityBase.connectParamsUrl(sb.toString(), maps);
	}

	/**
	 * 分享成功
	 */
	public static String getShareSuccessUrl()
	{
		// A fixed address under the same /mobile/shareparking path as the API base, but it follows
		// neither system property.
		return "http://app.parking-host.example/mobile/shareparking/share/notifyShare";
	}

	/**
	 * 获取测试数据的json
	 * 
	 * @param page
	 *            页码
	 */
	public static String getTestJsonUrl(int page)
	{
		// The %d slot takes the page number, so page 3 yields a query ending in page=3.
		return String.format("http://api.sample-data.example?api=0&app=nursetf&method=getHospitalList&checkcode=abc&from=1&page=%d", page);
	}

	/**
	 * 获取全路径图片路径
	 */
	public static String getImageUrl(String imageUrl)
	{
		String url = "";
		// TextUtils.isEmpty is true for both null and "", so either input returns "" instead of
		// the bare image base.
		if (!TextUtils.isEmpty(imageUrl)) {
			if (imageUrl.startsWith("http://") || imageUrl.startsWith(HTTPS)){
				url = imageUrl;
			} else {
				// Relative paths are appended to the image base, which ends in a slash: "a/b.jpg"
				// becomes HTTP, the image host and "/a/b.jpg". A path that already starts with a
				// slash gives two slashes.
				url = URL_API_HOST_HTTP_IMG + imageUrl;
			}
		}
		return url;
	}


	/**
	 * 更新登录ID
	 */
	public static String getUpdateLoginIDUrl()
	{
		return URL_API_HOST_HTTP + "user/updateLoginID";
	}


	/**
	 * 注册发送验证码
	 */
	public static String getRegisterCodeUrl()
	{
		// Registration uses parent/isSendCode, while getSettingFamilySendCodeUrl below uses
		// parent/sendCode.
		return URL_API_HOST_HTTP + "parent/isSendCode";
	}
	
	
	public static String getSettingFamilySendCodeUrl()
	{
		return URL_API_HOST_HTTP + "parent/sendCode";
	}

	/**
	 * 忘记密码发送验证码
	 */
	public static String getForgetPwdCodeUrl()
	{
		return URL_API_HOST_HTTP + "teacher/forgetPassword";
	}

	/**
	 * 忘记密码 保存新密码
	 */
	public static String getForgetSavePwdCodeUrl()
	{
		return URL_API_HOST_HTTP + "teacher/updatePassword";
	}

	/**
	 * Same path as getForgetPwdCodeUrl; the two getters are separate strings.
	 */
	public static String getResetPasswordCodeUrl()
	{
		return URL_API_HOST_HTTP + "teacher/forgetPassword";
	}

	/**
	 * Same path as getForgetSavePwdCodeUrl.
	 */
	public static String getResetPasswordByCodeUrl()
	{
		return URL_API_HOST_HTTP + "teacher/updatePassword";
	}
	
	public static String getaddBabyUrl(){
		return URL_API_HOST_HTTP + "parent/addGuardian";
	}


	
	public static String getRegisterUrl(){
		return URL_API_HOST_HTTP + "parent/password";
	}
	
	public static String getCodeUrl(){
		return URL_API_HOST_HTTP + "sendVerification";
	}

	public static String getLoginUrl(){
		return URL_API_HOST_HTTP + "Login";
	}
	
	/**
	 * Returns the same address as getLoginUrl.
	 */
	public static String getAgreeUrl(){
		return URL_API_HOST_HTTP + "Login";
	}
	
	/**
	 * From here on, the paths sit directly under the shareparking base with no teacher/ or parent/
	 * folder.
	 */
	public static String getAddCarNumUrl(){
		return URL_API_HOST_HTTP + "addVehicleNo";
	}
	
	public static String getBookParkUrl(){
		return URL_API_HOST_HTTP + "bookPark";
	}
	
	public static String getAcceptProtocolUrl(){
		return URL_API_HOST_HTTP+"acceptProtocol";
	}
	
	public static String getWechatPayUrl(){
		// Payment addresses skip the /mobile/shareparking prefix and are built straight from HTTP
		// and SERVER_HOST, so they still follow both system properties.
		return HTTP + SERVER_HOST + "/mobile/wechatPay/pay";
	}
	
	public static String getalipayUrl(){
		return HTTP + SERVER_HOST + "/mobile/alipay/pay";
	}
	
	public static String getNearbyParkingUrl(){
		return URL_API_HOST_HTTP + "nearbyParking";
	}
	
	public static String getCancelCurrentBookParkUrl(){
		return URL_API_HOST_HTTP + "cancelCurrentBookPark";
	}
	
	public static String getUploadParkPicUrl(){
		return URL_API_HOST_HTTP + "uploadParkPic";
	}
	
	public static String getCurrentParkInfoPicUrl(){
		return URL_API_HOST_HTTP + "currentParkInfo";
	}
	
	public static String getMySpSpaceUrl(){
		return URL_API_HOST_HTTP + "mySpSpace";
	}
	
	public static String getMyVehicleNosUrl(){
		return URL_API_HOST_HTTP + "myVehicleNos";
	}
	
	public static String getCurrentParkFinalMoneyUrl(){
		return URL_API_HOST_HTTP + "currentParkFinalMoney";
	}
	
	public static String getModifyTelUrl(){
		return URL_API_HOST_HTTP + "modifyTel";
	}
	
	public static String getDelMyVehicleNosUrl(){
		return URL_API_HOST_HTTP + "delMyVehicleNos";
	}
	
	/**
	 * The path is spelled curentBookPark, unlike cancelCurrentBookPark above, and is sent exactly
	 * as written.
	 */
	public static String getCurentBookParkPicUrl(){
		return URL_API_HOST_HTTP + "curentBookPark";
	}

	
	/**
	 * 车位出租GPS定位
	 */
	public static String getMySpRentPicUrl(){
		// Root-level paths such as this one are joined to the base with no separator, so none of
		// them may begin with a slash.
		return URL_API_HOST_HTTP + "mySpRent";
	}
	
	/**
	 * 车位出租提交资料
	 */
	public static String getRentalApplicationUrl(){
		return URL_API_HOST_HTTP + "rentalApplication";
	}
	
	/**
	 * 查询已租出和申请中的车位
	 */
	public static String getMyLendUrl(){
		return URL_API_HOST_HTTP + "myLend";
	}
	
	/**
	 * 查询距离
	 */
	public static String getQueryParkUrl(){
		return URL_API_HOST_HTTP + "queryPark";
	}
	
	/**
	 * 重新申请
	 */
	public static String getAddLendUrl(){
		return URL_API_HOST_HTTP + "addLend";
	}
	
	/**
	 * 出租时间界面
	 */
	public static String getRentingDetailsUrl(){
		return URL_API_HOST_HTTP + "rentingDetails";
	}
	
	/**
	 * 车位详细界面修改图片
	 */
	public static String getModifyPhotoUrl(){
		return URL_API_HOST_HTTP + "modifyPhoto";
	}
	
	/**
	 * 我的收益
	 */
	public static String getMyIncomeUrl(){
		return URL_API_HOST_HTTP + "myIncome";
	}
	
	/**
	 * 取消出租
	 */
	public static String getCancelRentOutUrl(){
		return URL_API_HOST_HTTP + "cancelRentOut";
	}
	
	/**
	 * 申请提现
	 */
	public static String getApplicationForCashUrl(){
		return URL_API_HOST_HTTP + "applicationForCash";
	}
	
	
	/**
	 * 查询我的车位详细信息
	 */
	public static String getFindMyPriceUrl(){
		// Here and below, the concatenation is written without spaces; the result is the same
		// base-plus-path form.
		return URL_API_HOST_HTTP+"findMyPrice";
	}

	/**
	 * 查看提现列表
	 */
	public static String getMyListApplicationUrl(){
		return URL_API_HOST_HTTP+"myListApplication";
	}
	/**
	 * 调价发送验证码
	 */
	public static String getFindCodeUrl(){
		return URL_API_HOST_HTTP+"findCode";
	}

	/**
	 * 写宝贝日记
	 */
	public static String pubNotesWordsUrl()
	{
		// The parent/ endpoints share the same base as the teacher/ ones; only the first path
		// segment differs.
		return URL_API_HOST_HTTP + "parent/saveRecord";
	}

	

	/**
	 * 伴读标签内容
	 */
	public static String getAccompanyDataUrl()
	{
		return URL_API_HOST_HTTP + "parent/accompany";
	}

	/**
	 * 查询宝贝的身高体重list
	 */
	public static String getAccompanyBodyDataUrl()
	{
		return URL_API_HOST_HTTP + "parent/queryHeightWeight";
	}

	/**
	 * 添加宝贝身高体重
	 */
	public static String getAddAccompanyBodyDataUrl()
	{
		return URL_API_HOST_HTTP + "parent/saveHeightWeight";
	}

	/**
	 * 安心"标签内容
	 */
	public static String getSecurityInitDataUrl()
	{
		return URL_API_HOST_HTTP + "parent/child/findWatchDate";
	}

	/**
	 * 根据开机时间设置默认标尺位置
	 */
	public static String getSecurityPositionDataUrl()
	{
		return URL_API_HOST_HTTP + "parent/safe/findChlidSafe";
	}

	/**
	 * 获取当前宝贝的位置
	 */
	public static String getSecurityPositionNOwDataUrl()
	{
		// Although it is fetched like the others, the path names a send action; the getter itself
		// only returns the address.
		return URL_API_HOST_HTTP + "parent/watch/sendWatchLocation";
	}

	/**
	 * 设置安全领域
	 */
	public static String getSetSecurityAreaUrl()
	{
		return URL_API_HOST_HTTP + "parent/safe/saveSafe";
	}

	/**
	 * 推送宝贝的安全范围信息
	 */
	public static String getSecurityPushAlertMsgUrl()
	{
		return URL_API_HOST_HTTP + "parent/watch/pushChlidSafe";
	}

	/**
	 * 获取宝贝多个位置
	 */
	public static String getZuJiMsgUrl()
	{
		return URL_API_HOST_HTTP + "parent/watch/findWatchLocation";
	}

	/**
	 * 发送微聊信息
	 */
	public static String getSendChatMsgUrl()
	{
		return URL_API_HOST_HTTP + "parent/watch/sendWeiliao";
	}

	/**
	 * 获取发送的聊天信息
	 */
	public static String getChatMsgUrl()
	{
		return URL_API_HOST_HTTP + "parent/watch/postWeiliao";
	}

	/**
	 * 安心签到
	 */
	public static String getKinderSignUrl()
	{
		return URL_API_HOST_HTTP + "parent/child/sign";
	}

	/**
	 * 保存签到
	 */
	public static String getSaveKinderSignUrl()
	{
		return URL_API_HOST_HTTP + "parent/child/saveSign";
	}

	/**
	 * 课程表接口Url
	 */
	public static String getclassScheduleUrl()
	{
		return URL_API_HOST_HTTP + "classSchedule/findSchedule";
	}

	/**
	 * 点赞
	 */
	public static String getTopicThumbupUrl()
	{
		// getCancelTopicThumbupUrl returns this same saveDianzan address, so both actions go to
		// one path.
		return URL_API_HOST_HTTP + "teacher/saveDianzan";
	}

	/**
	 * 删除相册列表
	 */
	public static String getPhotoDelete()
	{
		return URL_API_HOST_HTTP + "teacher/deleteClassAlbum";
	}

	/**
	 * 删除评论回复
	 */
	public static String getDeleteRepTopicUrl()
	{
		// getDeleteRepUrl returns this same delTopicRep address.
		return URL_API_HOST_HTTP + "teacher/delTopicRep";
	}

	/**
	 * 删除回复
	 */
	public static String getDeleteRepUrl()
	{
		return URL_API_HOST_HTTP + "teacher/delTopicRep";
	}

	/**
	 * 食谱
	 */
	public static String getschoolRecipeUrl()
	{
		// Like getclassScheduleUrl, this sits under its own folder instead of teacher/ or parent/.
		return URL_API_HOST_HTTP + "schoolRecipe/findSchoolRecipe";
	}

	/**
	 * 删除动态话题
	 */
	public static String getTopicDeleteTopicUrl()
	{
		return URL_API_HOST_HTTP + "teacher/delTopic";
	}

	/**
	 * 发表评论
	 */
	public static String getKinderSendCommentUrl()
	{
		return URL_API_HOST_HTTP + "teacher/sendTopic";
	}

	/**
	 * 回复评论
	 */
	public static String getKinderReplyUrl()
	{
		return URL_API_HOST_HTTP + "teacher/sendRepTopic";
	}

	/**
	 * 取消点赞
	 */
	public static String getCancelTopicThumbupUrl()
	{
		return URL_API_HOST_HTTP + "teacher/saveDianzan";
	}

	/**
	 * 获取所有评论
	 */
	public static String getKinderAllTopicUrl()
	{
		return URL_API_HOST_HTTP + "teacher/findTopicList";
	}

	/**
	 * 更新老师信息接口
	 */
	public static String getUpdateMyInfoUrl()
	{
		return URL_API_HOST_HTTP + "teacher/updateTeacherInfo";
	}
	
	public static String getSettingAddFamilyUrl()
	{
		return URL_API_HOST_HTTP + "parent/addFamily";
	}
	public static String getSettingparentFindFamilyUrl()
	{
		// The path contains parent twice, parent/parent/findFamily, and is sent as written.
		return URL_API_HOST_HTTP + "parent/parent/findFamily";
	}

	/**
	 * 图片举报
	 */
	public static String getIndexFileReportImage()
	{
		return null;	
	}
	
	/**
	 * The watch getters below all share the parent/watch/ folder.
	 */
	public static String getSettingFindWatchUrl()
	{
		return URL_API_HOST_HTTP + "parent/watch/findWatch";
	}
	
	
	public static String getSettingSaveWatchUrl()
	{
		return URL_API_HOST_HTTP + "parent/watch/saveWatch";
	}
	
	public static String getSettingUpdateWatchNameUrl()
	{
		return URL_API_HOST_HTTP + "parent/watch/updateWatchName";
	}
	
	public static String getSettingDelWatchUrl()
	{
		return URL_API_HOST_HTTP + "parent/watch/delWatch";
	}
	


	// 获取视频播放Url
	public static String getSecurityFindVideoUrlUrl() {
		// TextUtils.concat returns a CharSequence, hence the toString; the result matches
		// URL_API_HOST_HTTP followed by the path.
		return TextUtils.concat(URL_API_HOST_HTTP, "teacher/findTeacherClassInfo").toString();
	}
}
