package sg.dravanix.desheng.sg.app.fun.my.been;

import java.io.Serializable;

/**
 * Entry in the spaces list of BeanMyCarNumDatasList, serializable along with it.
 */
public class BeanMyRentListData implements Serializable {
	public String id;

	public String parkName;// 停车场
	public String spaceCode;// 车位编号
	public String inDate;// 时间
	public String vehicleNo;// 车牌号
	public String outDate;// 结算时间
	
	public String payState;// 已缴押金 、交易完成
	public String spaceId;
}
