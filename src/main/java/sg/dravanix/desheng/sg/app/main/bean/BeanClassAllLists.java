/*
 * Maps a whole class-list response from JSON keys with the same names: states, msg and a results
 * array of BeanClass.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanClassAllLists{
		public String states;
		public String msg;
		public ArrayList<BeanClass> results;
		/**
		 * Checks the text with JSONObject and then has Gson map it. Malformed JSON prints the
		 * exception and returns null, so callers must check for null.
		 */
		public static BeanClassAllLists parseBody(String dataString) {
			Gson gson = null;
			BeanClassAllLists data = null;
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				gson = new Gson();
				Type type = new TypeToken<BeanClassAllLists>() {
				}.getType(); 
				data = gson.fromJson(jsonObject.toString(), type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}
}
