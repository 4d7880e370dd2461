/*
 * Groups schedule slots by weekday in seven public ScheduleItem lists, MONDAY through SUNDAY. Each
 * list starts empty rather than null, so callers can add to or iterate any day without a check,
 * and the whole structure serializes along with its items.
 */
package com.mirevio.byb.physician.personal.service.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleList implements Serializable {
	/** serialVersionUID */

	private static final long serialVersionUID = 1L;

	public ArrayList<ScheduleItem> MONDAY = new ArrayList<>();

	public ArrayList<ScheduleItem> TUESDAY = new ArrayList<>();

	public ArrayList<ScheduleItem> WEDNESDAY =new ArrayList<>();

	public ArrayList<ScheduleItem> THURSDAY =new ArrayList<>();

	public ArrayList<ScheduleItem> FRIDAY =new ArrayList<>();

	public ArrayList<ScheduleItem> SATURDAY =new ArrayList<>();

	public ArrayList<ScheduleItem> SUNDAY =new ArrayList<>();
}
