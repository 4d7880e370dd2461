/*
 * Holds one flower record as private fields, each with a plain getter and setter and no
 * validation. It implements Serializable, so Java serialization can write it as a whole.
 * FlowerHistoryAdapter builds each row from its amount, avatar, linkedUserName and createTime.
 */
package com.mirevio.byb.physician.flower.entity;

import java.io.Serializable;

public class Flower implements Serializable {
	private int		id;
	private int		userId;
	private String	operatorName;
	private String	typeName;
	private int		sourceType;
	private int		sourceId;
	/**
	 * Shown in history rows as "+amount" followed by the unit.
	 */
	private int		amount;
	private String	description;
	/**
	 * Read as milliseconds since the epoch when FlowerHistoryAdapter builds a Joda DateTime from
	 * it. A value of 0 therefore displays as the epoch start.
	 */
	private long	createTime;
	private int		linkedUserId;
	private String	creditLogo;
	private String	name;
	/**
	 * Shown in history rows directly before the "gift flowers" text.
	 */
	private String	linkedUserName;
	/**
	 * Passed unchanged to ImageLoaderView.loadImage for the row's head image.
	 */
	private String	avatar;
	private String	activityName;

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLinkedUserId(int linkedUserId) {
		this.linkedUserId = linkedUserId;
	}

	public void setCreditLogo(String creditLogo) {
		this.creditLogo = creditLogo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLinkedUserName(String linkedUserName) {
		this.linkedUserName = linkedUserName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getSourceId() {
		return sourceId;
	}

	public int getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getLinkedUserId() {
		return linkedUserId;
	}

	public String getCreditLogo() {
		return creditLogo;
	}

	public String getName() {
		return name;
	}

	public String getLinkedUserName() {
		return linkedUserName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getActivityName() {
		return activityName;
	}

}
