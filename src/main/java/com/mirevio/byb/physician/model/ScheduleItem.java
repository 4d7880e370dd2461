/*
 * One schedule slot: a day-of-week number, start and end time strings, and an id.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;

public class ScheduleItem implements Serializable {
	public  int dayOfWeek;
	public String startTime;
	public String endTime;
	public int id;

	
	private static final long serialVersionUID = 1L;

}
