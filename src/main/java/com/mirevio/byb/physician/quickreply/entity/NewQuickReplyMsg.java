package com.mirevio.byb.physician.quickreply.entity;

import java.io.Serializable;

/**
 * A service phrase (/weitang/user_define_words/doctors/ackList): a category (catType, catName) or,
 * within a category, a phrase of text and/or an image.
 */
public class NewQuickReplyMsg implements Serializable {
	private int		id;
	private int		catType;
	private String	catName;
	private String	msgText;
	private String	msgImg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatType() {
		return catType;
	}

	public void setCatType(int catType) {
		this.catType = catType;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public String getMsgImg() {
		return msgImg;
	}

	public void setMsgImg(String msgImg) {
		this.msgImg = msgImg;
	}
}
