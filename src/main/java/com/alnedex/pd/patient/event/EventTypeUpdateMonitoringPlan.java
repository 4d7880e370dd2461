/*
 * Event carrying a Patient; the boolean field keeps its default false unless it is set directly.
 */
package com.alnedex.pd.patient.event;

import com.alnedex.pd.user.entity.Patient;

public class EventTypeUpdateMonitoringPlan {
    public boolean EventTypeUpdateMonitoringPlan;
    public Patient mPatient;

    public EventTypeUpdateMonitoringPlan(Patient patient) {
        this.mPatient = patient;
    }
}
