/*
 * Holds one int index, set once by its constructor.
 */
package com.mirevio.byb.physician.module.service.event;

public class EventServiceUpdate {

	public int index;
	public EventServiceUpdate(int index) {
		this.index = index;
	}
}
