/*
 * Lists the doctor's service income records with pull-to-refresh on top of
 * BasePullRefreshRecyclerViewActivity. That base class takes its request path, parameters and
 * adapter from the init methods below. A tap on a record opens its service details. It uses the
 * same endpoint as the five-record preview in MyIncomeActivity.
 */
package com.mirevio.byb.physician.personal.score.activity;

import com.mirevio.byb.physician.personal.score.adapter.IncomeAdapter;
import com.mirevio.byb.physician.personal.score.entity.Income;
import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.service.activity.BaseServiceDetailsActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 我的--服务收入
 */
@EActivity
public class MyIncomeRecordActivity extends BasePullRefreshRecyclerViewActivity<Income> {
    @Extra
    boolean isBackHome;

    @AfterViews
    public void initView() {
        // Runs the base class's initData from this @AfterViews method, then sets up the action bar
        // title.
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("服务收入");
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONGetMap();
    }

    @Override
    public void onListViewItemClick(Income entity) {
        // The numeric serviceId is turned into a string, as in MyIncomeActivity.
        BaseServiceDetailsActivity_.intent(activity).mServiceId(CommonUtility.formatString(entity.serviceId)).start();
    }

    @Override
    public String initUrl() {
        return "/weitang/services/doctors/fetch_bills";
    }

    @Override
    public TRecyclerAdapter<Income> initAdapter() {
        return new IncomeAdapter(activity);
    }
}
