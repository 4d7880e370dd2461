/*
 * Event carrying the selected-article count for the send button label.
 */
package com.mirevio.byb.physician.knowledge.event;

/**
 * 更新选择的文章数
 * 
 * 
 */
public class EventTypeUpdateSelectCount {
	public EventTypeUpdateSelectCount(int count) {
		this.count = count;
	}

	public int count;

}
