/*
 * Serializable holder for one schedule slot: an int id, start and end times kept as strings, and a
 * day-of-week number.
 */
package com.mirevio.byb.physician.personal.service.entity;

import java.io.Serializable;

public class ScheduleItem implements Serializable {
	/** serialVersionUID */

	private static final long serialVersionUID = 1L;
	public int id;// 号源
	
	public String startTime;
	public String endTime;
	public int dayOfWeek;
}
