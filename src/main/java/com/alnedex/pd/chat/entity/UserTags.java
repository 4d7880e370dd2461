/*
 * A serializable bean for a user tag, holding a numeric type, a display name and font and
 * background colours kept as strings. Each field is reached through plain getters and setters with
 * no checks or conversion.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;

public class UserTags implements Serializable {

    private int userTagType;
    private String userTagName;
    private String tagFontColor;
    private String tagBgColor;

    public int getUserTagType() {
        return userTagType;
    }

    public void setUserTagType(int userTagType) {
        this.userTagType = userTagType;
    }

    public String getUserTagName() {
        return userTagName;
    }

    public void setUserTagName(String userTagName) {
        this.userTagName = userTagName;
    }

    public String getTagFontColor() {
        return tagFontColor;
    }

    public void setTagFontColor(String tagFontColor) {
        this.tagFontColor = tagFontColor;
    }

    public String getTagBgColor() {
        return tagBgColor;
    }

    public void setTagBgColor(String tagBgColor) {
        this.tagBgColor = tagBgColor;
    }
}
