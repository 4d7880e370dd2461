/*
 * Shows a three-tab layout labelled table, curve and report, with mTabLayout injected through the
 * AndroidAnnotations @ViewById annotation. afterViews builds a TabEntity per label, installs them
 * and registers this fragment as the tab listener. It then calls onTabSelect(0) directly, so the
 * first tab's handling runs without a tap. Both tab callbacks are empty here.
 */
package com.alnedex.pd.bloodsugar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.widget.tablayout.CommonTabLayout;
import com.alnedex.common.widget.tablayout.entity.TabEntity;
import com.alnedex.common.widget.tablayout.listener.CustomTabEntity;
import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;
import com.alnedex.pd.R;
import com.alnedex.pd.fragment.PDBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 血糖的表格、曲线、报告标签页
 */
@EFragment public class BaseBloodSugarTableLineReportFragment extends PDBaseFragment implements OnTabSelectListener {

    @ViewById public CommonTabLayout mTabLayout;

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from XML are ignored.
        return inflater.inflate(R.layout.fragment_table_line_report, null);
    }

    /**
     * mTabLayout must be injected first, or setTabData throws NullPointerException.
     */
    public void afterViews() {
        String[] strings = {"表格", "曲线", "报告"};
        List<CustomTabEntity> customTabEntities = new ArrayList<>();
        for (String item : strings) {
            TabEntity tabEntity = new TabEntity(item);
            customTabEntities.add(tabEntity);
        }
        mTabLayout.setTabData(customTabEntities);
        mTabLayout.setOnTabSelectListener(this);
        onTabSelect(0);
    }

    @Override public void onTabSelect(int position) {

    }

    @Override public void onTabReselect(int position) {

    }
}
