/*
 * Event object carrying the ID and new text of an edited quick-reply phrase.
 */
package com.mirevio.byb.physician.module.quickreply.event;

/**   
 * 修改常用短语
 */

public class EventReplyMsgUpdate {

	public  int id;
	public  String text;
	
	public EventReplyMsgUpdate(int id, String text) {
		this.id = id;
		this.text = text;
	}
	
	
}
