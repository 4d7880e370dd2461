/*
 * Lists a patient's past blood sugar targets in a pull-to-refresh list. The overrides give the
 * base list activity its request URL, the patient id parameter, the adapter, a page size of 20 and
 * the response key "itemList". Tapping an item does nothing.
 */
package com.mirevio.byb.physician.bloodsugartarget.activity;

import android.graphics.Color;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.bloodsugartarget.adapter.HistoryBloodSugarTargetAdapter;
import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.patient.entity.BloodSugarTarget;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_history_bloodsugar_target)
public class HistoryBloodSugarTargetActivity extends BasePullRefreshListViewActivity<BloodSugarTarget> {

    /**
     * Patient whose history is listed, set by the history action of BloodSugarTargetActivity.
     */
    @Extra
    public String mPatientId;

    @Override
    @AfterViews
    public void initData() {
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("历史血糖目标");
        mPullRefreshListView.getRefreshableView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public Params initParams() {
        // Uses the cache-enabled GET map, and userId selects the patient.
        Params params = NetUtility.getJSONCacheGetMap(activity);
        params.put("userId", mPatientId);
        return params;
    }

    @Override
    public String initUrl() {
        return "/weitang/bloodsugar/doctors/patients/history_records";
    }

    @Override
    public TAdapter<BloodSugarTarget> initAdapter() {
        return new HistoryBloodSugarTargetAdapter(activity);
    }

    /**
     * Left empty, so items are display-only.
     */
    @Override
    public void onListViewItemClick(BloodSugarTarget item) {

    }

    @Override
    public int initPageSize() {
        return 20;
    }

    @Override
    public String initRespKey() {
        // Key in the response under which the list of history records is read.
        return "itemList";
    }

}
