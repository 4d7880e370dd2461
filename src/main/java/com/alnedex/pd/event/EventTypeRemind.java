package com.alnedex.pd.event;

import com.alnedex.pd.db.entity.Rmd;

/**
 * A reminder (plan) was added, changed or deleted. The tag is the RecordType value of the plan
 * kind (blood, drug, insulin, exercise), or 0 when the sender did not set it.
 */
public class EventTypeRemind {

    public Rmd rmd;

    private int tag;

    public EventTypeRemind() {
    }

    public EventTypeRemind(Rmd rmd) {
        this.rmd = rmd;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
