/*
 * Shows a patient's blood sugar line chart. The patient and management goal arrive as intent
 * extras, the base data setup runs once views are bound, and the chart fragment receives both
 * values as arguments.
 */
package com.mirevio.byb.physician.patient.activity.chart;

import android.support.v4.app.Fragment;

import com.mirevio.byb.physician.patient.fragment.BloodSugarChartLineFragment_;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.bloodsugar.activity.BaseChartActivity;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class PatientBloodSugarLineChartActivity extends BaseChartActivity {
    @Extra
    public Patient mPatient;//患者详细资料
    private int mType;//血糖图表类型
    @Extra
    ManageGoalEntity manageGoalEntity;

    @AfterViews
    void initView() {
        super.initData();
    }


    @Override
    public Fragment initChartFragment() {
        // The patient key is a literal string and has to match the argument name the chart
        // fragment reads.
        return BloodSugarChartLineFragment_.builder().arg("mPatient", mPatient).arg(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, manageGoalEntity).build();
    }
}
