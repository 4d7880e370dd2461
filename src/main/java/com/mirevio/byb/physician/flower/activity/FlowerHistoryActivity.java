/*
 * Lists the doctor's full flower history in a pull-to-refresh list by filling in
 * BasePullRefreshListViewActivity's hooks: the params, the URL, the adapter and the row click. The
 * URL is the same history endpoint that FlowerActivity previews. Here, though, no start or limit
 * is added to the params.
 */
package com.mirevio.byb.physician.flower.activity;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.flower.adapter.FlowerHistoryAdapter;
import com.mirevio.byb.physician.flower.entity.Flower;
import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_common_pull_listview)
public class FlowerHistoryActivity extends BasePullRefreshListViewActivity<Flower> {

    @AfterViews
    @Override
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("我的鲜花");
        // The action bar is set up and titled before the base class starts its own list setup.
        super.initData();
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONGetMap();
    }

    @Override
    public String initUrl() {
        return "/weitang/credits/doctors/flower/fetch_history_records";
    }

    @Override
    public TAdapter<Flower> initAdapter() {
        return new FlowerHistoryAdapter(activity);
    }

    @Override
    public void onListViewItemClick(Flower entity) {
        // The row's entity is passed as the Flower extra, so the detail screen renders it without
        // a request.
        FlowerDetailActivity_.intent(activity).mFlower(entity).start();
    }
}
