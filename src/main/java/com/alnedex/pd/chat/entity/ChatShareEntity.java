/*
 * Share-message card. The factory methods build a link, article or food card; each sets the title,
 * description, logo and url, plus a bracketed tag that the list shows before the title. Article
 * and food cards also record a source code and the target's id. Fields have getters only, and
 * type, doctorApp and patientApp are never set here; they hold whatever a parsed message supplies.
 */
package com.alnedex.pd.chat.entity;

import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.entity.KnowledgeInfo;

import java.io.Serializable;

/**
 * 分享消息的内容, sent as the msg of a share message (NewChatMessage.MSG_TYPE_SHARE) and read back
 * from it. A card may carry a variant for each client in doctorApp and patientApp.
 */
public class ChatShareEntity implements Serializable {
    /**
     * 分享来源: 文章, 知识分类, 食物, PDF
     */
    public static final int SOURCE_ARTICLE   = 4;
    public static final int SOURCE_KNOWLEDGE = 5;
    public static final int SOURCE_FOOD      = 6;
    public static final int SOURCE_PDF       = 7;

    private String          title;
    private String          desc;
    private String          logo;
    private String          url;
    /**
     * An Integer, so a link card has source null rather than 0.
     */
    private Integer         source;
    /**
     * Kept as text; a food id goes through String.valueOf, so 12 becomes "12".
     */
    private String          targetId;
    private int             type;
    private String          sourceType;
    private ChatShareEntity doctorApp;
    private ChatShareEntity patientApp;

    /**
     * Builds a link card, with source and targetId left null. The other factories start from this
     * and overwrite the tag.
     */
    public static ChatShareEntity getChatShareEntity(String title, String logo, String desc, String url) {
        ChatShareEntity chatShareEntity = new ChatShareEntity();
        chatShareEntity.title = title;
        chatShareEntity.logo = logo;
        chatShareEntity.desc = desc;
        chatShareEntity.url = url;
        chatShareEntity.sourceType = "[链接]";
        return chatShareEntity;
    }

    public static ChatShareEntity getChatShareEntity(KnowledgeInfo knowledgeInfo) {
        // An article card opens knowledgeInfo.articleUrl and shows picUrl as its logo.
        ChatShareEntity chatShareEntity = getChatShareEntity(knowledgeInfo.title, knowledgeInfo.picUrl, knowledgeInfo.excerpt, knowledgeInfo.articleUrl);
        chatShareEntity.source = SOURCE_ARTICLE;
        chatShareEntity.targetId = knowledgeInfo.id;
        chatShareEntity.sourceType = "[文章]";
        return chatShareEntity;
    }

    public static ChatShareEntity getChatShareEntity(Food food) {
        // Food has no url, so a food card is identified only by its source and targetId.
        ChatShareEntity chatShareEntity = getChatShareEntity(food.getName(), food.getPicture(), food.getIntro(), null);
        chatShareEntity.source = SOURCE_FOOD;
        chatShareEntity.targetId = String.valueOf(food.getId());
        chatShareEntity.sourceType = "[食物]";
        return chatShareEntity;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public Integer getSource() {
        return source;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    /**
     * 消息列表中标题前的类型文字, 如 [文章]; empty when the card names none.
     */
    public String getSourceType() {
        // Null becomes empty, so callers can put it before the title without showing "null".
        return sourceType == null ? "" : sourceType;
    }

    public ChatShareEntity getDoctorApp() {
        // Null unless the received card carries a variant for the doctor client.
        return doctorApp;
    }

    public ChatShareEntity getPatientApp() {
        return patientApp;
    }
}
