/*
 * Base fragment for the record log screen, holding a tab layout, a view pager and a child fragment
 * manager, with ten tab labels in mTags. onCreateView finds the views and reads the starting index
 * from the activity's intent. Nothing here fills the pager or the tabs.
 */
package com.alnedex.pd.bloodsugar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.common.widget.tablayout.CommonTabLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.fragment.PDBaseFragment;

import java.util.ArrayList;

/**
 * 血糖记录日志的Fragment
 */
public class BaseBloodSugarLogFragment extends PDBaseFragment {

    public CommonTabLayout mTabLayout;
    public ViewPager mViewPager;
    public PullToRefreshListView mRecordListView;
    /**
     * Not populated by this class.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    public FragmentManager mFragmentManager;
    public int mCurrentPage = 0;
    public int mIndex = 0;
    protected String[] mTags = {"所有", "血糖", "饮食", "打针", "口服药", "运动", "血压", "身高体重", "糖化", "检查单"};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sugar_log, null);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mFragmentManager = getChildFragmentManager();
        mTabLayout = (CommonTabLayout) view.findViewById(R.id.mTabLayout);
        // Without the "mLogFragmentId" extra the index defaults to 0.
        mIndex = activity.getIntent().getIntExtra("mLogFragmentId", 0);
        return view;
    }

    public void setCurrentPosition(int position) {
        // onCreateView must have assigned mTabLayout first.
        mTabLayout.setCurrentTab(position);
    }
}
