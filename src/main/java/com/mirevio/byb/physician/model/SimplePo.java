/*
 * Serializable holder for one row of a profile list, whose fields are read through plain getters
 * and setters. The longer constructors fill the display and submission fields, and title, position
 * and date are set afterwards.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;

/**
 * 资料列表的一行：显示名 key、值 value、单位 unit、编辑方式 change_type、提交时的字段名 netWorkKey，
 * 选项行的序号 index；position 为 1 的行带分组标题 title
 */
public class SimplePo implements Serializable {

	private String key;
	private String value;
	private String unit;
	private int change_type;
	private String netWorkKey;
	private String index;
	private String title;
	private int position;
	private String date;

	public SimplePo() {

	}

	/**
	 * Leaves unit, netWorkKey and index null and change_type at 0.
	 */
	public SimplePo(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Leaves index null; the six-argument constructor calls this one and then adds it.
	 */
	public SimplePo(String key, String value, String unit, int change_type, String netWorkKey) {
		this.key = key;
		this.value = value;
		this.unit = unit;
		this.change_type = change_type;
		this.netWorkKey = netWorkKey;
	}

	/**
	 * Builds the row with all five fields first, then sets the option index.
	 */
	public SimplePo(String key, String value, String unit, int change_type, String netWorkKey, String index) {
		this(key, value, unit, change_type, netWorkKey);
		this.index = index;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getChange_type() {
		return change_type;
	}

	public void setChange_type(int change_type) {
		this.change_type = change_type;
	}

	public String getNetWorkKey() {
		return netWorkKey;
	}

	public void setNetWorkKey(String netWorkKey) {
		this.netWorkKey = netWorkKey;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// Prints only key, value, index and netWorkKey; unit, change_type, title, position and
		// date are left out.
		return "SimplePo [key=" + key + ", value=" + value + ", index=" + index + ", netWorkKey=" + netWorkKey + "]";
	}
}
