/*
 * Data-free event; subscribers can only react to its being posted.
 */
package com.mirevio.byb.physician.module.settings.event;

/**
 * 更新积分
 */
public class EventUpdateScore {
	public EventUpdateScore() {
	}
}
