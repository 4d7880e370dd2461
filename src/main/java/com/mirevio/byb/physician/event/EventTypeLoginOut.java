/*
 * An event with no payload; receiving an instance is the whole message.
 */
package com.mirevio.byb.physician.event;

/**
 * <p>Title：EventTypeLoginOut.java</p
 * >
 * <p>Description：退出</p>
 */
public class EventTypeLoginOut{

    public EventTypeLoginOut() {
    }
}
