/*
 * Event payload pairing a chosen index with a string naming its data source.
 */
package com.mirevio.byb.physician.event;

public class EventChoose {
	public int mIndex;
	public String dataSource;

	public EventChoose(int index, String dataSource) {
		mIndex = index;
		this.dataSource = dataSource;
	}

}
