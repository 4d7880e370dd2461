/*
 * Describes one operation on a post: an operation code from 1 to 4 and, optionally, the post it
 * touched. Receivers test the code through the is… predicates to decide whether to reload the feed
 * or patch a loaded post in place.
 */
package com.alnedex.pd.sns.event;

import com.alnedex.pd.sns.entity.SNSEntity;

public class SNSOperateEvent {

    SNSEntity snsEntity;
    //1:发布；2：删除；3：评论；4：点赞；
    int operateType;

    /**
     * Leaves operateType at 0, which matches none of the four codes, so every is… predicate
     * returns false.
     */
    public SNSOperateEvent() {

    }

    public SNSOperateEvent(int operateType){
        this.operateType = operateType;
    }

    public SNSEntity getSnsEntity() {
        return snsEntity;
    }

    public void setSnsEntity(SNSEntity snsEntity) {
        this.snsEntity = snsEntity;
    }

    public static final int SNS_OPERATE_TYPE_PUBLISH = 1;

    public static final int SNS_OPERATE_TYPE_DELETE = 2;

    public static final int SNS_OPERATE_TYPE_MESSAGE = 3;

    public static final int SNS_OPERATE_TYPE_PRAISE = 4;

    public boolean isSNSDelete(){
        return this.operateType == SNS_OPERATE_TYPE_DELETE;
    }

    public boolean isSNSPublish(){
        return this.operateType == SNS_OPERATE_TYPE_PUBLISH;
    }

    public boolean isSNSMessage(){
        return this.operateType == SNS_OPERATE_TYPE_MESSAGE;
    }

    public boolean isSNSPraise(){
        return this.operateType == SNS_OPERATE_TYPE_PRAISE;
    }
}
