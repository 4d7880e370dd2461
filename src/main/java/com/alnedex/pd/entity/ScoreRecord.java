/*
 * Read-only serializable holder for one points record: its amount, activity and type names, logo,
 * creation time and linked user.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

/**
 * 积分(收入)记录: amount is signed (income positive), linkedUserName and avatar the user it came
 * from, if any.
 */
public class ScoreRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int, so the sign carries direction; callers must keep it when displaying or summing.
     */
    private int amount;
    private String activityName;
    private String typeName;
    private String creditLogo;
    private long createTime;
    /**
     * linkedUserName and avatar can be null for a record with no source user.
     */
    private String linkedUserName;
    private String avatar;

    public int getAmount() {
        return amount;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCreditLogo() {
        return creditLogo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getLinkedUserName() {
        return linkedUserName;
    }

    public String getAvatar() {
        return avatar;
    }
}
