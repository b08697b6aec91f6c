/*
 * Holds one reply to a topic. Gson matches JSON keys to field names exactly as written, so
 * ReplyList keeps its capital letter.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanTopicCommentList implements Serializable {

	/**
	 * 定义回复内容类
	 */
	public String content;// 回复的文字
	public String id;
	public String recordId;// 记录表的id
	public ArrayList<BeanTopicDetailCommentReplyContent> ReplyList; // 回复的附属内容
	public String nickname;// 回复者的昵称
	public String topicId; // 话题的id
	public String topicRepId;// 作者或者老师给的回复的id
	public String typeId;
	public String pictureUrl; // 图片
	public String guardianId; // 家长id
	public String guardianRecordId;//家长记录id
	public String guardianName;
}
