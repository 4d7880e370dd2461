package com.alnedex.pd.service.event;

/**
 * 事件更新服务
 */
public class EventUpdateService {
}
