package com.alnedex.pd.patient.event;

/**
 * 设置的血糖目标完善
 */
public class EventTypeUpdatePatientBloodGoal {
}
