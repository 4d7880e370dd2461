/*
 * Holds one random measurement with its text value, the time moment it belongs to and a colour
 * code.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;

public class RandomValue implements Serializable{
	private static final long serialVersionUID = 1L;
	//随机值所在的时间段：0：早餐前，1：早餐后，2：午餐前，3：午餐后，4：晚餐前，5：晚餐后，6睡前
	//7：凌晨
	public int color; //0:红色，1：黄色，2：绿色
	public String valueString;
	public String moment;
}
