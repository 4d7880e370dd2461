package com.alnedex.pd.sns.entity;

import java.io.Serializable;

/**
 * 社区模块 (a card of the fancy cover flow)
 */
public class SNSModule implements Serializable {
    private String moduleImg;
    private String description;

    public String getModuleImg() {
        return moduleImg;
    }

    public String getDescription() {
        return description;
    }
}
