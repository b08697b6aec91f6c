/*
 * Holds one monitor entry as mapped from JSON: names, ids, watch times, device, route and port
 * fields as strings. The isCanTouch flag stays false when its key is absent.
 */
package sg.dravanix.desheng.sg.app.fun.monitor.been;

import java.io.Serializable;

public class BeanSecurityMonitorDataList implements Serializable {

    public String name;
    public String videoNum;
    public String id;
    public String morningWatchTime;
    public String tenantId;
    public String afternoonWatchTime;
    public String deviceName;
    public String routeAddress;
    public String routePass;
    public String portNum;
    public boolean isCanTouch;
}
