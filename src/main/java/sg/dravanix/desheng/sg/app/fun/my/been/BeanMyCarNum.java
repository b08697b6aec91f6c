/*
 * Gson model of a response that carries msg, states, a vehicleNos list and one rent record.
 * parseBody first builds a JSONObject, so a body that is not a JSON object returns null instead of
 * a parsed object.
 */
package sg.dravanix.desheng.sg.app.fun.my.been;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanMyCarNum {
	public String msg;
	public String states;
	public ArrayList<BeanMyCarNumDatasList> vehicleNos;
	public BeanMyCarNumDatasList rent;
	
	public static BeanMyCarNum parseBody(String body) {
		BeanMyCarNum data = null;
		try {
			JSONObject jsonObject = new JSONObject(body);
			Gson gson = new Gson();
			data = gson.fromJson(jsonObject.toString(), new TypeToken<BeanMyCarNum>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
