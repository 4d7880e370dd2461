/*
 * Has no fields; an instance signals its event by its type alone.
 */
package com.alnedex.pd.patient.event;

public class EventTypeUpdateManageGoal {
}
