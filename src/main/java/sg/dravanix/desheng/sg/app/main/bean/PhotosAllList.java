/*
 * Wraps one page of albums; each results entry is a PhotosList with its own list of pictures.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotosAllList {
	public String states;
	public String msg;
	public String totalPage;
	public ArrayList<PhotosList> results;
	/**
	 * Runs the text through JSONObject first, so invalid JSON ends in a printed JSONException and
	 * a null return.
	 */
	public static PhotosAllList parseBody(String dataString) {

		Gson gson = null;
		PhotosAllList data = null;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			gson = new Gson();
			Type type = new TypeToken<PhotosAllList>() {
			}.getType();
			data = gson.fromJson(jsonObject.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
