/*
 * List-view feed whose own pull gesture is disabled, so after the first load, fresh reloads come
 * from pullToRefresh, a login change or a publish event. Follow-status and post events from the
 * bus are applied to the loaded posts in place, except where they trigger a request.
 */
package com.alnedex.pd.sns.fragment;

import android.view.View;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.pd.sns.adapter.SNSNewAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.event.SNSOperateEvent;
import com.alnedex.pd.sns.view.SNSFindHeaderView_;
import com.alnedex.pd.social.event.SocialAttentionStatusEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class SNSList2Fragment extends SNSBase2Fragment {


    @AfterViews
    public void initView() {
        super.initData();
        // Runs after initData. The list's own pull-to-refresh is switched off and the first page
        // is requested at once.
        mPullRefreshListView.setPullRefreshEnabled(false);
        getDataTask();
    }

    private void getDataTask() {
        // postId is removed only when mPostId is 0, so a call made while a cursor is still set
        // keeps that cursor in the request. pullToRefresh and the login handler clear mPostId
        // first to get a fresh first page.
        if (mParams != null && mPostId == 0) {
            mParams.remove("postId");
        }
        if (isCache) {
            mParams.isCache(true);
            NetUtility.addCacheFromMap(mParams, activity);
        }
        mCurrentPage = 0;
        getData();
    }

    @Override
    public void pullToRefresh() {
        mPostId = 0;
        getDataTask();
    }

    @Override
    public String initUrl() {
        // Feed types other than the three known ones fall back to the recommend path.
        String url = "/weitang/bbs/posts/recommend";
        switch (mSNSType) {
            case TYPE_SNS_RECOMMEND:
                url = "/weitang/bbs/posts/recommend";
                break;
            case TYPE_SNS_ATTEND:
                url = "/weitang/bbs/posts/attention";
                break;
            case TYPE_SNS_FIND:
                url = "/weitang/bbs/posts/all";
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public View initHeaderView() {
        return mSNSType == TYPE_SNS_FIND ? SNSFindHeaderView_.build(getContext()) : super.initHeaderView();
    }

    @Override
    public TAdapter initAdapter() {
        return new SNSNewAdapter(activity,mSNSType);
    }


    //登录状态变化后重新加载
    public void onEvent(EventTypeLoginOrLogout eventType) {
        mPostId = 0;
        getDataTask();
    }

    @Override
    public View getScrollableView() {
        return mPullRefreshListView.getRefreshableView();
    }

    public void onEventMainThread(SocialAttentionStatusEvent event) {
        if (mSNSType != TYPE_SNS_ATTEND) {
            // Outside the attention feed, each loaded post by the affected user takes the new
            // follow status.
            for (SNSEntity snsEntity : mDataSource) {
                if (snsEntity.getUserId() == event.passiveId) {
                    snsEntity.setIsFollow(event.status);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // In the attention feed, a status of -1 removes every loaded post by that user. Any
            // other status calls getData with the current page and params.
            boolean isAttend = event.status != -1;
            if (isAttend) {
                getData();
            } else {
                List<SNSEntity> list = new ArrayList<>();
                for (SNSEntity snsEntity : mDataSource) {
                    if (snsEntity.getUserId() == event.passiveId) {
                        list.add(snsEntity);
                    }
                }
                mDataSource.removeAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(SNSOperateEvent event) {
        if (event.isSNSPublish()) {
            pullToRefresh();
        } else if (event.isSNSMessage()||event.isSNSPraise()||event.isSNSDelete()) {
            updateSNSData(mDataSource, event);
            notifyAdapterDataChange();
        }
    }
    /**
     * Patches the first loaded post whose id matches the event's post. A comment updates the
     * comment count, a praise updates the praise flag and count, and a delete removes the post.
     * The event's post must be non-null whenever the list is not empty.
     */
    public void updateSNSData(List<SNSEntity> dataList, SNSOperateEvent snsOperateEvent) {
        if (dataList.isEmpty()) {
            return;
        }
        SNSEntity snsEntity = snsOperateEvent.getSnsEntity();
        SNSEntity tmpEntity;
        for (Iterator<SNSEntity> it = dataList.iterator(); it.hasNext(); ) {
            tmpEntity = it.next();
            if (snsEntity.getId() == tmpEntity.getId()) {
                if (snsOperateEvent.isSNSMessage()) {
                    tmpEntity.setCommentCount(snsEntity.getCommentCount());
                    break;
                }
                if (snsOperateEvent.isSNSDelete()) {
                    // The loop breaks right after the removal, so the iterator never advances over
                    // the changed list.
                    dataList.remove(tmpEntity);
                    break;
                }
                if (snsOperateEvent.isSNSPraise()) {
                    tmpEntity.setIsAlreadyPraise(snsEntity.getIsAlreadyPraise());
                    tmpEntity.setPraiseCount(snsEntity.getPraiseCount());
                    break;
                }
            }
        }
    }

}
