/*
 * Wraps one page of notices: states, msg, totalPage and a results array of Notice.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeAllList {
	/**
	 * Holds the simple class name, NoticeAllList, for use as a log tag.
	 */
	private final static String TAG = NoticeAllList.class.getSimpleName();
	public String states;
	public String msg;
	public String totalPage;
	public ArrayList<Notice> results;

	/**
	 * Parses the whole body into this class. A body that is not a JSON object prints the error and
	 * returns null.
	 */
	public static NoticeAllList parseBody(String dataString) {

		Gson gson = null;
		NoticeAllList data = null;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			gson = new Gson();
			Type type = new TypeToken<NoticeAllList>() {
			}.getType();
			data = gson.fromJson(jsonObject.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
