/*
 * Holds one patient's rating of a doctor as public mutable fields: who wrote it, three integer
 * scores and the comment text, all marked Serializable.
 */
package com.mirevio.byb.physician.personal.entity;

import java.io.Serializable;

public class DoctorComment implements Serializable {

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
	public int responseSpeed;
	/**
	 * 沟通态度
	 */
	public int communicateAttitude;

	/**
	 * 解决方案
	 */
	public int problemSolving;

	/**
	 * 评论 内容
	 */
	public String content;

}
