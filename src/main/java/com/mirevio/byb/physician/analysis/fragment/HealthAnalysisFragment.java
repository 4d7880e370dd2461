/*
 * Provides the same four analysis pages in fragment form, except that the second page is always
 * the dynamic glucose report and never the first-open guide. Its right navigation button opens the
 * blood sugar charts at index 0 with the patient and goal entity.
 */
package com.mirevio.byb.physician.analysis.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivity_;
import com.mirevio.byb.physician.patient.fragment.BloodSugarReportFragment_;
import com.alnedex.pd.analysis.fragment.BaseDynamicGlucoseReportFragment_;
import com.alnedex.pd.analysis.fragment.PDHealthAnalysisFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class HealthAnalysisFragment extends PDHealthAnalysisFragment {
    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BloodSugarReportFragment_.builder().build());
        fragments.add(BaseDynamicGlucoseReportFragment_.builder().build());
        fragments.add(RiskAssessmentFragment_.builder().build());
        fragments.add(AnalysisMoreFragment_.builder().build());
        return fragments;
    }


    @Override
    public void onClick(View view) {
        // The base click handling runs first; the chart is opened only for ll_nav_right.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_nav_right) {
            BloodSugarChartMainActivity_.intent(activity).mIndex(0).mPatient(mPatient).mManageGoalEntity(mManageGoalEntity).start();
        }
    }
}
