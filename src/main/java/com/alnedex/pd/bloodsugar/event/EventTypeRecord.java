package com.alnedex.pd.bloodsugar.event;

/**
 * A record was saved; object is the record (an Rcd) and tag its RecordType value.
 */
public class EventTypeRecord {

    private Object object;

    private int tag;

    public EventTypeRecord(Object object, int tag) {
        this.object = object;
        this.tag = tag;
    }

    public Object getObject() {
        return object;
    }

    public int getTag() {
        return tag;
    }
}
