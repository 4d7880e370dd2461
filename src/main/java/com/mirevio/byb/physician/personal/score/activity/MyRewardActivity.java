/*
 * Shows the doctor's points history as a pull-to-refresh list. The base list activity requests the
 * path from initUrl with the parameters from initParams, fills a ScoreRecordAdapter with
 * ScoreRecord items, and passes each tapped item to onListViewItemClick.
 */
package com.mirevio.byb.physician.personal.score.activity;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.score.adapter.ScoreRecordAdapter;
import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.entity.ScoreRecord;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Description: 我的奖励
 */
@EActivity(R.layout.activity_my_reward)
public class MyRewardActivity extends BasePullRefreshListViewActivity<ScoreRecord> {
    @Extra
    boolean isBackHome;

    @AfterViews
    public void initView() {
        super.initData();
        initActionBar();
        // This runs after initActionBar so that the action bar is set up before its title is set.
        mActionBar.setNavTitle("积分明细");
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONGetMap();
    }

    @Override
    public void onListViewItemClick(ScoreRecord object) {
        // The whole record is passed as an extra, so ScoreRecordDetailActivity takes its
        // mScoreRecord branch and renders it without a network request.
        ScoreRecordDetailActivity_.intent(activity).mScoreRecord(object).start();
    }

    @Override
    public String initUrl() {
        return "/weitang/credits/doctors/fetch_history_records";
    }

    @Override
    public TAdapter<ScoreRecord> initAdapter() {
        return new ScoreRecordAdapter(activity);
    }

    @Override
    public boolean isHideFooterView() {
        return true;
    }
}
