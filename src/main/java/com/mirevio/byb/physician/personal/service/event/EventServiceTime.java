/*
 * Carries one int position, set by the constructor and read through the public field.
 */
package com.mirevio.byb.physician.personal.service.event;

public class EventServiceTime {
    public EventServiceTime(int position) {
        this.position = position;
    }
    public int position;
}
