/*
 * Wraps the list of monitor entries that arrives under the classList key.
 */
package sg.dravanix.desheng.sg.app.fun.monitor.been;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanSecurityChildDatasList implements Serializable{

    public ArrayList<BeanSecurityMonitorDataList> classList;
}
