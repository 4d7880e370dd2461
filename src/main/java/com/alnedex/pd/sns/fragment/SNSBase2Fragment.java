/*
 * Base for list-view post feeds. It shows a progress spinner in place of the list until a
 * request_5 response arrives, and it keeps only posts whose type is at most 7. The id of the last
 * kept post becomes a postId request parameter for the next page. Each request_5 response on page
 * 0, success or failure, posts EventTypeRefreshComplete on the default EventBus. Subclasses supply
 * the URL, the adapter and pullToRefresh.
 */
package com.alnedex.pd.sns.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.scrollablelayout.ScrollableHelper;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.event.EventTypeRefreshComplete;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class SNSBase2Fragment extends BasePullRefreshListViewFragment<SNSEntity> implements ScrollableHelper.ScrollableContainer {

    public int mSNSType;
    ViewGroup mLayoutErrorContainer;
    public static final String EXTRA_SNS_TYPE = "EXTRA_SNS_TYPE";
    public static final int TYPE_SNS_RECOMMEND = 0;
    public static final int TYPE_SNS_ATTEND = 1;
    public static final int TYPE_SNS_FIND = 2;
    /**
     * Id of the last post kept by parseData, or 0 when none was kept. onSuccess copies a non-zero
     * value into mParams as postId.
     */
    public int mPostId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; a missing type falls back to
        // recommend.
        mSNSType = getArguments().getInt(EXTRA_SNS_TYPE, TYPE_SNS_RECOMMEND);
        View view = inflater.inflate(R.layout.view_common_pull_listview, null);
        mLayoutErrorContainer = (ViewGroup) view.findViewById(R.id.mLayoutErrorContainer);
        // When the layout has the error container, the list is hidden and a 23dp square spinner is
        // centred 40dp below the container's top. hideMonkeyRunningView undoes this.
        if (mLayoutErrorContainer != null) {
            View progressbar = inflater.inflate(R.layout.view_progress_bar, null);
            int width = getResources().getDimensionPixelSize(R.dimen.size_dp_23);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_40);
            view.findViewById(R.id.base_pullListView).setVisibility(View.GONE);
            mLayoutErrorContainer.addView(progressbar, layoutParams);
            mLayoutErrorContainer.setVisibility(View.VISIBLE);
        }
        return view;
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
            // Example: types 3, 9 and 5 with ids 101, 102 and 103 keep 101 and 103, so mPostId
            // becomes 103. If every post is dropped it becomes 0, and an empty or missing array
            // leaves it unchanged.
            mPostId = list.size() > 0 ? list.get(list.size() - 1).getId() : 0;
        }
        return list;
    }

    @Override
    public void onSuccess(EventTypeRequest response) {
        super.onSuccess(response);
        // Only request_5 responses touch the spinner, the refresh signal and the cursor. A zero
        // mPostId leaves any earlier postId in mParams.
        if (response.getTag() == R.id.request_5) {
            hideMonkeyRunningView();
            if (mCurrentPage == 0) {
                EventBus.getDefault().post(new EventTypeRefreshComplete());
            }
            if (mPostId != 0) {
                mParams.put("postId", mPostId);
            }
        }
    }

    @Override
    public void onFail(EventTypeRequest eventType) {
        super.onFail(eventType);
        // A failure still removes the spinner and ends a page-0 refresh, but leaves postId as it
        // was.
        if (eventType.getTag() == R.id.request_5) {
            hideMonkeyRunningView();
            if (mCurrentPage == 0) {
                EventBus.getDefault().post(new EventTypeRefreshComplete());
            }
        }
    }

    public void hideMonkeyRunningView() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setVisibility(View.VISIBLE);
        }
        if (mLayoutErrorContainer != null) {
            mLayoutErrorContainer.removeAllViews();
            mLayoutErrorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(activity);
    }

    @Override
    public boolean isNeedPageParams() {
        // Only the recommend feed asks the base class for page parameters.
        return mSNSType == TYPE_SNS_RECOMMEND ? true : false;
    }

    @Override
    public boolean isAutoLoading() {
        return false;
    }

    public abstract void pullToRefresh();
}
