/*
 * Order response with three lists of BeanMyOderList entries, mapped by Gson from matching keys,
 * and keys not present leave their lists null. parseBody returns null when the body is not a JSON
 * object.
 */
package sg.dravanix.desheng.sg.app.fun.my.been;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanMyOrderAllList {
	public String states;
	public String msg;

	public ArrayList<BeanMyOderList> mySpRents;// 我卖的车位的租用记录
	public ArrayList<BeanMyOderList> myIncome;// 收入列表 
	public ArrayList<BeanMyOderList> myListApplication;// 查询申请预约

	public static BeanMyOrderAllList parseBody(String body) {
		BeanMyOrderAllList data = null;
		try {
			JSONObject jsonObject = new JSONObject(body);
			Gson gson = new Gson();
			data = gson.fromJson(jsonObject.toString(),
					new TypeToken<BeanMyOrderAllList>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
