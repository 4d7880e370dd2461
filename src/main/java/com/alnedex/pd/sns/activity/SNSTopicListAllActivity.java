/*
 * Lists every topic from the all-topics endpoint in a pull-refresh list, with no passed arguments,
 * and opens the tapped topic in SNSTopicActivity with the whole SNSTopic object. Each resume
 * reports a page view under the same page id as the per-topic list, and patient clients also
 * report the opened topic's id.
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class SNSTopicListAllActivity extends BasePullRefreshRecyclerViewActivity<SNSTopic> {

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("话题列表");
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
        return "/weitang/bbs/topic/all";
    }

    @Override
    public TRecyclerAdapter<SNSTopic> initAdapter() {
        return new SNSTopicListAdapter(activity);
    }

    @Override
    public void onListViewItemClick(SNSTopic entity) {
        // The report is saved only after the new screen has been started, and only in a patient
        // client.
        SNSTopicActivity_.intent(activity).mSNSTopic(entity).start();
        if (isPatientClient) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10102", "1001", 284, CommonUtility.formatString(entity.getId())));
        }
    }
}
