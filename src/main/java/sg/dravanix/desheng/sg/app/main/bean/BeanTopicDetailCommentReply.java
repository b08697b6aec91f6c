/*
 * Holds one reply entry, read from a Result.Body object whose capitalised keys match the field
 * names.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanTopicDetailCommentReply implements Serializable {

	/**
	 * 定义回复内容实体类
	 */
	public String ReplyID;
	public String ToUserID; // 回复 用户id
	public String ToUserTrueName; // 回复 人名字
	public String UserID; // 用户id
	public String nickname; // 用户名字
	public String ReplyTime; // 回复时间
	public ArrayList<BeanTopicDetailCommentReplyContent> ReplyContent; // 回复内容，多内容嵌套

	/**
	 * Walks Result and then Body. If either key is missing, it prints a JSONException and returns
	 * null; a value that is not an object throws ClassCastException. The key here is Result, not
	 * the lowercase results read by the other parsers.
	 */
	public static BeanTopicDetailCommentReply parseBody(String dataString) {
		Gson gson = null;
		BeanTopicDetailCommentReply data = null;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			JSONObject obj_result = (JSONObject) jsonObject.get("Result");
			JSONObject obj_body = (JSONObject) obj_result.get("Body");
			gson = new Gson();
			Type type = new TypeToken<BeanTopicDetailCommentReply>() {
			}.getType();
			data = gson.fromJson(obj_body.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
