package com.mirevio.byb.physician.quickreply.entity;

import java.io.Serializable;

/**
 * One of the doctor's own quick replies (/weitang/user_define_words/doctors/list): its id and text.
 */
public class QuickReplyMsg implements Serializable {
	private int		id;
	private String	msg;

	public QuickReplyMsg() {
	}

	public QuickReplyMsg(int id, String msg) {
		this.id = id;
		this.msg = msg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
