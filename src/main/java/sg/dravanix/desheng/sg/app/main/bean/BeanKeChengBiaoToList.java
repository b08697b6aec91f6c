/*
 * Wraps a timetable response whose results array holds BeanKeChengBiaoList entries, beside states
 * and msg.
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
 * 课程表总信息
 */
public class BeanKeChengBiaoToList {
	public String states;
	public String msg;
	public ArrayList<BeanKeChengBiaoList> results;
	/**
	 * Returns null when the text is not a JSON object, after printing the JSONException. Gson type
	 * mismatches are not caught, so they propagate to the caller.
	 */
	public static BeanKeChengBiaoToList parseBody(String dataString) {
		
		Gson gson = null;
		BeanKeChengBiaoToList data = null;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			gson = new Gson();
			Type type = new TypeToken<BeanKeChengBiaoToList>() {
			}.getType();
			data = gson.fromJson(jsonObject.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
