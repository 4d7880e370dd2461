/*
 * Event carrying the patients chosen to be added to a group; the given list is stored as passed.
 */
package com.mirevio.byb.physician.patient.event;

import com.alnedex.pd.user.entity.Patient;

import java.util.List;

/**
 * 传递选中到组中的患者列表
 */
public class EventTypeChoosePatientToGroup {
    public List<Patient> mPatientList;
    public EventTypeChoosePatientToGroup(List<Patient> patients) {
        this.mPatientList = patients;
    }
}
