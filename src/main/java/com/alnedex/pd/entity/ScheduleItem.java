/*
 * Serializable time slot with an id, a day-of-week number, and start and end times kept as
 * strings.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

public class ScheduleItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int dayOfWeek;
	public String startTime;
	public String endTime;
	
}
