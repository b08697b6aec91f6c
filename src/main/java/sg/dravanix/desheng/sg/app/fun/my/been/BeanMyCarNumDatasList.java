/*
 * One serializable record with only string fields, plus nested spaces. Gson fills fields by
 * matching JSON key names, and keys that are absent leave fields null. The rental adapter splits
 * startDate and endDate at the full-width colon into a label and a time.
 */
package sg.dravanix.desheng.sg.app.fun.my.been;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanMyCarNumDatasList implements Serializable {
	public String parkName;// 我的车位：停车场名称

	public String isfalse;
	public String spaceCode;
	public String relation;
	public String tenantName;
	public String parkingPic;//图片
	public String payType;

	public String csex;

	public String rentCarNo;
	public String className;
	public String vehicleNo;
	public String classId;
	public String hour;
	public String cimg;
	public String cname;
	public String uMoney;
	public String minute;
	public String spaceState;
	public String outId;

	public String remarks;
	public String orderNumber;
	public String endDate;
	public String rentPrice;
	public String createDate;
	public String watchCode;
	public String cid;
	public String rentState;
	public String receivedMoney;
	public String cday;
	public String userName;
	public String state;
	public String startDate;

	public String phone;
	public String userTel;

	public ArrayList<BeanMyRentListData> spaces;

}
