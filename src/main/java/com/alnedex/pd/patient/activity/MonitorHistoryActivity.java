/*
 * Shows a patient's past monitoring plans in a pull-to-refresh list. The base class uses initUrl,
 * initParams, initAdapter and initPageSize to load pages of 20 Monitor entries.
 */
package com.alnedex.pd.patient.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Monitor;
import com.alnedex.pd.patient.adapter.MonitorPlanAdapter;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class MonitorHistoryActivity extends BasePullRefreshListViewActivity<Monitor> {

    @Extra
    Patient mPatient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, so the list view exists when the base class sets
        // it up.
        setContentView(R.layout.activity_common_pull_listview);
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("历史方案");
        mPullRefreshListView.getRefreshableView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        // The patient's user id is sent as a Long, so mPatient must be passed as an extra and its
        // id must be numeric.
        params.put("patientUserId", Long.valueOf(mPatient.getUserId()));
        return params;
    }

    @Override
    public String initUrl() {
        return String.format("/weitang/public/patients/fetch_patient_monitor_plans");
    }

    @Override
    public TAdapter<Monitor> initAdapter() {
        return new MonitorPlanAdapter(activity, -1, true, mPatient);
    }

    @Override
    public void onListViewItemClick(Monitor entity) {

    }

    @Override
    public int initPageSize() {
        return 20;
    }
}
