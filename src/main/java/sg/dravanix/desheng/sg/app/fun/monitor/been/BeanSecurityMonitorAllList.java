/*
 * Maps a whole monitor response: a nested results object that holds the entry list, plus status
 * and message strings.
 */
package sg.dravanix.desheng.sg.app.fun.monitor.been;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanSecurityMonitorAllList {

    public BeanSecurityChildDatasList results;
    public String states;
    public String msg;

    /**
     * Parses the full body with org.json, then maps it with Gson. Invalid JSON is printed and
     * gives null, so callers must check for null before they read results.
     */
    public static BeanSecurityMonitorAllList parseBody(String dataString) {
        BeanSecurityMonitorAllList data = null;
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            Gson gson = new Gson();
            data = gson.fromJson(jsonObject.toString(), new TypeToken<BeanSecurityMonitorAllList>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

}
