/*
 * Shows the current patient's medication reminders in a list and lets the user open the plan
 * editor to add one. The layout is set in onCreate, and initData runs once the annotated views are
 * bound: it builds the adapter, loads the reminders and wires the add button. The list is reloaded
 * only through onEvent, not in onResume. Screen views and clicks are logged through the app
 * report.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.adapter.DrugRemindAdapter;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 用药提醒
 */
@EActivity
public class DrugRemindActivity extends PDBaseActivity {
    @ViewById
    RecyclerView mRecyclerView;
    @Bean
    WAlarmUtility mAlarmUtility;
    @ViewById
    EffectColorRelativeLayout mEffectRelAddManagement;
    @ViewById
    TextView mTextPlanType;
    DrugRemindAdapter mDrugRemindAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated view fields are bound only after this layout is set, so initData must not
        // run before it.
        setContentView(R.layout.activity_drug_remind);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10150", "1000", 88));
    }

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("用药提醒");
        mTextPlanType.setText("添加用药方案");
        mDrugRemindAdapter = new DrugRemindAdapter(activity, mPatient);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mDrugRemindAdapter);
        getData();
        mEffectRelAddManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDrugPlanActivity_.intent(activity).start();
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10148", "1001", 375));
            }
        });
    }

    public void getData() {
        // The list is reloaded as a whole each time, so repeated calls replace the data rather
        // than add to it.
        List<Rmd> rmdList = mAlarmUtility.getDrugPlanRmdExceptPump(mPatient);
        mDrugRemindAdapter.updateData(rmdList);
    }

    /**
     * Only drug and insulin reminder events reload the list; events with any other tag are
     * ignored.
     */
    public void onEvent(EventTypeRemind eventTypeRemind) {
        if (eventTypeRemind.getTag() == RecordType.DRUG.intVal() || eventTypeRemind.getTag() == RecordType.INSULIN.intVal()) {
            getData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the left navigation button is handled here. When isBackHome is set, the main
            // page is opened before this screen finishes.
            case R.id.ll_nav_left: {
                CommonUtility.UIUtility.hideKeyboard(activity);
                if (isBackHome) {
                    mApplication.forwardMainPage(activity);
                }
                finish();
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10150", "1001", 363));
                break;
            }
        }
    }
}
