/*
 * Adds nothing to the base risk assessment fragment; @EFragment generates the
 * RiskAssessmentFragment_ class that the analysis pages build.
 */
package com.mirevio.byb.physician.analysis.fragment;

import com.alnedex.pd.analysis.fragment.BaseRiskAssessmentFragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class RiskAssessmentFragment extends BaseRiskAssessmentFragment {
}
