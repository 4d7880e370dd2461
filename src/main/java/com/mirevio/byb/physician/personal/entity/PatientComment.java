/*
 * Has the same fields as DoctorComment but uses float scores and a fixed serialVersionUID. Home
 * uses it as commentSummary, so a fractional score such as 4.5 fits.
 */
package com.mirevio.byb.physician.personal.entity;

import java.io.Serializable;

public class PatientComment implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	/**
	 * 用户id
	 */
	public int patientUserId;

	/**
	 * 用户头像
	 */
	public String patientAvatar;

	/**
	 * 用户姓名
	 */
	public String patientName;

	/**
	 * 响应速度1-5
	 */
	public float responseSpeed;
	/**
	 * 沟通态度
	 */
	public float communicateAttitude;

	/**
	 * 解决方案
	 */
	public float problemSolving;

	/**
	 * 评论 内容
	 */
	public String content;
}
