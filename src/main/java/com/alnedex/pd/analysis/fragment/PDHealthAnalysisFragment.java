/*
 * Hosts a four-tab health analysis page and shows a sleep-plan tip when the page becomes visible.
 * initView builds tab i from entry i of the title and icon arrays. It hands those tabs, this
 * fragment, the container id and the list from getFragments to CommonTabLayout, then selects the
 * tab index given in the arguments. Each time the page turns visible, tipSleepPlan shows
 * SleepPlanDialogFragment while the stored TIP_SLEEP_PLAN flag is still true. Either button of
 * that dialog stores false, after which the tip stops appearing.
 */
package com.alnedex.pd.analysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.tablayout.CommonTabLayout;
import com.alnedex.common.widget.tablayout.entity.TabEntity;
import com.alnedex.common.widget.tablayout.listener.CustomTabEntity;
import com.alnedex.pd.R;
import com.alnedex.pd.fragment.PDBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 健康分析页面
 */
@EFragment
public class PDHealthAnalysisFragment extends PDBaseFragment {

    /**
     * Argument key for the tab to select first; when it is absent, initView falls back to index 0.
     */
    public static final String EXTRA_HEALTH_ANALYSIS_INDEX = "EXTRA_HEALTH_ANALYSIS_INDEX";

    /**
     * 首次进入微糖睡眠提示
     */
    public static String TIP_SLEEP_PLAN = "tip_sleep_plan";

    @ViewById
    public CommonTabLayout mTabLayout;

    @ViewById
    public ViewGroup mLayoutContainer;

    public int mIndex;

    /**
     * The title, selected-icon and unselected-icon arrays are parallel by index, so all three must
     * keep the same length of four or the loop in initView goes out of bounds.
     */
    String[] mTabTitle = {"指尖血糖", "动态血糖", "风险评估", "更多"};

    int[] mSelectIcon = {R.drawable.icon_health_analysis_select_a, R.drawable.icon_health_analysis_select_b,
            R.drawable.icon_health_analysis_select_c, R.drawable.icon_health_analysis_select_d};

    int[] mUnSelectIcon = {R.drawable.icon_health_analysis_unselect_a, R.drawable.icon_health_analysis_unselect_b,
            R.drawable.icon_health_analysis_unselect_c, R.drawable.icon_health_analysis_unselect_d};
    private List<CustomTabEntity> mCustomTabEntities = new ArrayList<>();

    private List<Fragment> mFragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_analysis, null);
    }

    @AfterViews
    public void initView() {
        // Requires getArguments() to be set; a missing key gives 0, the first tab.
        mIndex = getArguments().getInt(EXTRA_HEALTH_ANALYSIS_INDEX, 0);
        // Cleared first so that running initView again rebuilds the four tabs instead of appending
        // duplicates.
        mCustomTabEntities.clear();
        for (int i = 0; i < mTabTitle.length; i++) {
            mCustomTabEntities.add(new TabEntity(mTabTitle[i], mSelectIcon[i], mUnSelectIcon[i]));
        }
        mFragments = getFragments();
        mTabLayout.setTabData(mCustomTabEntities, this, R.id.mLayoutContainer, mFragments);
        // Selection happens after setTabData, so the tab data is in place before the index is
        // applied.
        mTabLayout.setCurrentTab(mIndex);
    }

    public List<Fragment> getFragments() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible triggers the check, so the tip can appear on any visit while
        // the flag is still true.
        if (isVisibleToUser) {
            tipSleepPlan();
        }
    }

    /**
     * 首次进入微糖睡眠提示
     */
    private void tipSleepPlan() {
        // The default of true means the dialog shows until SleepPlanDialogFragment stores false
        // under this key.
        if (CommonUtility.SharedPreferencesUtility.getBoolean(activity, TIP_SLEEP_PLAN, true)) {
            // Passes the inherited mPatientId as the "mPatientId" argument, which the dialog reads
            // in afterViews.
            SleepPlanDialogFragment mDialogFragment = SleepPlanDialogFragment_.builder().arg("mPatientId", mPatientId).build();
            mDialogFragment.show(getChildFragmentManager(), "sleepPlan");
        }
    }
}
