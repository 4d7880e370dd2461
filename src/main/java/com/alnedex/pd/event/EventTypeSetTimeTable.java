package com.alnedex.pd.event;

/**
 * The patient's meal timetable was saved.
 */
public class EventTypeSetTimeTable {
}
