package com.alnedex.pd.event;

import com.hyphenate.chat.Message;

/**
 * Customer-service chat state: a new message or a connection error, with the unread count.
 */
public class EventTypeKeFu {

    public Message message;

    public int error;

    public int unreadCount;

    public EventTypeKeFu(Message message, int unreadCount) {
        this.message = message;
        this.unreadCount = unreadCount;
    }

    public EventTypeKeFu(int error, int unreadCount) {
        this.error = error;
        this.unreadCount = unreadCount;
    }
}
