/*
 * Shows the list of notices that mention the current user, using the shared pull-to-refresh list
 * base: it supplies the notice-list path, cached GET parameters and the notice adapter. Tapping a
 * notice opens the post detail screen for that notice's post.
 */
package com.alnedex.pd.sns.activity;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.sns.adapter.SNSAtNoticeListAdapter;
import com.alnedex.pd.sns.entity.SNSNewMessage;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class SNSAtNoticeListActivity extends BasePullRefreshRecyclerViewActivity<SNSNewMessage> {
    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("@我的");
        // The base list setup is started here by hand, after the action bar has its title.
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10135", "1000", 88));
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(this);
    }

    @Override
    public String initUrl() {
        return "/weitang/bbs/posts/operation/noticeList";
    }

    @Override
    public TRecyclerAdapter<SNSNewMessage> initAdapter() {
        return new SNSAtNoticeListAdapter(activity);
    }

    @Override
    public void onListViewItemClick(SNSNewMessage entity) {
        // Only the post id is passed, so the detail screen has no post object and must fetch the
        // post itself before it loads comments.
        SNSDetailActivity_.intent(activity).mPostsId(entity.getPostsId()).start();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10135", "1001", 180));
    }
}
