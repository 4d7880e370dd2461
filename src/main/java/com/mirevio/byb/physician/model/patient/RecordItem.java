/*
 * Serializable holder for one entry of a day's records, read and written through plain accessors.
 * The number fields default to 0 and the text fields to null until set.
 */
package com.mirevio.byb.physician.model.patient;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一天记录里的一条：时间 date、事项 todo、内容 doing、备注 notes；血糖记录另有数值 value 和测量时段 testTime，
 * 饮食记录带图片
 */
public class RecordItem implements Serializable {

	/**
	 * Public field with no accessor, read and written directly; 0 until assigned.
	 */
	public long last_modify_time;
	private String date;
	private String todo;
	private String doing;
	private String notes;
	private double value;
	private int testTime;
	/**
	 * Null until setCheckPicturs, so entries without pictures may hold no list at all.
	 */
	private ArrayList<CheckPicturs> checkPicturs;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTodo() {
		return todo;
	}

	public void setTodo(String todo) {
		this.todo = todo;
	}

	public String getDoing() {
		return doing;
	}

	public void setDoing(String doing) {
		this.doing = doing;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getTestTime() {
		return testTime;
	}

	public void setTestTime(int testTime) {
		this.testTime = testTime;
	}

	public ArrayList<CheckPicturs> getCheckPicturs() {
		return checkPicturs;
	}

	public void setCheckPicturs(ArrayList<CheckPicturs> checkPicturs) {
		this.checkPicturs = checkPicturs;
	}
}
