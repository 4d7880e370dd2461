/*
 * Event reporting whether the network is connected, plus an integer network type code.
 */
package com.alnedex.common.event;

public class EventTypeNetWorkChange {
    public boolean isConnect;

    public int netType;

    public EventTypeNetWorkChange(boolean isConnect, int netType) {
        super();
        this.isConnect = isConnect;
        this.netType = netType;
    }
}
