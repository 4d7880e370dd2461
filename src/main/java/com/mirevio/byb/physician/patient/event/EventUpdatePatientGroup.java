/*
 * Carries no data; its type alone signals that patient groups changed.
 */
package com.mirevio.byb.physician.patient.event;

/**
 * 描述：患者分组更新事件
 */
public class EventUpdatePatientGroup {
    public EventUpdatePatientGroup() {
    }
}
