/*
 * Serializable post in the community feed, with int flags, type codes and share fields, plus the
 * nested VirtualFile for picture sizes. The is... methods turn those flags and codes into
 * booleans. isAttend also counts the signed-in user's own posts as followed. getSpannableContent
 * strips the mention markers from the text. operationAttend and loaderImage are changed from
 * outside through their setters.
 */
package com.alnedex.pd.sns.entity;

import android.content.Context;

import com.alnedex.common.application.BaseApplication;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.user.utility.UserUtility_;

import java.io.Serializable;
import java.util.List;

/**
 * 社区动态. Types up to 7 are shown: 2 文章, 6 商品 and 7 h5 链接 are share cards (kId, title,
 * logo, url); 3 幸运走 and 4 血糖图表 are posts with pictures. @-ed users are marked in content as
 * "\t{i}name{i}\t", in the order of postNotices.
 */
public class SNSEntity implements Serializable {
    public static final int TYPE_ARTICLE           = 2;
    public static final int TYPE_LUCKY_PEDOMETER   = 3;
    public static final int TYPE_BLOOD_SUGAR_CHART = 4;
    public static final int TYPE_GOODS             = 6;
    public static final int TYPE_H5                = 7;

    private int                 id;
    private long                userId;
    private SNSUser             user;
    private int                 type;
    private String              content;
    private String[]            pictures;
    private List<VirtualFile>   virtualFiles;
    private List<SNSPostNotice> postNotices;
    private SNSTopic[]          topics;
    private String              topicName;
    private int                 kId;
    private String              title;
    private String              logo;
    private String              url;
    private long                createTime;
    private int                 commentCount;
    private int                 praiseCount;
    /**
     * Only 1 means the current user praised the post; any other value reads as not praised.
     */
    private int                 isAlreadyPraise;
    /**
     * isAttend treats both 1 and 2 as following.
     */
    private int                 isFollow;
    private int                 isTop;
    private int                 isRecommend;
    /**
     * Set by the lists once the user followed or unfollowed the author from a post, so the
     * follow button keeps showing there.
     */
    private boolean             operationAttend;
    /**
     * Cleared by a list while it flings, so its rows skip loading the card image.
     */
    private boolean             loaderImage = true;

    /**
     * 图片的宽高
     */
    public static class VirtualFile implements Serializable {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Whether the current user follows the author; the user's own posts count as followed.
     */
    public boolean isAttend(Context context) {
        // Needs a signed-in user entity; for example, isFollow 0 on the user's own post still
        // returns true.
        return isFollow == 1 || isFollow == 2 || UserUtility_.getInstance_(context).getUserEntity().getUserId() == userId;
    }

    /**
     * content without the @ markers
     */
    public String getSpannableContent() {
        // Only tab-and-brace markers are removed and the name stays; for example, "a
        // \t{0}name{0}\t b" becomes "a name b".
        return content == null ? "" : content.replaceAll("\t\\{\\d+\\}|\\{\\d+\\}\t", "");
    }

    public boolean isTypeShare() {
        // Types 2, 6 and 7 are the share cards; 3 and 4 have their own checks below.
        return type == TYPE_ARTICLE || type == TYPE_GOODS || type == TYPE_H5;
    }

    public boolean isTypeLuckyPedometer() {
        return type == TYPE_LUCKY_PEDOMETER;
    }

    public boolean isTypeBloodSugarChart() {
        return type == TYPE_BLOOD_SUGAR_CHART;
    }

    public boolean isLoaderImage() {
        return loaderImage;
    }

    public void setLoaderImage(boolean loaderImage) {
        this.loaderImage = loaderImage;
    }

    /**
     * 分享链接: the post's address on the app's server.
     */
    public String getShareUrl(BaseApplication application) {
        // The detail path gets the post id through String.format, so REQUEST_SNS_DETAIL needs one
        // placeholder that takes an int.
        return application.getNewApiBaseRequestPath() + String.format(PDConstants.URL.REQUEST_SNS_DETAIL, id);
    }

    public boolean isAlreadyPraise() {
        return isAlreadyPraise == 1;
    }

    public boolean isTop() {
        // isTop and isRecommend are true only for the value 1.
        return isTop == 1;
    }

    public boolean isRecommend() {
        return isRecommend == 1;
    }

    public String getCommentCountStr() {
        return String.valueOf(commentCount);
    }

    public String getPraiseCountStr() {
        return String.valueOf(praiseCount);
    }

    public void plusPraiseCount() {
        praiseCount++;
    }

    public void minusPraiseCount() {
        // The count never goes below zero, the same rule SNSComment keeps.
        if (praiseCount > 0) praiseCount--;
    }

    public int getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public SNSUser getUser() {
        return user;
    }

    public void setUser(SNSUser user) {
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String[] getPictures() {
        return pictures;
    }

    public List<VirtualFile> getVirtualFiles() {
        return virtualFiles;
    }

    public List<SNSPostNotice> getPostNotices() {
        return postNotices;
    }

    public SNSTopic[] getTopics() {
        return topics;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getkId() {
        return kId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsAlreadyPraise() {
        return isAlreadyPraise;
    }

    public void setIsAlreadyPraise(int isAlreadyPraise) {
        this.isAlreadyPraise = isAlreadyPraise;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isOperationAttend() {
        return operationAttend;
    }

    public void setOperationAttend(boolean operationAttend) {
        this.operationAttend = operationAttend;
    }
}
