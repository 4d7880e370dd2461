/*
 * Represents a knowledge-base article or PDF item, with counts, tags, category data, timestamps
 * and per-item permission flags. Each permission is stored as an int and read as a boolean that is
 * true only for ALLOW. Timestamps arrive as millisecond strings and are formatted through
 * Joda-Time DateTime, with "0" or 0 returned when the field is empty. The ChatMsgArticle
 * constructor and getChatMsgArticle convert between this class and a chat article message,
 * carrying the id, title, excerpt and pictures.
 */
package com.alnedex.pd.entity;

import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.ChatMsgArticle;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class KnowledgeInfo implements Serializable {
    public static final int NEED = 1;
    public static final int UNWANTED = 0;

    public static final int TYPE_ARTICLE = 1;//文章
    public static final int TYPE_PDF = 2;//PDF格式

    /**
     * Values for the allow* fields; any other value, including an unset 0, reads as not allowed.
     */
    public static final int ALLOW = 1;
    public static final int NOT_ALLOW = 0;

    private int allowComment;
    private int allowAppreciate;
    private int allowFavorite;
    private int allowShare;
    private int allowZoom;
    private int collectType;
    /**
     * Kept as text; getAppreciateCount returns "0" when it is null or empty.
     */
    private String appreciateCount;

    public KnowledgeInfo() {
    }

    /**
     * Copies the id as decimal text, plus the title, excerpt and picUrl, from the chat article;
     * every other field keeps its default.
     */
    public KnowledgeInfo(ChatMsgArticle chatMsgArticle) {
        this.id = String.valueOf(chatMsgArticle.getId());
        this.title = chatMsgArticle.getTitle();
        this.excerpt = chatMsgArticle.getExcerpt();
        this.picUrl = chatMsgArticle.getPicUrl();
    }

    public KnowledgeInfo(String id, String title, String picUrl, String articleUrl) {
        this.id = id;
        this.title = title;
        this.picUrl = picUrl;
        this.articleUrl = articleUrl;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public int getIsLoginView() {
        return isLoginView;
    }

    public void setIsLoginView(int isLoginView) {
        this.isLoginView = isLoginView;
    }

    private int isLoginView;

    public boolean isFirst = false;

    public String getReadCount() {
        return CommonUtility.formatString(readCount);
    }

    public String getTags() {
        // Joins the tag texts with commas and drops the trailing comma, so tags "a" and "b" give
        // "a,b"; a null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (tags != null && !tags.isEmpty()) {
            for (Tag tag : tags) {
                sb.append(tag.tag).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString().trim();
    }

    public String id;
    public String title;
    public String excerpt;
    public String contentFirst;
    public String picUrl;
    /**
     * getChatMsgArticle copies this field into the chat article's small picture; picSmallUrl below
     * is a separate field.
     */
    private String picUrlSmall;
    private String picSmallUrl;//相关阅读小图片

    private long msgId;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public List<Tag> tags;
    public String articleUrl;
    public String articleType;
    public int level;// 优先级
    public String categoryId;
    public String categoryName;
    public String readCount;
    public String shareCount;
    public String bookmark_count;
    public String commentCount;
    public String createdTime;
    public String lastModifyTime;
    public String seq;
    public String doctor;
    public int readCountInit;
    public int isHot;
    public int isOutside;
    public String extra_pic_url;//大图地址

    public boolean isAppreciated;
    public boolean isBookmarked;
    public int isRead;

    public long receiveTime;

    /**
     * True only when isRead equals 1.
     */
    public boolean getIsRead() {
        return isRead == 1;
    }
    private List<KnowledgeType> knowledgeCategoryList;
    private KnowledgeType knowledgeCategory;
    public int published;//是否发表 0表示没有发表
    /**
     * Still read first by getCreateTime, which falls back to createdTime only when this field is
     * empty.
     */
    @Deprecated
    public String createTime;
    public int source;//知识库创建方式 0为移动端创建 2为PC端
    public String publishedTime;// 发布时间
    public int belong;

    /**
     * Prefers createTime, then createdTime, and parses the chosen one as epoch milliseconds
     * formatted with the given Joda pattern. If both are empty the literal "0" is returned.
     * Long.parseLong throws NumberFormatException on non-numeric text. For example, an empty
     * createTime with createdTime "86400000" and pattern "yyyy-MM-dd" gives "1970-01-02" in a UTC
     * default zone.
     */
    public String getCreateTime(String formatter) {
        return !CommonUtility.Utility.isNull(createTime) ? new DateTime(Long.parseLong(createTime)).toString(formatter)
                : (!CommonUtility.Utility.isNull(createdTime) ? new DateTime(Long.parseLong(createdTime)).toString(formatter) : "0");
    }

    /**
     * Formats publishedTime the same way and returns "0" when it is empty; unlike getCreateTime,
     * there is no fallback field.
     */
    public String getPublishTime(String formatter) {
        return !CommonUtility.Utility.isNull(publishedTime) ? new DateTime(Long.parseLong(publishedTime)).toString(formatter)
                : "0";
    }

    /**
     * Numeric form of publishedTime, 0 when empty; "1500" gives 1500.
     */
    public long getPublishTime() {
        return !CommonUtility.Utility.isNull(publishedTime) ? Long.parseLong(publishedTime) : 0;
    }

    /**
     * Integer.parseInt on the String id throws NumberFormatException when the id is null,
     * non-numeric or outside int range. The conversion copies the excerpt, the id, picUrlSmall as
     * the small picture, picUrl and the title.
     */
    public static ChatMsgArticle getChatMsgArticle(KnowledgeInfo knowledgeInfo) {
        ChatMsgArticle chatMsgArticle = new ChatMsgArticle();
        chatMsgArticle.setExcerpt(knowledgeInfo.excerpt);
        chatMsgArticle.setId(Integer.parseInt(knowledgeInfo.id));
        chatMsgArticle.setPicSmallUrl(knowledgeInfo.picUrlSmall);
        chatMsgArticle.setPicUrl(knowledgeInfo.picUrl);
        chatMsgArticle.setTitle(knowledgeInfo.title);
        return chatMsgArticle;
    }

    public boolean getAllowComment() {
        return allowComment == ALLOW;
    }

    public void setAllowComment(int allowComment) {
        this.allowComment = allowComment;
    }

    public boolean getAllowAppreciate() {
        return allowAppreciate == ALLOW;
    }

    public void setAllowAppreciate(int allowAppreciate) {
        this.allowAppreciate = allowAppreciate;
    }

    public boolean getAllowFavorite() {
        return allowFavorite == ALLOW;
    }

    public void setAllowFavorite(int allowFavorite) {
        this.allowFavorite = allowFavorite;
    }

    public boolean getAllowShare() {
        return allowShare == ALLOW;
    }

    public void setAllowShare(int allowShare) {
        this.allowShare = allowShare;
    }

    public String getAppreciateCount() {
        return TextUtils.isEmpty(appreciateCount) ? "0" : appreciateCount;
    }

    public void setAppreciateCount(String appreciateCount) {
        this.appreciateCount = appreciateCount;
    }

    public boolean getAllowZoom() {
        return allowZoom == ALLOW;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<KnowledgeType> getKnowledgeCategoryList() {
        return knowledgeCategoryList;
    }

    public void setKnowledgeCategoryList(List<KnowledgeType> knowledgeCategoryList) {
        this.knowledgeCategoryList = knowledgeCategoryList;
    }

    public KnowledgeType getKnowledgeCategory() {
        return knowledgeCategory;
    }

    public void setKnowledgeCategory(KnowledgeType knowledgeCategory) {
        this.knowledgeCategory = knowledgeCategory;
    }

    /**
     * getTags reads only the tag text of each entry.
     */
    public class Tag implements Serializable {
        public int id;
        public String tag;
    }
}
