package com.alnedex.pd.chat.event;

/**
 * 通知外部刷新聊天
 *
 */
public class EventTypeChatRefresh {
}
