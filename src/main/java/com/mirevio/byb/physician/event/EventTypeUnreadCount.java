/*
 * Holds an unread number in one of two fields, with a flag telling which field the chosen
 * constructor filled.
 */
package com.mirevio.byb.physician.event;

/**
 * 消息数
 */
public class EventTypeUnreadCount {
    public int count;
    public int totalCount;
    /**
     * true 设置总的未读数<br/>
     * false 设置某个未读数
     */
    public boolean isTotalCount;

    public EventTypeUnreadCount(int count) {
        this.count = count;
        this.isTotalCount = false;
    }

    /**
     * Stores into totalCount only, so count stays 0 here even when the flag passed is false.
     */
    public EventTypeUnreadCount(int count, boolean isTotalCount) {
        this.isTotalCount = isTotalCount;
        this.totalCount = count;
    }
}
