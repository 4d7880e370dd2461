/*
 * Shows a patient's blood sugar data in one content area that switches among a chart fragment, an
 * analysis fragment and a log fragment, picked by three radio buttons. Each fragment is built on
 * first selection, added to the container and recorded in mFragments. Later switches hide every
 * recorded fragment and show the chosen one in a single transaction. initData must run first
 * because it sets mFragmentManager, which the click handlers and forward2Log use.
 */
package com.mirevio.byb.physician.patient.activity.chart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.fragment.BloodSugarAnalyseFragment_;
import com.mirevio.byb.physician.patient.fragment.BloodSugarChartMainFragment;
import com.mirevio.byb.physician.patient.fragment.BloodSugarChartMainFragment_;
import com.mirevio.byb.physician.patient.fragment.BloodSugarLogFragment;
import com.mirevio.byb.physician.patient.fragment.BloodSugarLogFragment_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.bloodsugar.activity.BaseChartMainActivity;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EActivity
public class PatientChartActivity extends BaseChartMainActivity {

  @ViewById
  RadioButton mRadioLog, mRadioAnalyse, mRadioPie;
  /**
   * Each stays null until first built; null is what marks a fragment as not yet added.
   */
  private Fragment mBloodSugarAnalyseFragment, mBloodSugarLogFragment, mBloodSugarChartMainFragment;
  /**
   * Every fragment added so far, so hideFragments can hide them all before a switch.
   */
  private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
  /**
   * Set true by forward2Log and reset to false by each radio click.
   */
  private boolean isForwardByAnalyse;

  @AfterViews
  public void initData() {
    // mPatient must already be set here, since this id and every fragment's patient argument come
    // from it.
    mPatientId = mPatient.getUserIdStrForDoctor();
    ((TextView) this.findViewById(R.id.text_nav_right)).setText("");
    // The right nav slot is shown with empty text; tapping it still opens the day info page.
    this.findViewById(R.id.text_nav_right).setVisibility(View.VISIBLE);
    mFragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    mBloodSugarChartMainFragment = BloodSugarChartMainFragment_.builder().arg(BloodSugarChartMainFragment.EXTRA_PATIENT, mPatient).build();
    transaction.add(R.id.content_layout, mBloodSugarChartMainFragment);
    mFragments.add(mBloodSugarChartMainFragment);
    transaction.commitAllowingStateLoss();

    // Runs radioBtnClick for the pie button, which finds the chart fragment already built, so it
    // is hidden and shown again rather than added twice.
    mRadioPie.performClick();
  }

  @Click({R.id.text_nav_right, R.id.header_layout})
  @Override
  public void onClick(View v) {
    // header_layout has no case below, so its handling comes only from the base class.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.text_nav_right:
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("30010", "1001", 1038, CommonUtility.formatString(mPatient.getUserId())));
        // Today's date goes as a yyyy-MM-dd string together with the patient and the current goal.
        PatientDayInfoActivity.go2Page(activity, DateTime.now().toString("yyyy-MM-dd"), mPatient, mManageGoalEntity);
        break;
    }
  }

  @Click({R.id.mRadioPie, R.id.mRadioAnalyse, R.id.mRadioLog})
  void radioBtnClick(View view) {
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    // Hiding every recorded fragment in the same transaction leaves only the chosen one visible
    // after commit.
    hideFragments(transaction);
    switch (view.getId()) {
      case R.id.mRadioPie:
        if (mBloodSugarChartMainFragment == null) {
          mBloodSugarChartMainFragment = BloodSugarChartMainFragment_.builder().arg(BloodSugarChartMainFragment.EXTRA_PATIENT, mPatient).build();
          transaction.add(R.id.content_layout, mBloodSugarChartMainFragment);
          mFragments.add(mBloodSugarChartMainFragment);
        } else
          transaction.show(mBloodSugarChartMainFragment);
        break;
      case R.id.mRadioAnalyse:
        if (mBloodSugarAnalyseFragment == null) {
          // The goal is copied into the arguments now, so later goal updates from onEvent do not
          // reach this fragment.
          mBloodSugarAnalyseFragment = BloodSugarAnalyseFragment_.builder()
              .arg(BloodSugarChartMainFragment.EXTRA_PATIENT, mPatient).arg(BloodSugarChartMainFragment.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity)
              .build();
          transaction.add(R.id.content_layout, mBloodSugarAnalyseFragment);
          mFragments.add(mBloodSugarAnalyseFragment);
        } else
          transaction.show(mBloodSugarAnalyseFragment);
        break;
      case R.id.mRadioLog:
        if (mBloodSugarLogFragment == null) {
          mBloodSugarLogFragment = BloodSugarLogFragment_.builder()
              .arg(BloodSugarChartMainFragment.EXTRA_PATIENT, mPatient).arg(BloodSugarChartMainFragment.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity)
              .build();
          transaction.add(R.id.content_layout, mBloodSugarLogFragment);
          mFragments.add(mBloodSugarLogFragment);
        } else
          transaction.show(mBloodSugarLogFragment);
        break;
    }
    // Commits even after state has been saved, accepting that this switch may be lost if the
    // activity is restored.
    transaction.commitAllowingStateLoss();
    isForwardByAnalyse = false;
  }

  private void hideFragments(FragmentTransaction transaction) {
    // A null list or null entries are skipped.
    if (!Utility.isNull(mFragments)) {
      for (Fragment fragment : mFragments) {
        if (!Utility.isNull(fragment)) {
          transaction.hide(fragment);
        }
      }
    }
  }

  public void forward2Log(int id) {

    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    hideFragments(transaction);
    // An already built log fragment is moved to the requested tab directly and then shown.
    if (!Utility.isNull(mBloodSugarLogFragment)) {
      ((BloodSugarLogFragment) mBloodSugarLogFragment).setCurrentPosition(id);
      transaction.show(mBloodSugarLogFragment);
    } else {
      // The new log fragment reads its starting tab from this extra when its view is made.
      getIntent().putExtra("mLogFragmentId", id);
      mBloodSugarLogFragment = BloodSugarLogFragment_.builder().arg(BloodSugarChartMainFragment.EXTRA_PATIENT, mPatient)
          .arg(BloodSugarChartMainFragment.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).build();
      transaction.add(R.id.content_layout, mBloodSugarLogFragment);
      mFragments.add(mBloodSugarLogFragment);
    }
    transaction.commitAllowingStateLoss();
    // setChecked only marks the button and does not fire radioBtnClick, so the transaction above
    // is the only switch and the flag below stays true.
    mRadioLog.setChecked(true);
    isForwardByAnalyse = true;
  }

  public void onEvent(EventTypeUpdatePatientInfo eventTypeUpdatePatientInfo) {
    // Only a non-null goal replaces the stored one; fragments already built keep the goal they
    // were given.
    if (eventTypeUpdatePatientInfo.mManageGoalEntity != null)
      mManageGoalEntity = eventTypeUpdatePatientInfo.mManageGoalEntity;
  }

}
