package com.mirevio.byb.physician.event;

/**
 * 获取即时对话消息 用于Activity内部的ListView更新
 */
public class EventRefreshChatList {
}
