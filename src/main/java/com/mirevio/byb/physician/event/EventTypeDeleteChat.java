/*
 * An event that carries only the id of the chat thread to delete.
 */
package com.mirevio.byb.physician.event;

/**
 * <p>Title：EventTypeDeleteChat.java</p
 * >
 * <p>Description：删除聊天</p>
 */
public class EventTypeDeleteChat {
	public String threadId;
	public EventTypeDeleteChat(String threadId){
		this.threadId = threadId;
	}
}
