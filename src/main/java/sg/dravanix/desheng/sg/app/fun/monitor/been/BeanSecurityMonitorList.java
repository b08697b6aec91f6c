/*
 * Maps the results object of a response to a single monitor entry together with its isWatch
 * string.
 */
package sg.dravanix.desheng.sg.app.fun.monitor.been;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanSecurityMonitorList implements Serializable {

    public BeanSecurityMonitorDataList chClasss;
    public String isWatch;

    public static BeanSecurityMonitorList parseBody(String dataString) {
        BeanSecurityMonitorList data = null;
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            // Only the results member is mapped, so any top-level status fields are dropped. A
            // missing results key throws JSONException, which is caught, and null is returned.
            JSONObject results = (JSONObject) jsonObject.get("results");
            Gson gson = new Gson();
            data = gson.fromJson(results.toString(), new TypeToken<BeanSecurityMonitorList>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
