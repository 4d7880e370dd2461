/*
 * An event that pairs a chat thread id with whether that thread is now marked.
 */
package com.mirevio.byb.physician.event;

/**
 * <p>Title：EventTypeMarked.java</p
 * >
 */
public class EventTypeMarked {
	public String threadId;
	public boolean isMarked;
	public EventTypeMarked(String threadId,boolean isMarked){
		this.threadId = threadId;
		this.isMarked = isMarked;
	}
}
