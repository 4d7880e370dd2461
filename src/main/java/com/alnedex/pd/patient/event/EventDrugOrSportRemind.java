/*
 * Event carrying one Rmd reminder, set at construction and read back through getRmd.
 */
package com.alnedex.pd.patient.event;

import com.alnedex.pd.db.entity.Rmd;

/**
 * 用药提醒或运动提醒
 */
public class EventDrugOrSportRemind {
    private Rmd mRmd;

    public EventDrugOrSportRemind(Rmd rmd) {
        mRmd = rmd;
    }

    public Rmd getRmd() {
        return mRmd;
    }
}
