package com.alnedex.pd.chat.entity;

import java.io.Serializable;
import java.util.Locale;

/**
 * 网页/商品卡片中一端 (医生端或患者端) 的内容. isSelf is 1 in the copy of the app that sent the
 * card, which shows it on the right; the other app shows it on the left.
 */
public class ChatWebViewContent implements Serializable {
    private String title;
    private String content;
    private String logo;
    private int    isSelf;
    private String webTitle;
    private String url;
    private String price;

    public static ChatWebViewContent packageChatWebViewContent(String title, String content, String logo, int isSelf, String webTitle, String url,
            float price) {
        ChatWebViewContent chatWebViewContent = new ChatWebViewContent();
        chatWebViewContent.title = title;
        chatWebViewContent.content = content;
        chatWebViewContent.logo = logo;
        chatWebViewContent.isSelf = isSelf;
        chatWebViewContent.webTitle = webTitle;
        chatWebViewContent.url = url;
        // 价格为0时不显示
        chatWebViewContent.price = price > 0 ? String.format(Locale.CHINA, "¥%.2f", price) : "";
        return chatWebViewContent;
    }

    public boolean isShowLeftSide() {
        return isSelf != 1;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLogo() {
        return logo;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }
}
