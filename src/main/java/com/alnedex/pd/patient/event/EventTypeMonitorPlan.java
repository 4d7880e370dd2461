/*
 * Event carrying on/off flags for the blood sugar, drug and sport plans, set either all together
 * or one at a time by record type.
 */
package com.alnedex.pd.patient.event;

import com.alnedex.pd.record.utility.RecordType;

public class EventTypeMonitorPlan {
    public boolean BloodSugar;   //血糖检测计划
    public boolean Drug;         //用药计划
    public boolean Sport;        //运动计划
    public RecordType recordType;

    public EventTypeMonitorPlan(boolean BloodSugar, boolean Drug, boolean Sport) {
        this.BloodSugar = BloodSugar;
        this.Drug = Drug;
        this.Sport = Sport;
    }

    /**
     * Only the flag matching recordType is set and the others stay false; any other record type
     * leaves all three false.
     */
    public EventTypeMonitorPlan(boolean isOpen, RecordType recordType) {
        this.recordType = recordType;
        if (recordType == RecordType.BLOOD) {
            this.BloodSugar = isOpen;
        } else if (recordType == RecordType.DRUG) {
            this.Drug = isOpen;
        } else if (recordType == RecordType.EXERCISE) {
            this.Sport = isOpen;
        }
    }
}
