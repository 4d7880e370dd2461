/*
 * Hosts a BloodSugarReportFragment and passes it the patient and manage-goal entity held by
 * PDBaseActivity.
 */
package com.mirevio.byb.physician.patient.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.fragment.BloodSugarReportFragment;
import com.mirevio.byb.physician.patient.fragment.BloodSugarReportFragment_;
import com.alnedex.pd.activity.PDBaseActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class RcdReportActivity extends PDBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_fragment);
        BloodSugarReportFragment fragment_ = BloodSugarReportFragment_.builder()
                .arg("mPatient", mPatient)
                .arg(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity)
                .build();
        // After recreation the fragment manager restores the fragment it already holds, so the
        // newly built one is dropped instead of adding a second copy.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(R.id.mRootView, fragment_);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
