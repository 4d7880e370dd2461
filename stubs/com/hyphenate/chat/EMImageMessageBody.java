// Stand-in for the Easemob SDK's EMImageMessageBody (com.hyphenate.chat, not served): an image body.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String thumbnailUrl;

    public EMImageMessageBody(String localUrl, String thumbnailUrl) {
        this.localUrl = localUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
