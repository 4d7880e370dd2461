package com.evdetec.share.commons;

/**
 * What the older share screens share: a web page (title, content, address, picture by address or
 * resource) and the text sent by SMS.
 */
public class ShareData {

    private String title;
    private String content;
    private String picUrl;
    private int defaultPic;
    private String targetUrl;
    private String msgContent;

    public ShareData() {
    }

    public ShareData(String title, String content, String picUrl, String targetUrl) {
        this.title = title;
        this.content = content;
        this.picUrl = picUrl;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /** A drawable id used as the picture when there is no picture address; 0 for none. */
    public int getDefaultPic() {
        return defaultPic;
    }

    public void setDefaultPic(int defaultPic) {
        this.defaultPic = defaultPic;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** The text sent when shared by SMS. */
    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
