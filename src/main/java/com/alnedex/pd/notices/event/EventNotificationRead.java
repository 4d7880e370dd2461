package com.alnedex.pd.notices.event;

/**
 * 消息中心全部已读的触发事件
 */
public class EventNotificationRead {
}
