/*
 * Serializable item of a management goal. Only value and index can change after construction; the
 * other fields are fixed by the constructor.
 */
package com.mirevio.byb.physician.model.patient;

import java.io.Serializable;

/**
 * 管理目标的一项：提交用的 key、显示名 name、单位 unit、值 value、编辑对话框类型 dialogType；
 * index 为 1 表示分组的第一项，2 表示最后一项
 */
public class GoalItem implements Serializable {

	private String key;
	private String name;
	private String unit;
	private String value;
	private String dialogType;
	/**
	 * Stays 0, neither first nor last, until setIndex.
	 */
	private int index;
	/** 值前的区间文字（如 "<"） */
	private String section = "";
	/**
	 * Starts empty, and this class has no setter for it or for section.
	 */
	private String symbol = "";

	/**
	 * Leaves index at 0 and section and symbol empty.
	 */
	public GoalItem(String key, String name, String unit, String value, String dialogType) {
		this.key = key;
		this.name = name;
		this.unit = unit;
		this.value = value;
		this.dialogType = dialogType;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDialogType() {
		return dialogType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getSection() {
		return section;
	}

	public String getSymbol() {
		return symbol;
	}
}
