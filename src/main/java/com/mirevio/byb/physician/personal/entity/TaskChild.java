/*
 * Describes one reward task: its type code, display group, award amount and limits, current
 * progress and completion state, exposed through plain getters and setters. The TYPE_ constants
 * name type codes to compare against getType(), and setType accepts any int without checking it.
 * Description text is stored as a list of fragments and is only read back joined into one string
 * by getDescription, since no getter returns the list. TaskGroup.itemList collects these objects.
 */
package com.mirevio.byb.physician.personal.entity;

import java.io.Serializable;
import java.util.List;

public class TaskChild implements Serializable {

    /**
     * The codes are neither sequential nor sorted (1, 24, 27, 26, 13, 28, 29, 12), so check
     * existing values for clashes when adding one.
     */
    public static final int TYPE_WEIXIN_SCAN = 1; // 关联微信账号
    public static final int TYPE_RESTAURANT = 24; // 管理餐厅
    public static final int TYPE_TECH_PATIENT_EDU = 27; // 专业教育或宣教会议
    public static final int TYPE_SIGN_IN = 26; // 医生签到
    public static final int TYPE_INVITE = 13; // 邀请
    public static final int TYPE_FOOD_GUIDANCE = 28; // 饮食方案指导
    public static final int TYPE_SERVICE_COMMENT = 29; // 服务医生

    public static final int TYPE_AUTH = 12; // 医生认证

    private int id;

    private String name;

    private int type;

    private int displayGroupId;

    private String displayGroupName;

    private String picUrl;

    private int awardAmount;

    private int sequence;

    private int frequency;

    private int requiredActionTimes;

    /**
     * These are upper bounds paired with currentAwardTimes and currentAwardCredits; no method here
     * compares the current values against them.
     */
    private int maxAwardTimes;

    private int maxAwardCredits;

    private int currentAwardTimes;

    private int currentAwardCredits;

    /**
     * Stored separately from completeStatus, and nothing here keeps the two in step, so code that
     * uses both must set both.
     */
    private boolean isCompleted;

    private List<String> descriptionList;

    private String completeStatus;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDisplayGroupId(int displayGroupId) {
        this.displayGroupId = displayGroupId;
    }

    public void setDisplayGroupName(String displayGroupName) {
        this.displayGroupName = displayGroupName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setAwardAmount(int awardAmount) {
        this.awardAmount = awardAmount;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setRequiredActionTimes(int requiredActionTimes) {
        this.requiredActionTimes = requiredActionTimes;
    }

    public void setMaxAwardTimes(int maxAwardTimes) {
        this.maxAwardTimes = maxAwardTimes;
    }

    public void setMaxAwardCredits(int maxAwardCredits) {
        this.maxAwardCredits = maxAwardCredits;
    }

    public void setCurrentAwardTimes(int currentAwardTimes) {
        this.currentAwardTimes = currentAwardTimes;
    }

    public void setCurrentAwardCredits(int currentAwardCredits) {
        this.currentAwardCredits = currentAwardCredits;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getDisplayGroupId() {
        return displayGroupId;
    }

    public String getDisplayGroupName() {
        return displayGroupName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getAwardAmount() {
        return awardAmount;
    }

    public int getSequence() {
        return sequence;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getRequiredActionTimes() {
        return requiredActionTimes;
    }

    public int getMaxAwardTimes() {
        return maxAwardTimes;
    }

    public int getMaxAwardCredits() {
        return maxAwardCredits;
    }

    public int getCurrentAwardTimes() {
        return currentAwardTimes;
    }

    public int getCurrentAwardCredits() {
        return currentAwardCredits;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    /**
     * Concatenates the fragments in list order with no separator. For example, ["Sign in ",
     * "daily"] gives "Sign in daily". A null or empty list gives "" rather than null.
     */
    public String getDescription() {
        StringBuilder sb = new StringBuilder("");
        if (descriptionList != null && descriptionList.size() > 0) {
            for (String str : descriptionList) {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    public void setDescriptionList(List<String> descriptionList) {
        this.descriptionList = descriptionList;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }
}
