/*
 * Event carrying one public market flag; the no-argument constructor leaves it false.
 */
package com.alnedex.common.event;

public class EventIsMarketNotification {
    public boolean isMarket;

    public EventIsMarketNotification() {

    }

    public EventIsMarketNotification(boolean isMarket) {
        this.isMarket = isMarket;
    }
}
