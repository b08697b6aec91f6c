/*
 * Holds a topic's details with its attached pictures, replies and likes, read by parseBody from
 * the results object of a response.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义话题类。
 */

public class BeanTopicDetailComment {

	public String id;					//实体的类型id
	/**
	 * Declared as long while the other ids are strings, so the JSON value must convert to a
	 * number.
	 */
	public long topicId;				//话题的id
	public String classId;				//班级的id
	public String guardianId;			//家长的id
	public String nickname;				//昵称
	public String portrait; 			//肖像
	public String headImage;			//头像，也可能是家长头像
	public String createdDate;			//创建时间
	public String content;				//内容
	public String summary;				//概括
	public String replyCount;			//回复数量
	public String RefreshTime;			//刷新时间
	public ArrayList<BeanAccompanyPics> pics; //附属照片
	public ArrayList<BeanTopicCommentList> replys; //回复
	/**
	 * Likes reuse the reply type, so each like arrives as a BeanTopicCommentList.
	 */
	public ArrayList<BeanTopicCommentList> thumbups;//赞

	/**
	 * Follows the same path as BeanTopicComment: results must exist and be an object. Otherwise it
	 * returns null or throws ClassCastException.
	 */
	public static BeanTopicDetailComment parseBody(String dataString) {
		Gson gson = null;
		BeanTopicDetailComment data = null;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			JSONObject obj_results = (JSONObject) jsonObject.get("results");
			gson = new Gson();
			Type type = new TypeToken<BeanTopicDetailComment>() {
			}.getType();
			data = gson.fromJson(obj_results.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}
	/**
	 * Replaces pics with ten empty BeanAccompanyPics and replys with two empty
	 * BeanTopicCommentList, dropping any parsed entries, and returns the same item.
	 */
	private static BeanTopicDetailComment addTestData(BeanTopicDetailComment item){
		item.pics=new ArrayList<BeanAccompanyPics>();
		item.replys=new ArrayList<BeanTopicCommentList>();
		for (int i = 0; i <10; i++) {
			item.pics.add(new BeanAccompanyPics());//图片
		}
		for (int i = 0; i <2; i++) {
			item.replys.add(new BeanTopicCommentList());//评论
		}
		return item;
	}
}
