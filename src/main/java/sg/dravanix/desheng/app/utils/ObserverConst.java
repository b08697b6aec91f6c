/*
 * Holds the string keys that observers and notifiers share to name change events, such as login
 * state, file logs, reports, article lists, forum details and settings. A sender and a listener
 * only meet when they use the same string value.
 */
package sg.dravanix.desheng.app.utils;

/**
 * 几个主要的观察者通知类
 */
public class ObserverConst {

    /** 我的登录状态变更 */
    public static final String NOTIFY_MY_LOGIN_STATE_CHANGE = "notify_my_login_state_change";

    /** 添加日志的变更 */
    public static final String NOTIFY_FILE_LOG_CHANGE = "notify_file_log_change";

    /** 检验结果报告的变更 */
    public static final String NOTIFY_FILE_REPORT_CHANGE = "notify_file_report_change";

    /**
     * Unlike the three keys above, these fields are not final, so any code can reassign them. A
     * notifier and an observer that read one at different times could then hold different keys.
     */
    public static String NOTIFY_LECTURE_ARTICLE_LIST="notify_lecture_article_list";
    public static String NOTIFY_HANGYE_ARTICLE_LIST="notify_hangye_article_list";
    public static String NOTIFY_BBS_DETAIL = "notify_bbs_detail";
    public static String NOTIFY_BBS_DETAIL_COMMENT_HOT_REPLY_ADD = "notify_bbs_detail_comment_hot_reply_add";
    public static String NOTIFY_BBS_DETAIL_COMMENT_HOT_UPDATE = "notify_bbs_detail_comment_hot_update";
    public static String NOTIFY_BBS_DETAIL_COMMENT_ADD = "notify_bbs_detail_comment_add";
    public static String NOTIFY_BBS_DETAIL_COMMENT_REPLY_ADD = "notify_bbs_detail_comment_reply_add";
    public static String NOTIFY_BBS_LIST = "notify_bbs_list";
    public static String NOTIFY_BBS_MATCH_LIST = "notify_bbs_match_list";
    public static String NOTIFY_LECTURE_COMMENT_HOT_REPLY = "notify_lecture_comment_hot_reply";
    public static String NOTIFY_LECTURE_DETAIL_COMMENT_HOT_UPDATE = "notify_lecture_detail_comment_hot_update";
    public static String NOTIFY_ACCOMPANY_NOTES_LIST = "notify_accompanyh_notes_list";
    public static String NOTIFY_SETTING_USER_MSG = "notify_setting_user_msg";
    public static String NOTIFY_SETTING_MODIFY_CHILD = "notify_setting_modify_child";
    public static String NOTIFY_KINDER_TOPIC_LIST = "notify_kinder_topic_list";
    public static String NOTIFY_SECURITY_POINTA_AREA = "notify_security_point_area";

}
