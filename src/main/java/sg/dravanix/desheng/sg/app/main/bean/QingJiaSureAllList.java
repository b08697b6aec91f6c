/*
 * A wrapper for one leave request's details, built from a JSON string by parseBody.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假详情：{"states","msg","results":{"studentLeaveId","className","studentName","guardianName","phone",
 * "relation","leaveTimeF","leaveTimeT","leaveTimeReason","status"}}
 */
public class QingJiaSureAllList {
	private QingJiaSure results;

	public QingJiaSure getResults() {
		return results;
	}

	/**
	 * Returns null on malformed JSON; results stays null when the key is absent.
	 */
	public static QingJiaSureAllList parseBody(String dataString) {

		Gson gson = null;
		QingJiaSureAllList data = null;
		try {
			// Parsing with org.json first means text that is not a JSON object throws
			// JSONException here and returns null. Gson then reads the re-serialised object.
			JSONObject jsonObject = new JSONObject(dataString);
			gson = new Gson();
			Type type = new TypeToken<QingJiaSureAllList>() {
			}.getType();
			// A TypeToken for a plain class gives the same type as QingJiaSureAllList.class.
			data = gson.fromJson(jsonObject.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
