package com.alnedex.pd.notices.event;

/**
 * 消息中心单条数据已读的触发事件
 */
public class EventSingleNotificationRead {

	/**
	 * Id of the notification just marked read; 0 when the no-argument constructor is used.
	 */
	public int id;

	public EventSingleNotificationRead(int id) {
		this.id = id;
	}

	public EventSingleNotificationRead() {
	}
}
