/*
 * Event carrying a ManageLog and a flag telling whether the change is a deletion.
 */
package com.mirevio.byb.physician.patient.event;

import com.mirevio.byb.physician.entity.ManageLog;

public class EventUpdateLog {
    public ManageLog mManageLog;
    public boolean isDelete;

    public EventUpdateLog(ManageLog manageLog, boolean isDelete) {
        this.mManageLog = manageLog;
        this.isDelete = isDelete;
    }
}
