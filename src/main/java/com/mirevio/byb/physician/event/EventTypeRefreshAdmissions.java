/*
 * An event that carries a single flag, isRefresh, stored exactly as passed.
 */
package com.mirevio.byb.physician.event;

public class EventTypeRefreshAdmissions {

    public boolean isRefresh;

    public EventTypeRefreshAdmissions(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
