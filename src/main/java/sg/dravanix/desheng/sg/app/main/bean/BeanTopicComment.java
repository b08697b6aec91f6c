/*
 * Holds one topic with its poster's image, name and user type plus per-viewer flags, read from the
 * results object of a response.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanTopicComment {
	public BeanTopicDetailComment topic;
	public String userImg;
	public String userName;
	public String isThumbup;
	public String userType;
	public String isDel;

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static BeanTopicComment parseBody(String dataString) {
		Gson gson = null;
		BeanTopicComment data = null;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			// A missing results key throws JSONException and yields null. A results value that is
			// not an object throws ClassCastException, which is not caught here.
			JSONObject obj_results = (JSONObject) jsonObject.get("results");
			gson = new Gson();
			Type type = new TypeToken<BeanTopicComment>() {
			}.getType();
			data = gson.fromJson(obj_results.toString(), type);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}
	
}
