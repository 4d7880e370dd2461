package com.alnedex.pd.analysis.entity;

import java.io.Serializable;

/**
 * 风险评估 record: level 1 low, 2 medium, otherwise high; detail is empty when the assessment has
 * no result page.
 */
public class RiskAssessment implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int level;
    private String name;
    private String assessTypeName;
    private String result;
    private String detail;
    private long createdTime;

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getAssessTypeName() {
        return assessTypeName;
    }

    public String getResult() {
        return result;
    }

    public String getDetail() {
        return detail;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
