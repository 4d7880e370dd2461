/*
 * Event carrying a patient data update: any mix of a Patient, a management goal, a send-message
 * flag, a changed field name and a system plan marker. Each constructor fills a different subset
 * and leaves the rest null, false or 0.
 */
package com.alnedex.pd.patient.event;

import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.user.entity.Patient;

public class EventTypeUpdatePatientInfo {
    public Patient mPatient;
    public boolean mIsUpdateMonitoringToSendMessage;
    public ManageGoalEntity mManageGoalEntity;
    private String updateField;

    //只更新治疗分级
    public static final int ONLY_UPDATE_SYSTEM_PLAN = 1;
    /**
     * Compared against ONLY_UPDATE_SYSTEM_PLAN; it defaults to 0, which matches no constant
     * declared here.
     */
    public int updateSystemPlan;

    public int getUpdateSystemPlan() {
        return updateSystemPlan;
    }

    public void setUpdateSystemPlan(int updateSystemPlan) {
        this.updateSystemPlan = updateSystemPlan;
    }

    public EventTypeUpdatePatientInfo() {
    }

    public EventTypeUpdatePatientInfo(Patient mPatient) {
        this.mPatient = mPatient;
    }

    public EventTypeUpdatePatientInfo(Patient patient, ManageGoalEntity manageGoalEntity) {
        mPatient = patient;
        mManageGoalEntity = manageGoalEntity;
    }

    /**
     * The boolean comes first so this differs from the Patient-only constructor; it also sets the
     * send-message flag.
     */
    public EventTypeUpdatePatientInfo(boolean isneedSend, Patient mPatient) {
        this.mPatient = mPatient;
        mIsUpdateMonitoringToSendMessage = isneedSend;
    }

    public EventTypeUpdatePatientInfo(ManageGoalEntity manageGoalEntity) {
        mManageGoalEntity = manageGoalEntity;
    }

    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
        mManageGoalEntity = manageGoalEntity;
    }

    public String getUpdateField() {
        return updateField;
    }

    public void setUpdateField(String updateField) {
        this.updateField = updateField;
    }
}
