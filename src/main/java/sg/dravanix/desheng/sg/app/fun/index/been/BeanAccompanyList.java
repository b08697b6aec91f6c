/*
 * Holds one parking booking entry as mapped from JSON: lot id and name, coordinates, booked-in and
 * booked-out date and time, counts, space code, vehicle and creation stamp, all as strings.
 */
package sg.dravanix.desheng.sg.app.fun.index.been;

import java.io.Serializable;

public class BeanAccompanyList implements Serializable{

    public String parkingId;
    public String parkingName;
    public String longitude;
    public String latitude;
    public String bookInDate;
    public String bookInTime;
    public String bookOutDate;
    public String bookOutTime;
    public String ceIdleCount;
    public String spaceCode;
    public String spaceIdleCount;
    public String vehicleNo;
    public String createDate;
    public String createTime;
}
