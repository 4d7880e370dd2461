/*
 * A serializable selectable item. id and text are fixed at construction, value stays null with the
 * two-argument constructor, and only the checked flag, starting false, can change.
 */
package com.mirevio.byb.physician.activity.patient.remind;

import java.io.Serializable;

/**
 * 提醒里可勾选的一项：id、显示文字 text、提交的值 value（重复方式用）及是否选中
 */
public class RemindChecked implements Serializable {

	private int id;
	private String text;
	private String value;
	private boolean ischecked;

	public RemindChecked(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public RemindChecked(int id, String text, String value) {
		this(id, text);
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
