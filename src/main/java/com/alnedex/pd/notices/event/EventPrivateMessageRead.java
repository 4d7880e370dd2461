package com.alnedex.pd.notices.event;

/**
 * 站内私信所有私信已读触发事件
 */
public class EventPrivateMessageRead {
}
