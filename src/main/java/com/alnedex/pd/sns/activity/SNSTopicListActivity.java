/*
 * Lists the topics under one topic id in a pull-refresh list and opens the chosen topic. Topics
 * passed in by the caller are put into mDataSource before initData, so they appear at once, and
 * the list is fetched from a path that carries mBBSTopicId. Each resume reports a page view, and
 * patient clients also report which topic was opened.
 */
package com.alnedex.pd.sns.activity;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.sns.adapter.SNSTopicListAdapter;
import com.alnedex.pd.sns.entity.SNSTopic;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class SNSTopicListActivity extends BasePullRefreshRecyclerViewActivity<SNSTopic> {

    @Extra
    String                   mBBSTopicId;
    @Extra
    ArrayList<SNSTopic>      mSNSTopics;

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("话题列表");
        // A null or empty extra adds nothing, and the list then fills only from the fetch.
        if (mSNSTopics != null && mSNSTopics.size() > 0) {
            mDataSource.addAll(mSNSTopics);
        }
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10102", "1000", 88));
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(this);
    }

    @Override
    public String initUrl() {
        return String.format("/weitang/bbs/topic/list/%s", mBBSTopicId);
    }

    @Override
    public TRecyclerAdapter<SNSTopic> initAdapter() {
        return new SNSTopicListAdapter(activity);
    }

    @Override
    public void onListViewItemClick(SNSTopic entity) {
        // The whole SNSTopic is passed, so the topic screen can fill its title, header and banner
        // from it before its own detail reply arrives.
        SNSTopicActivity_.intent(activity).mSNSTopic(entity).start();
        if (isPatientClient) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10102", "1001", 284, CommonUtility.formatString(entity.getId())));
        }
    }
}
