/*
 * Pull-to-refresh list of patients' comments on one doctor, built on
 * BasePullRefreshListViewActivity. The base class takes its URL, params, adapter and page size
 * from the overrides here, and the doctor id from the intent goes into the request path.
 */
package com.alnedex.pd.doctor;

import android.graphics.Color;
import android.os.Bundle;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.R;
import com.alnedex.pd.doctor.adapter.DoctorCommentAdapter;
import com.alnedex.pd.entity.DoctorComment;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * @className DoctorCommentListActivity
 * @description 医生的糖友评价列表
 */
@EActivity
public class DoctorCommentListActivity extends BasePullRefreshListViewActivity<DoctorComment> {
    @Extra
    long	mDoctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_pull_listview);
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("糖友评价");
        mPullRefreshListView.getRefreshableView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        // Attaches a path template with a {userId} placeholder for reporting, while the actual
        // request uses the filled-in path from initUrl.
        NetUtility.addReportUrl(params, "/comments/public/patients/doctors/{userId}");
        return params;
    }

    @Override
    public String initUrl() {
        return String.format("/weitang/comments/public/patients/doctors/%s", mDoctorId);
    }

    @Override
    public TAdapter<DoctorComment> initAdapter() {
        return new DoctorCommentAdapter(activity);
    }

    @Override
    public void onListViewItemClick(DoctorComment object) {

    }

    @Override
    public int initPageSize() {
        // Each page requests 20 comments.
        return 20;
    }
}
