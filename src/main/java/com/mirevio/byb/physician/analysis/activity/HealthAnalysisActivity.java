/*
 * Fills the health analysis screen with four pages: blood sugar report, dynamic glucose, risk
 * assessment and more analysis. It also adds navigation to the blood sugar charts. The second page
 * is a guide while the DynamicGlucoseReportGuide preference is true, and openDynamicGlucoseReport
 * swaps that slot for the real report.
 */
package com.mirevio.byb.physician.analysis.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.analysis.fragment.AnalysisMoreFragment_;
import com.mirevio.byb.physician.analysis.fragment.RiskAssessmentFragment_;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivity_;
import com.mirevio.byb.physician.patient.fragment.BloodSugarReportFragment_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.analysis.activity.PDHealthAnalysisActivity;
import com.alnedex.pd.analysis.fragment.BaseDynamicGlucoseReportFragment_;
import com.alnedex.pd.analysis.fragment.DynamicGlucoseReportGuideFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class HealthAnalysisActivity extends PDHealthAnalysisActivity {

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BloodSugarReportFragment_.builder().build());
        // The preference defaults to true, so a missing value counts as a first open and the guide
        // is shown.
        boolean isFirstOpen = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "DynamicGlucoseReportGuide", true);
        if (isFirstOpen) {
            fragments.add(DynamicGlucoseReportGuideFragment_.builder().build());
        } else {
            fragments.add(BaseDynamicGlucoseReportFragment_.builder().build());
        }
        fragments.add(RiskAssessmentFragment_.builder().build());
        fragments.add(AnalysisMoreFragment_.builder().build());
        return fragments;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The right navigation button opens the charts at index 0, carrying the patient and goal
        // entity held by the base activity.
        if (id == R.id.ll_nav_right) {
            BloodSugarChartMainActivity_.intent(activity).mIndex(0).mPatient(mPatient).mManageGoalEntity(mManageGoalEntity).start();
        }
    }

    @Override
    public void openDynamicGlucoseReport() {
        super.openDynamicGlucoseReport();
        // Index 1 is the dynamic glucose slot built in getFragments, so reordering that list would
        // make this replace a different page.
        mTabLayout.replaceFragment(1, BaseDynamicGlucoseReportFragment_.builder().build());
    }
}
