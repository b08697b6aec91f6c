/*
 * Wraps one page of leave requests: states, msg, totalPage and a results array of QingJia.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QingJiaAllList {
	public String states;
	public String msg;
	public String totalPage;
	public ArrayList<QingJia> results;
	/**
	 * Returns null after printing the JSONException when the body is not a JSON object.
	 */
	public static QingJiaAllList parseBody(String dataString) {

		Gson gson = null;
		QingJiaAllList data = null;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			gson = new Gson();
			Type type = new TypeToken<QingJiaAllList>() {
			}.getType();
			data = gson.fromJson(jsonObject.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
