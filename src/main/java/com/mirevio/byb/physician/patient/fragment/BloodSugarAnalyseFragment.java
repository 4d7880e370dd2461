/*
 * Builds the blood-sugar analysis pager. After the base class's own setup, it creates five
 * chart-line pages and binds them to the inherited view pager and indicator. Every page gets the
 * same patient and management-goal entity. Each page gets its own record type and calculation
 * flag.
 */
package com.mirevio.byb.physician.patient.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.bloodsugar.fragment.BaseBloodSugarAnalyseFragment;
import com.alnedex.pd.record.utility.RecordType;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * 血糖分析
 *
 */
@EFragment
public class BloodSugarAnalyseFragment extends BaseBloodSugarAnalyseFragment {

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setViewPagerFragment() {
        super.setViewPagerFragment();

        List<Fragment> fragments = new ArrayList<>();

        // Each page gets its record type under "RECORDTYPE" and its flag under "ISCAL".
        // BloodSugarChartLineFragment reads these keys in initData and passes them to its chart
        // view.
        fragments.add(BloodSugarChartLineFragment_.builder().arg("mPatient", mPatient).arg(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).arg("RECORDTYPE", RecordType.BLOOD.intVal()).arg("ISCAL", false).build());
        fragments.add(BloodSugarChartLineFragment_.builder().arg("mPatient", mPatient).arg(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).arg("RECORDTYPE", RecordType.PEDOMETER.intVal()).arg("ISCAL", false).build());
        // The two MEAL pages differ only in the flag: true here, false on the next page. The same
        // meal records are therefore charted in two modes.
        fragments.add(BloodSugarChartLineFragment_.builder().arg("mPatient", mPatient).arg(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).arg("RECORDTYPE", RecordType.MEAL.intVal()).arg("ISCAL", true).build());
        fragments.add(BloodSugarChartLineFragment_.builder().arg("mPatient", mPatient).arg(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).arg("RECORDTYPE", RecordType.MEAL.intVal()).arg("ISCAL", false).build());
        fragments.add(BloodSugarChartLineFragment_.builder().arg("mPatient", mPatient).arg(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).arg("RECORDTYPE", RecordType.WH.intVal()).arg("ISCAL", false).build());

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // The limit equals the page count (five), so pages the pager has created are kept rather
        // than torn down when the user swipes away.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0, the blood record chart, is selected first. The indicator is attached last, once
        // the adapter already holds all five pages.
        mViewPager.setCurrentItem(0);
        mIndicator.setViewPager(mViewPager);
    }

}
