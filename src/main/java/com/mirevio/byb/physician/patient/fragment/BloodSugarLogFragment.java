package com.mirevio.byb.physician.patient.fragment;

import com.alnedex.pd.bloodsugar.fragment.BaseBloodSugarLogFragment;

import org.androidannotations.annotations.EFragment;

/**
 * The patient's record log tabs in PatientChartActivity (which nothing starts); all of it is the
 * pd base's.
 */
@EFragment
public class BloodSugarLogFragment extends BaseBloodSugarLogFragment {
}
