/*
 * Response holding four lists of BeanMyCarNumDatasList records, filled by Gson by key name; a
 * missing key leaves its list null. parseBody checks that the body is a JSON object and returns
 * null when the check fails.
 */
package sg.dravanix.desheng.sg.app.fun.my.been;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanMyCarSpace {
	public String msg;
	public String states;
	public ArrayList<BeanMyCarNumDatasList> mypark;// 我车位
	public ArrayList<BeanMyCarNumDatasList> mySpSpaces;// 我卖的车 
	public ArrayList<BeanMyCarNumDatasList> rentingDetails;//  我的租用记录 
	public ArrayList<BeanMyCarNumDatasList> myLend;// 我借用的车位

	public static BeanMyCarSpace parseBody(String body) {
		BeanMyCarSpace data = null;
		try {
			JSONObject jsonObject = new JSONObject(body);
			Gson gson = new Gson();
			data = gson.fromJson(jsonObject.toString(),
					new TypeToken<BeanMyCarSpace>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
