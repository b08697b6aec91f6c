/*
 * Holds one paged parking-booking response: two lists with the same element type, plus total, page
 * count, money total and status strings. Gson fills the fields by matching their names to JSON
 * keys.
 */
package sg.dravanix.desheng.sg.app.fun.index.been;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanAccompanyAllList {
    public ArrayList<BeanAccompanyList> sprents;
    public ArrayList<BeanAccompanyList> parkings;
    public String total;
    public String totalPage;
    public String totaldMoney;
    public String sprentState;
    public String states;
    public String msg;

    /**
     * Checks the text with org.json first, then passes the re-serialized object to Gson. When the
     * input is not a JSON object, the exception is printed and null is returned, so callers must
     * check for null.
     */
    public static BeanAccompanyAllList parseBody(String dataString){
        BeanAccompanyAllList data = null;
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            Gson gson = new Gson();
            data = gson.fromJson(jsonObject.toString(),new TypeToken<BeanAccompanyAllList>(){}.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

}
