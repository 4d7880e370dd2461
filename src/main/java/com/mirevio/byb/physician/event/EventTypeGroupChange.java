/*
 * An event that announces a change to patient groups. mActionEnum is always set, and each
 * constructor fills a different subset of the payload fields. mPatient and mGroupIds are set by no
 * constructor, so they stay null unless assigned directly.
 */
package com.mirevio.byb.physician.event;

import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.user.entity.Patient;

import java.util.List;

/**
 * <p>Title： EventTypeGroupChange</p>
 * <p>Description：分组类型变更通知</p>
 */
public class EventTypeGroupChange {

    public ActionEnum          mActionEnum;
    public int                 mGroupId;
    public PatientGroup mPatientGroup;
    public Patient             mPatient;

    public List<Integer>       mGroupIds;
    public String              mGroupName;


    public enum ActionEnum {
        ADD, DELETE, UPDATE, RENAME
    }

    public EventTypeGroupChange(ActionEnum actionEnum) {
        this.mActionEnum = actionEnum;
    }

    public EventTypeGroupChange(ActionEnum actionEnum, PatientGroup patientGroup) {
        this.mActionEnum = actionEnum;
        this.mPatientGroup = patientGroup;
    }

    /**
     * Stores the name and the id but leaves mPatientGroup null, so receivers must read mGroupName
     * and mGroupId instead.
     */
    public EventTypeGroupChange(ActionEnum actionEnum, String groupName, int groupId) {
        this.mActionEnum = actionEnum;
        this.mGroupId = groupId;
        this.mGroupName = groupName;
    }
}
