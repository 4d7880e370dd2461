/*
 * Carries one int index, set by the constructor and read through the public field.
 */
package com.mirevio.byb.physician.personal.service.event;

public class EventServiceUpdate {
    public EventServiceUpdate(int index) {
        this.index = index;
    }
    public int index;
}
