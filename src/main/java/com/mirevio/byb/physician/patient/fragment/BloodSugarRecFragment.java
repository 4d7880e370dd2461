/*
 * Hosts the blood-sugar page as three tabs in one container: the main table, an MP line chart and
 * the daily blood record log. The starting tab comes from the activity's intent. Tab labels and
 * fragments are matched by position.
 */
package com.mirevio.byb.physician.patient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirevio.byb.physician.R;
import com.alnedex.common.widget.tablayout.CommonTabLayout;
import com.alnedex.common.widget.tablayout.entity.TabEntity;
import com.alnedex.common.widget.tablayout.listener.CustomTabEntity;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.record.fragment.MpChartLineFragment_;
import com.alnedex.pd.record.utility.RecordType;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 血糖页
 *
 */

@EFragment
public class BloodSugarRecFragment extends PDBaseFragment {

    @ViewById
    public CommonTabLayout mTabLayout;
    @ViewById
    public View mLayoutContainer;

    private List<CustomTabEntity> mCustomTabEntities = new ArrayList<>();

    /**
     * The index of the tab shown first. It is set from the intent extra "mLogFragmentId" and
     * defaults to 0.
     */
    public int mIndex = 0;

    /**
     * The order must match the fragments list in setViewPagerFragment, because label i names
     * fragment i.
     */
    protected String[] mTags = {"血糖表格", "血糖曲线", "每日记录"};


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout parameters from the container are applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_rec_44, null);
    }

    @AfterViews
    void afterViews() {
        mIndex = activity.getIntent().getIntExtra("mLogFragmentId", 0);
        setViewPagerFragment();
    }

    /**
     * Lets callers switch tabs; positions run from 0 to 2, as in mTags.
     */
    public void setCurrentPosition(int position) {
        mTabLayout.setCurrentTab(position);
    }

    private void setViewPagerFragment() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BloodSugarChartMainFragment_.builder().build());
        fragments.add(MpChartLineFragment_.builder().arg("mPatient", mPatient).arg(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).build());
        // A single-element type array makes the log list use the one-type "type" request path for
        // blood records.
        fragments.add(BloodSugarLogListFragment_.builder().arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[]{RecordType.BLOOD.intVal()}).arg(BloodSugarLogListFragment.ISLOADING, true).build());

        mCustomTabEntities.clear();
        for (int i = 0; i < mTags.length; i++) {
            CustomTabEntity entity = new TabEntity(mTags[i]);
            mCustomTabEntities.add(entity);
        }

        // The tab layout shows the fragment for the selected tab inside mLayoutContainer.
        mTabLayout.setTabData(mCustomTabEntities, this, R.id.mLayoutContainer, fragments);
        mTabLayout.setCurrentTab(mIndex);
    }

}
