/*
 * Data-free event; subscribers can match on its type alone.
 */
package com.mirevio.byb.physician.module.settings.event;

/**
 * 退出登录
 */
public class EventLoginOut {

	public EventLoginOut() {
	}
}
