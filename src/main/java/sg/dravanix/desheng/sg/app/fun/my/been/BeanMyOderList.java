package sg.dravanix.desheng.sg.app.fun.my.been;

import java.io.Serializable;

/**
 * The serialVersionUID is fixed, so serialized forms stay compatible when fields are added.
 */
public class BeanMyOderList implements Serializable {
	private static final long serialVersionUID = -8546131748993549867L;
	public String id;
	public String vehicleNo;// 车牌号
	public String parkName;// 停车场
	public String spaceCode;// 车位编号
	public String orderNumber;// 订单号
	public String money;// 收入金额（0.02）
	public String outDate;
	public String inDate;// 时间
	public String uMoney;// 收入金额（0.02）
	public String orderState;//订单状态 "未结算"  "交易完成"
	public String userName;// 租用人
	public String userCard;// 租用人电话
	public String payState;// 已缴押金 、交易完成
	public String startDate;// 开始时间
	public String createDate;// 创建时间
	public String endDate;// 结束时间
	public String totalMoney;// 收入总额（0.02）

}
