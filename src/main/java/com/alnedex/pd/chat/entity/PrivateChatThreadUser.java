/*
 * A serializable value read by thread id and unread count; the unread count is the only field with
 * a setter, so it is the one callers can change after the object is filled in.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;

/**
 * 私聊会话中当前用户的一方: the thread and its unread count.
 */
public class PrivateChatThreadUser implements Serializable {
    private String threadId;
    private long   userId;
    private int    unread;

    public String getThreadId() {
        return threadId;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
