/*
 * Plain holder whose only state is a public thread id, set once by the constructor.
 */
package com.mirevio.byb.physician.event;

/**
 * 某个chat 未读消息清零
 */
public class EventTypeUnreadClearByThreadId {
    public String threadId;

    public EventTypeUnreadClearByThreadId(String threadId) {
        this.threadId = threadId;
    }
}
