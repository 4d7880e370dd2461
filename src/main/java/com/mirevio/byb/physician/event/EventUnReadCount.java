/*
 * Event payload carrying the current count of unread messages.
 */
package com.mirevio.byb.physician.event;

/**
 * 未读消息
 */
public class EventUnReadCount {
	public int unReadCount;

	public EventUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
}
