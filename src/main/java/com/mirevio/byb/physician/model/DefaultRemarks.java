/*
 * Carries one common remark and whether the user has selected it.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;

/**
 * 一条常用备注及是否选中
 */
public class DefaultRemarks implements Serializable {

	/**
	 * Null until setValue.
	 */
	private String value;
	private boolean checked;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
