/*
 * Recycler-view post feed with a loading view, a no-data view and a login prompt. After each
 * request_5 response one of them is chosen by feed type, login state and whether any posts are
 * loaded. Each reload in this class goes through getDataTask, which starts from the newest posts;
 * onSuccess then stores the last kept post id as postId for the next page. Bus events keep follow
 * status, comment and praise counts and deletions in step, and a publish event reloads the feed.
 */
package com.alnedex.pd.sns.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.sns.activity.SNSDetailActivity_;
import com.alnedex.pd.sns.adapter.SNSRecycleAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.event.SNSOperateEvent;
import com.alnedex.pd.sns.view.SNSFindHeaderView_;
import com.alnedex.pd.social.event.SocialAttentionStatusEvent;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.view.empty.GuideLoginView;
import com.alnedex.pd.view.empty.NoDataView;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment
public class SNSListFragment extends SNSBaseFragment {

    /**
     * Id of the last post kept by parseData. It is 0 when none was kept or after getDataTask
     * resets it.
     */
    public int mPostId = 0;
    @ViewById
    View mLoadingView;
    @ViewById
    NoDataView mNoDataView;
    @ViewById
    GuideLoginView mGuideLoginView;
    /**
     * Used by setEmptyView to decide whether the attention feed shows the login prompt.
     */
    @Bean
    UserUtility mUserUtility;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sns_list, null);
    }

    @AfterViews
    public void initView() {
        // Arguments must be present, and a missing type defaults to recommend. Every later method
        // that branches on mSNSType relies on this value.
        mSNSType  = getArguments().getInt(EXTRA_SNS_TYPE,TYPE_SNS_RECOMMEND);
        CommonUtility.DebugLog.e("mark","SNSListFragment------------------------->mSNSType:"+mSNSType);
        super.initData();
        mNoDataView.setEmptyImage(R.drawable.icon_sns_no_data);
        mNoDataView.setEmptyText("还没任何动态哦～");
        mGuideLoginView.setTextDesc("登录后查看我的关注");
        mGuideLoginView.setBtnLoginText("登录");
        getDataTask();
    }


    @Override
    public String initUrl() {
        // Unknown feed types fall back to the recommend path.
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

    private void getDataTask() {
        // The loading view stays visible until onSuccess or onFail for request_5 hides it.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // A reload clears the cursor and drops any leftover postId so the request starts from the newest posts.
        mPostId = 0;
        if (mParams != null) {
            mParams.remove("postId");
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // With caching on, the params are flagged and registered through
        // NetUtility.addCacheFromMap before the request is sent.
        if (isCache) {
            mParams.isCache(true);
            NetUtility.addCacheFromMap(mParams, activity);
        }
        // The page resets to 0 before getData, and onRefresh is called after it.
        mCurrentPage = 0;
        getData();
        onRefresh();
    }

    @Override
    public TRecyclerAdapter initAdapter() {
        return new SNSRecycleAdapter(activity,mSNSType);
    }

    @Override
    public View initHeaderView() {
        return mSNSType == TYPE_SNS_FIND ? SNSFindHeaderView_.build(getContext()) : super.initHeaderView();
    }

    @Override
    public List<SNSEntity> parseData(JSONObject json) {
        List<SNSEntity> snsEntities = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                json.optJSONArray(mRespKey), SNSEntity.class);
        List<SNSEntity> list = new ArrayList<>();
        //只保留类型不大于7的动态
        if (snsEntities != null && snsEntities.size() > 0) {
            for (SNSEntity snsEntity : snsEntities) {
                if (snsEntity.getType() <= 7) {
                    list.add(snsEntity);
                }
            }
            // Example: ids 101, 102 and 103 with types 3, 9 and 5 keep 101 and 103, so mPostId is
            // 103. A page where every post is dropped gives 0, while a null or empty array leaves
            // mPostId as it was.
            mPostId = list.size() > 0 ? list.get(list.size() - 1).getId() : 0;
        }
        return list;
    }

    @Override
    public void onSuccess(EventTypeRequest response) {
        super.onSuccess(response);
        // Only request_5 responses are handled here. A non-zero cursor goes into mParams so the
        // next request carries it as postId, and then the visible view is chosen.
        if (response.getTag() == R.id.request_5) {
            mLoadingView.setVisibility(View.GONE);
            if (mPostId != 0) {
                mParams.put("postId", mPostId);
            }
            setEmptyView();
        }
    }

    @Override
    public void onFail(EventTypeRequest eventType) {
        super.onFail(eventType);
        if (eventType.getTag() == R.id.request_5) {
            // On failure the cursor is left alone, but the loading view is still hidden and the
            // empty or login view is chosen.
            mLoadingView.setVisibility(View.GONE);
            setEmptyView();
        }
    }

    private void setEmptyView() {
        // Example: the attention feed while logged out shows only the login prompt, even with
        // posts loaded. Otherwise an empty mDataSource shows the no-data view and a non-empty one
        // shows the list container.
        if (mSNSType == TYPE_SNS_ATTEND && !mUserUtility.isLogin()) {
            mGuideLoginView.setVisibility(View.VISIBLE);
            mLayoutContainer.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.GONE);
        } else {
            mGuideLoginView.setVisibility(View.GONE);
            if (mDataSource.isEmpty()) {
                mLayoutContainer.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
            } else {
                mLayoutContainer.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    @Override
    public void onListViewItemClick(SNSEntity snsEntity) {
        // The click report is saved only for the patient client; the detail screen opens with the
        // tapped post in every case.
        if (isPatientClient) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10019",
                    "1004",
                    180,
                    CommonUtility.formatString(snsEntity.getId()),
                    CommonUtility.formatString(snsEntity.getUserId())));
        }
        SNSDetailActivity_.intent(activity).mSNS(snsEntity).start();
    }

    //同步好友状态
    public void onEventMainThread(SocialAttentionStatusEvent event) {
        // Outside the attention feed, every loaded post by the affected user takes the new follow
        // status, and the whole adapter is redrawn.
        if (mSNSType != TYPE_SNS_ATTEND) {
            for (SNSEntity snsEntity : mDataSource) {
                if (snsEntity.getUserId() == event.passiveId) {
                    snsEntity.setIsFollow(event.status);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Any status other than -1 reloads through getDataTask. That resets to page 0 and
            // clears mPostId, so no cursor stays in the params.
            boolean isAttend = event.status != -1;
            if (isAttend) {
                getDataTask();
            } else {
                // In the attention feed, a status of -1 drops all loaded posts by that user
                // without a request.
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
        // A publish reloads from the newest posts. Delete, comment and praise all patch the loaded
        // list through updateSNSData and then notify the adapter.
        if (event.isSNSPublish()) {
            getDataTask();
        } else if (event.isSNSDelete()) {
            updateSNSData(mDataSource, event);
            notifyAdapterDataChange();
        }else if (event.isSNSMessage()||event.isSNSPraise()) {
            updateSNSData(mDataSource, event);
            notifyAdapterDataChange();
        }
    }

    /**
     * Finds the first loaded post with the event post's id and applies one change: the comment
     * count, a removal, or the praise flag and count. It returns at once on an empty list;
     * otherwise the event must carry a non-null post.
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
                    // Breaking right after the removal keeps the iterator from advancing over the
                    // changed list. An id that is not found changes nothing.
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
