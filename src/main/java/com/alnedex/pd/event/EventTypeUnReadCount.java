package com.alnedex.pd.event;

/**
 * The unread count of a chat thread changed. The no-argument form asks listeners to fetch the
 * counts again.
 */
public class EventTypeUnReadCount {

    public String threadId;

    public int type;

    public int count;

    public EventTypeUnReadCount() {
    }

    public EventTypeUnReadCount(String threadId, int type) {
        this.threadId = threadId;
        this.type = type;
    }

    public EventTypeUnReadCount(String threadId, int type, int count) {
        this(threadId, type);
        this.count = count;
    }
}
