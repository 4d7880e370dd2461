/*
 * An event that carries a new online status as an int code.
 */
package com.mirevio.byb.physician.event;

public class EventTypeOnlineStatusChange {
    public int onLineStatus;

    public EventTypeOnlineStatusChange(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }
}
