/*
 * Lets the user switch one content area between record views of a patient, one per tab position,
 * and opens the health analysis screen from the right navigation button. onSelect hides every
 * fragment added so far and then adds or shows the one for the chosen position, all in one
 * transaction. Each fragment is built on first selection, kept in its own field and in mFragments,
 * and only shown again afterwards. Most tabs use the same log list fragment, filtered by the
 * RecordType values passed as an argument. The other tabs use their own fragment classes.
 */
package com.mirevio.byb.physician.patient.activity.chart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.analysis.activity.HealthAnalysisActivity_;
import com.mirevio.byb.physician.patient.fragment.BloodSugarLogListFragment_;
import com.mirevio.byb.physician.patient.fragment.BloodSugarRecFragment_;
import com.mirevio.byb.physician.patient.fragment.SportRecFragment_;
import com.mirevio.byb.physician.patient.fragment.WeightHightRecFragment_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.bloodsugar.activity.BaseChartMainActivity;
import com.alnedex.pd.bloodsugar.fragment.BloodSugarLogListFragment;
import com.alnedex.pd.record.utility.RecordType;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;

/**
 * AndroidAnnotations generates a subclass named with a trailing underscore from this class, and
 * that generated class is the one to launch.
 */
@EActivity
public class BloodSugarChartMainActivity extends BaseChartMainActivity {

    //记事录
    private Fragment mAllRecFragment, mBloodSugarRecFragment, mCheckRecFragment, mDoctorRecordRecFragment, mDrugRecFragment, mFoodRecFragment, mSacRecFragment, mSportRecFragment, mWeightHightRecFragment, mBloodPressureFragment;
    /**
     * Holds every fragment added so far, in order of first selection, so hideFragments can hide
     * all of them without checking each field.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The base class handles the click first; the right navigation button then also opens the
        // health analysis screen of the patient shown.
        if (view.getId() == R.id.ll_nav_right) {
            HealthAnalysisActivity_.intent(activity).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).mPatient(mPatient).start();
        }

    }

    /**
     * Queues a hide for each non-null fragment into the caller's transaction and commits nothing
     * itself. Hiding rather than removing keeps each fragment and its loaded data for the next
     * time its tab is shown.
     */
    private void hideFragments(FragmentTransaction transaction) {

        // Skips the loop when CommonUtility reports the list as null.
        if (CommonUtility.Utility.isNull(mFragments)) {
            return;
        }

        for (Fragment fragment : mFragments) {
            if (!CommonUtility.Utility.isNull(fragment))
                transaction.hide(fragment);
        }

    }

    /**
     * Runs the base handling first, then swaps the visible fragment. For example, selecting 3,
     * then 2, then 3 builds the drug list, hides it and builds the food list, then hides the food
     * list and shows the same drug list again. A position outside 0 to 9 only hides everything and
     * leaves the area empty.
     */
    @Override
    public void onSelect(int position) {
        super.onSelect(position);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (position) {
            case 0: {
                if (null == mAllRecFragment) {
                    // Position 0 passes an empty type array, unlike the other list tabs, which
                    // each pass one or two RecordType values.
                    mAllRecFragment = BloodSugarLogListFragment_.builder().arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[0]).arg(BloodSugarLogListFragment.ISLOADING, true).build();
                    transaction.add(R.id.content_layout, mAllRecFragment);
                    mFragments.add(mAllRecFragment);
                } else {
                    // The fragment is already attached to content_layout, so showing it is enough,
                    // and adding it again here would attach a second instance.
                    transaction.show(mAllRecFragment);
                }
            }
            break;
            //血糖
            case 1: {
                if (null == mBloodSugarRecFragment) {
                    // Blood sugar, sport and weight/height use dedicated fragments built without
                    // arguments.
                    mBloodSugarRecFragment = BloodSugarRecFragment_.builder().build();
                    transaction.add(R.id.content_layout, mBloodSugarRecFragment);
                    mFragments.add(mBloodSugarRecFragment);
                } else {
                    transaction.show(mBloodSugarRecFragment);
                }
            }
            break;
            //饮食
            case 2: {
                if (null == mFoodRecFragment) {
                    mFoodRecFragment = BloodSugarLogListFragment_.builder().arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[]{RecordType.MEAL.intVal()}).arg(BloodSugarLogListFragment.ISLOADING, true).build();
                    transaction.add(R.id.content_layout, mFoodRecFragment);
                    mFragments.add(mFoodRecFragment);
                } else {
                    transaction.show(mFoodRecFragment);
                }
            }
            break;
            //用药
            case 3: {
                if (null == mDrugRecFragment) {
                    // Drug and insulin records are combined in one list by passing both int
                    // values.
                    mDrugRecFragment = BloodSugarLogListFragment_.builder().arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[]{RecordType.DRUG.intVal(), RecordType.INSULIN.intVal()}).arg(BloodSugarLogListFragment.ISLOADING, true).build();
                    transaction.add(R.id.content_layout, mDrugRecFragment);
                    mFragments.add(mDrugRecFragment);
                } else {
                    transaction.show(mDrugRecFragment);
                }
            }
            break;
            //运动
            case 4: {
                if (null == mSportRecFragment) {
                    mSportRecFragment = SportRecFragment_.builder().build();
                    transaction.add(R.id.content_layout, mSportRecFragment);
                    mFragments.add(mSportRecFragment);
                } else {
                    transaction.show(mSportRecFragment);
                }
            }
            break;
            //体重/身高
            case 5: {
                if (null == mWeightHightRecFragment) {
                    mWeightHightRecFragment = WeightHightRecFragment_.builder().build();
                    transaction.add(R.id.content_layout, mWeightHightRecFragment);
                    mFragments.add(mWeightHightRecFragment);
                } else {
                    transaction.show(mWeightHightRecFragment);
                }
            }
            break;
            //血压
            case 6: {
                if (null == mBloodPressureFragment) {
                    mBloodPressureFragment = BloodSugarLogListFragment_.builder().arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[]{RecordType.BLDPRESSURE.intVal()}).arg(BloodSugarLogListFragment.ISLOADING, true).build();
                    transaction.add(R.id.content_layout, mBloodPressureFragment);
                    mFragments.add(mBloodPressureFragment);
                } else {
                    transaction.show(mBloodPressureFragment);
                }
            }
            break;
            //糖化血红蛋白
            case 7: {
                if (null == mSacRecFragment) {
                    mSacRecFragment = BloodSugarLogListFragment_.builder().arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[]{RecordType.HBA.intVal()}).arg(BloodSugarLogListFragment.ISLOADING, true).build();
                    transaction.add(R.id.content_layout, mSacRecFragment);
                    mFragments.add(mSacRecFragment);
                } else {
                    transaction.show(mSacRecFragment);
                }
            }
            break;
            //检验检查
            case 8: {
                if (null == mCheckRecFragment) {
                    mCheckRecFragment = BloodSugarLogListFragment_.builder().arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[]{RecordType.EXAM.intVal()}).arg(BloodSugarLogListFragment.ISLOADING, true).build();
                    transaction.add(R.id.content_layout, mCheckRecFragment);
                    mFragments.add(mCheckRecFragment);
                } else {
                    transaction.show(mCheckRecFragment);
                }
            }
            break;
            //其他
            case 9: {
                if (null == mDoctorRecordRecFragment) {
                    mDoctorRecordRecFragment = BloodSugarLogListFragment_.builder().arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[]{RecordType.DOCTOR_RECORD.intVal()}).arg(BloodSugarLogListFragment.ISLOADING, true).build();
                    transaction.add(R.id.content_layout, mDoctorRecordRecFragment);
                    mFragments.add(mDoctorRecordRecFragment);
                } else {
                    transaction.show(mDoctorRecordRecFragment);
                }
            }
            break;
        }

        // Commits even after the activity state has been saved, so no IllegalStateException is
        // thrown, but this hide/show may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
