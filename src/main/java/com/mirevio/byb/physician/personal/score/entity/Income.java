/*
 * Holds one income record as public fields; getAmountYuan divides amount by 100, so an amount of
 * 1250 gives 12.5, and getAmountYuanInteger passes that quotient to CommonUtility's
 * formatDouble2String for display.
 */
package com.mirevio.byb.physician.personal.score.entity;

import com.alnedex.common.utility.CommonUtility;

import java.io.Serializable;

public class Income implements Serializable {
	/** 消费金额 */
	public double amount;
	public int id;
	/** 用户头像 */
	public String logo;
	/** 用户名称 */
	public String name;
	/** 用户id */
	public int patientId;
	/** 用户名称 */
	public String patientName;
	/** 回扣 */
	public int rebate;
	/** 备注 */
	public String remark;
	/** 服务id*/
	public int serviceId;
	/** 服务或礼物总额 */
	public int totalAmount;
	/** 记录生成时间 */
	public long createTime;
	public int operationType;
	/** 订单ID*/
	public int orderId;
	/** 医生Id*/
	public int doctorId;
	public double getAmountYuan() {
		return this.amount/100;
	}
	public String getAmountYuanInteger() {
		return CommonUtility.Utility.formatDouble2String(getAmountYuan());
	}
}
