package com.alnedex.pd.chat.event;

/**
 * 与小帮聊天，发送消息后的通知
 */
public class EventTypeSendMsgXiaoBang {
}
