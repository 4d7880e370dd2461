/*
 * Holds one emoticon's event type, icon URI text and content text. The constructors accept the
 * values in that order, and each can stop after any leading subset of them.
 */
package com.alnedex.pd.sj.keyboard.data;

public class EmoticonEntity {
    private long mEventType;
    private String mIconUri;
    private String mContent;

    public long getEventType() {
        return mEventType;
    }

    public void setEventType(long eventType) {
        mEventType = eventType;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public void setIconUri(String iconUri) {
        this.mIconUri = iconUri;
    }

    /**
     * Stores the number as its decimal text, so an icon value of 42 becomes "42".
     */
    public void setIconUri(int iconUri) {
        this.mIconUri = iconUri + "";
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public EmoticonEntity(long eventType, String iconUri, String content) {
        this.mEventType = eventType;
        this.mIconUri = iconUri;
        this.mContent = content;
    }

    /**
     * Fields not passed stay at their defaults: event type 0 and null strings.
     */
    public EmoticonEntity(String iconUri, String content) {
        this.mIconUri = iconUri;
        this.mContent = content;
    }

    public EmoticonEntity(String content) {
        this.mContent = content;
    }

    public EmoticonEntity() {

    }
}
