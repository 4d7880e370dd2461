/*
 * Declares the lookups a patient and group chooser needs: selected patients and groups keyed by
 * Object, a service type, group lookup by id or by patient phone, and selected patients per group.
 */
package com.mirevio.byb.physician.patient.inter;

import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.user.entity.Patient;

import java.util.List;
import java.util.Map;

public interface IChooseGroup {
    public Map<Object , Patient> getSelectPatientMap();
    public Map<Object , PatientGroup> getSelectGroupMap();
    public String getServiceType();
    public PatientGroup getPatientGroupByGroupId(String groupId);
    public List<PatientGroup> getPatientGroupListByPatient(String phone);
    public Map<Object , Map<Object , Patient>> getGroupSelectMap();
    public Map<Object , Patient> getChildMap(String groupName);
}
