/*
 * An event with no payload; its constructor does nothing beyond calling super.
 */
package com.mirevio.byb.physician.event;

public class EventTypeUpdateFlower {

    public EventTypeUpdateFlower() {
        super();
    }

}
