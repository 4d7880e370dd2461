package com.alnedex.pd.notices.event;

/**
 * 更新新消息
 */
public class EventUpdateNewNotice {
}
