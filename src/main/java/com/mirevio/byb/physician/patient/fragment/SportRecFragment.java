/*
 * Hosts two tabs for a patient's activity records: a step-count bar chart and a daily record list
 * limited to exercise and pedometer records. After the views are bound, afterViews reads the
 * starting tab from the hosting activity's intent. setViewPagerFragment then hands the tab titles
 * and fragments to the tab layout, which shows them in mLayoutContainer.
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
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.record.utility.RecordType;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SportRecFragment extends PDBaseFragment {
    @ViewById
    public CommonTabLayout mTabLayout;
    @ViewById
    public View mLayoutContainer;

    private List<CustomTabEntity> mCustomTabEntities = new ArrayList<>();
    /**
     * Tab to open first, taken from the intent extra "mLogFragmentId" with 0 as default; it must
     * be 0 or 1 to match the two tabs.
     */
    public int mIndex = 0;
    /**
     * Titles pair with fragments by position: index 0 is the step chart, index 1 the record list.
     */
    protected String[] mTags = {"步数曲线", "每日记录"};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the container's layout parameters are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_sugar_log, null);
    }

    @AfterViews
    void afterViews() {
        mIndex = activity.getIntent().getIntExtra("mLogFragmentId", 0);
        setViewPagerFragment();
    }

    /**
     * Switches tabs after setup; positions follow the order of mTags.
     */
    public void setCurrentPosition(int currentPosition) {
        mTabLayout.setCurrentTab(currentPosition);
    }

    private void setViewPagerFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(StepsMpChartBarFragment_.builder().build());
        fragmentList.add(BloodSugarLogListFragment_.builder().arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[]{Integer.valueOf(RecordType.EXERCISE.intVal()), Integer.valueOf(RecordType.PEDOMETER.intVal())}).arg(BloodSugarLogListFragment.ISLOADING, true).build());

        // Clearing first keeps a repeated call from doubling the tab titles.
        mCustomTabEntities.clear();
        for (int i = 0; i < mTags.length; i++) {
            mCustomTabEntities.add(new TabEntity(mTags[i]));
        }
        mTabLayout.setTabData(mCustomTabEntities, this, R.id.mLayoutContainer, fragmentList);
        mTabLayout.setCurrentTab(mIndex);
    }
}
