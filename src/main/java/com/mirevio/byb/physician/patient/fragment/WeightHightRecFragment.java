/*
 * Shows a two-tab screen inside a tab layout. After views are injected, it reads the starting tab
 * from the host activity's intent and builds two fragments: a chart fragment and a record-list
 * fragment limited to the WH record type. It pairs them by position with the two tag strings and
 * hands both lists to the tab layout, which places the selected fragment in the container view.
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
public class WeightHightRecFragment extends PDBaseFragment {

    @ViewById
    public CommonTabLayout mTabLayout;

    @ViewById
    public View mLayoutContainer;

    /** 当前显示头部栏*/
    public int mIndex = 0;

    private List<CustomTabEntity> mCustomTabEntities = new ArrayList<>();

    /** 标签*/
    protected String[] mTags = new String[]{"体重曲线", "每日记录"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sugar_log, null);
    }

    @AfterViews
    void afterViews(){
        // The extra defaults to 0, so without it the first tab (the chart) is selected.
        mIndex = activity.getIntent().getIntExtra("mLogFragmentId" , 0);
        setViewPagerFragment();
    }

    /**
     * Usable only after view injection; before that, mTabLayout is null.
     */
    public void setCurrentPosition(int position){
        mTabLayout.setCurrentTab(position);
    }

    private void setViewPagerFragment(){
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HWMpChartBarFragment_.builder().build());
        // Position 1 matches mTags[1]; the list gets the type as a one-element array, with the
        // loading flag set.
        fragments.add(BloodSugarLogListFragment_.builder()
                .arg(BloodSugarLogListFragment.RECORD_TYPE_OBJECTS, new Object[]{RecordType.WH.intVal()}).arg(BloodSugarLogListFragment.ISLOADING, true).build());
        // Clearing first keeps repeated calls from appending a second set of tabs.
        mCustomTabEntities.clear();
        for (int i = 0 ; i < mTags.length ; i++){
            mCustomTabEntities.add(new TabEntity(mTags[i]));
        }
        mTabLayout.setTabData(mCustomTabEntities, this, R.id.mLayoutContainer, fragments);
        mTabLayout.setCurrentTab(mIndex);
    }
}
