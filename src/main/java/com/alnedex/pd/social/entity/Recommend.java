/*
 * Holds one recommended-user entry for a social list. Each entry carries diabetes details, the
 * diagnosis date, the recommendation reason and tag, a display name, city, avatar, and the
 * viewer's attention status toward that user. It is Serializable so it can be passed whole. Every
 * field has a plain getter and setter, and the only logic is the attention check.
 */
package com.alnedex.pd.social.entity;

import java.io.Serializable;

public class Recommend implements Serializable{
	private int diabetesType;
	private String diabetesTypeName;
	/**确诊日期*/
	private long diagnosedDate;
	
	/**推荐理由*/
	private String recommendReason;
	private String name;
	private String city;
	private String avatar;
	private int isRecommend;
	private String recommendTag;
	/**
	 * Attention state toward this user. Both -1 and 0 mean not attended; see isNotAttention.
	 */
	private int attentionStatus;
	private int passiveId;
	public int getDiabetesType() {
		return diabetesType;
	}
	public void setDiabetesType(int diabetesType) {
		this.diabetesType = diabetesType;
	}
	public void setPassiveId(int passiveId) {
		this.passiveId = passiveId;
	}
	public void setDiabetesTypeName(String diabetesTypeName) {
		this.diabetesTypeName = diabetesTypeName;
	}
	public void setDiagnosedDate(long diagnosedDate) {
		this.diagnosedDate = diagnosedDate;
	}
	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public void setRecommendTag(String recommendTag) {
		this.recommendTag = recommendTag;
	}
	public int getPassiveId() {
		return passiveId;
	}
	public String getDiabetesTypeName() {
		return diabetesTypeName;
	}
	public long getDiagnosedDate() {
		return diagnosedDate;
	}
	public String getRecommendReason() {
		return recommendReason;
	}
	public String getName() {
		return name;
	}
	public String getCity() {
		return city;
	}
	public String getAvatar() {
		return avatar;
	}
	public int getIsRecommend() {
		return isRecommend;
	}
	public String getRecommendTag() {
		return recommendTag;
	}
	public int getAttentionStatus() {
		return attentionStatus;
	}
	public void setAttentionStatus(int attentionStatus) {
		this.attentionStatus = attentionStatus;
	}
	/**
	 * Returns true for -1 or 0, so an object whose status was never set (default 0) also reads as
	 * not attended. Any other value, such as 1, returns false.
	 */
	public boolean isNotAttention(){
		return (this.attentionStatus == -1 || this.attentionStatus == 0);
	}
}
