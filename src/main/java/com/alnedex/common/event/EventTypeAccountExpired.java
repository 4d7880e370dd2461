package com.alnedex.common.event;

/**
 * 账号过期事件
 */
public class EventTypeAccountExpired extends EventType {

}
