/*
 * One weekly time slot: a day-of-week number, with start and end times kept as strings.
 */
package com.alnedex.pd.entity;

public class DoctorSchedule {
    public int id;
    public int dayOfWeek;
    public String startTime;
    public String endTime;
}
