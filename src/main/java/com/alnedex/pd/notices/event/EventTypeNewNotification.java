package com.alnedex.pd.notices.event;

public class EventTypeNewNotification {
	
	public boolean status = false;

	public EventTypeNewNotification(boolean status) {
		this.status = status;
	}

	/**
	 * The no-argument form reports status true, not the field default of false.
	 */
	public EventTypeNewNotification() {
		this.status = true;
	}
}
