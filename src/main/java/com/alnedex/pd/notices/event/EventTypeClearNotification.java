package com.alnedex.pd.notices.event;

/**
 *  消息中心 需要刷新的消息类型
 *  0 - 消息中心/用户
 *  1-系统私信
 */
public class EventTypeClearNotification {

	/**
	 * Type 0 clears the notification list; type 1 clears the private letter list.
	 */
	public int type = 0;

	public EventTypeClearNotification(int type) {
		this.type = type;
	}

	public EventTypeClearNotification() {
	}
	
	public boolean isPrivateLetter(){
		return type == 1;
	}
}
