/*
 * Inflates the analysis layout, binds the pager and its indicator, then calls initData. By default
 * initData only calls setViewPagerFragment, an empty hook that subclasses override to fill the
 * pager.
 */
package com.alnedex.pd.bloodsugar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.widget.viewpager.CirclePageIndicator;
import com.alnedex.pd.R;
import com.alnedex.pd.fragment.PDBaseFragment;

/**
 * 血糖分析: pages of the patient's charts in mViewPager, with mIndicator showing the page. The
 * subclass fills the pager in setViewPagerFragment.
 */
public class BaseBloodSugarAnalyseFragment extends PDBaseFragment {
    public ViewPager mViewPager;
    public CirclePageIndicator mIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_blood_sugar_analyse, null);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.mIndicator);
        // initData runs before the view is returned, so overrides can use mViewPager and
        // mIndicator but getView() still returns null.
        initData();
        return view;
    }

    public void initData() {
        setViewPagerFragment();
    }

    public void setViewPagerFragment() {
    }
}
