/*
 * Serializable weekly schedule with one public list of ScheduleItem for each weekday, named in
 * capitals. Each list starts out empty rather than null, so callers can add to or iterate it
 * straight away.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleList implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<ScheduleItem> MONDAY = new ArrayList<ScheduleItem>();
	public ArrayList<ScheduleItem> TUESDAY = new ArrayList<ScheduleItem>();
	public ArrayList<ScheduleItem> WEDNESDAY = new ArrayList<ScheduleItem>();
	public ArrayList<ScheduleItem> THURSDAY = new ArrayList<ScheduleItem>();
	public ArrayList<ScheduleItem> FRIDAY = new ArrayList<ScheduleItem>();
	public ArrayList<ScheduleItem> SATURDAY = new ArrayList<ScheduleItem>();
	public ArrayList<ScheduleItem> SUNDAY = new ArrayList<ScheduleItem>();

}
