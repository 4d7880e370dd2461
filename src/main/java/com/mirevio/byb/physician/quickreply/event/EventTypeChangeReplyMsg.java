/*
 * Event describing a quick reply that was added or edited, with mAction set to ACTION_ADD or
 * ACTION_EDIT.
 */
package com.mirevio.byb.physician.quickreply.event;

public class EventTypeChangeReplyMsg {

	public static final int ACTION_ADD = 0;
	public static final int ACTION_EDIT = 1;

	public int mAction;
	public int id;
	public String msg;

	public EventTypeChangeReplyMsg(int action, int id, String msg) {
		mAction = action;
		this.id = id;
		this.msg = msg;
	}
}
