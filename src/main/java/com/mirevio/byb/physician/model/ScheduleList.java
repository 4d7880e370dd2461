/*
 * Groups schedule slots into seven lists, one field per weekday from MONDAY to SUNDAY; each list
 * is created empty, so a freshly constructed instance has no null lists.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleList implements Serializable {
	private static final long serialVersionUID = 1L;

	public  ArrayList<ScheduleItem> MONDAY = new ArrayList<ScheduleItem>();
	public  ArrayList<ScheduleItem> TUESDAY = new ArrayList<ScheduleItem>();;
	public  ArrayList<ScheduleItem> WEDNESDAY = new ArrayList<ScheduleItem>();;
	public  ArrayList<ScheduleItem> THURSDAY = new ArrayList<ScheduleItem>();;
	public  ArrayList<ScheduleItem> FRIDAY = new ArrayList<ScheduleItem>();;
	public  ArrayList<ScheduleItem> SATURDAY = new ArrayList<ScheduleItem>();;
	public  ArrayList<ScheduleItem> SUNDAY = new ArrayList<ScheduleItem>();;

}
