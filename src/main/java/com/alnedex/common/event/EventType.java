package com.alnedex.common.event;

/**
 * Base of the EventBus events: carries one object of any type for the subscriber.
 */
public class EventType {
    protected Object object;

    public EventType() {

    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
