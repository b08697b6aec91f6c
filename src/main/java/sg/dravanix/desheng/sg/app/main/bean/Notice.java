/*
 * One notice summary, filled field by field by Gson.
 */
package sg.dravanix.desheng.sg.app.main.bean;

/**
 * 通知列表中的一条，NoticeAllList.results 的元素：{"noticeId":1,"noticeTitle","noticeDate","className"}
 */
public class Notice {
    /**
     * A long, so ids past the int range still parse.
     */
    private long noticeId;          //通知id
    private String noticeTitle;     //通知标题
    private String noticeDate;      //发布时间
    private String className;       //班级名称

    public long getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public String getClassName() {
        return className;
    }
}
