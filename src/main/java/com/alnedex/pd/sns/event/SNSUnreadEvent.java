/*
 * Carries an unread notice made of a string type code from "1" to "4", a count and an optional
 * private chat message.
 */
package com.alnedex.pd.sns.event;

import com.alnedex.pd.chat.entity.PrivateChatMessage;

/**
 * 动态未读事件
 *
 */
public class SNSUnreadEvent {

    public static final String TYPE_MY_FRIEND = "1";//我的好友新动态
    public static final String TYPE_ZAN_COMMENT = "2";//我的赞 评论
    public static final String TYPE_CHAT = "3";//chat
    public static final String TYPE_AT = "4";//@我的
    private int minCount;
    private String type;
    private PrivateChatMessage chatMessage;

    public SNSUnreadEvent(String type) {
        this.type = type;
    }

    /**
     * The constructors chain from one to three arguments, and fields that are not passed keep
     * their defaults. With only the type given, minCount is 0 and chatMessage is null.
     */
    public SNSUnreadEvent(String type, int minCount) {
        this(type);
        this.minCount = minCount;
    }

    public SNSUnreadEvent(String type, int minCount, PrivateChatMessage chatMessage) {
        this(type, minCount);
        this.chatMessage = chatMessage;
    }

    public int getMinCount() {
        return minCount;
    }

    public String getType() {
        return type;
    }

    public PrivateChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(PrivateChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
