/*
 * Wraps one page of topics: each results entry is a BeanTopicComment, and totalPage is kept as the
 * server's string.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 话题列表
 */
public class BeanKindertTopicList {
	public String states;
	public String msg;
	public String totalPage;
	public ArrayList<BeanTopicComment> results;
	/**
	 * Parses the whole body rather than a nested key, so the top-level JSON keys must match these
	 * field names. Invalid JSON returns null.
	 */
	public static BeanKindertTopicList parseBody(String dataString) {

		Gson gson = null;
		BeanKindertTopicList data = null;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			gson = new Gson();
			Type type = new TypeToken<BeanKindertTopicList>() {
			}.getType();
			data = gson.fromJson(jsonObject.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
