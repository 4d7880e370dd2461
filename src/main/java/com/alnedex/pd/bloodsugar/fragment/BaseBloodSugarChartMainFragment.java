/*
 * Builds the blood sugar chart screen around a PinnedSectionListView. onCreateView wires up the
 * list, the bottom buttons, the tips bar, the subclass-supplied header view and a
 * BloodSugarChartAdapter backed by mDataSource. Subclasses supply the header through getHeaderView
 * and finish setup in initOther. initOther runs last, so every field here is already assigned when
 * it is called.
 */
package com.alnedex.pd.bloodsugar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.widget.sectionlist.PinnedSectionListView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.R;
import com.alnedex.pd.bloodsugar.adapter.BloodSugarChartAdapter;
import com.alnedex.pd.bloodsugar.views.ChartMainHeaderView;
import com.alnedex.pd.bloodsugar.views.ChartTipsBarView;
import com.alnedex.pd.fragment.PDBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖记录界面视图展示的主Fragment
 */
public abstract class BaseBloodSugarChartMainFragment extends PDBaseFragment implements ChartMainHeaderView.OnDataChangedListener {

    public PinnedSectionListView mListView;
    public View mViewBottomBtns;
    public ChartMainHeaderView mHeaderView;
    public BloodSugarChartAdapter mBloodSugarChartAdapter;
    public List<SectionRow> mDataSource = new ArrayList<SectionRow>();
    public ChartTipsBarView mChartTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blood_sugar_chart_main, null);
        mListView = (PinnedSectionListView) view.findViewById(R.id.listView_chart);
        mViewBottomBtns = view.findViewById(R.id.ll_bottom_btns);
        mChartTips = (ChartTipsBarView) view.findViewById(R.id.mChartTips);
        mHeaderView = getHeaderView();
        mHeaderView.setOnDataChangedListener(this);
        // The header is added before setAdapter, the order ListView requires on older Android
        // versions.
        mListView.addHeaderView(mHeaderView);
        mBloodSugarChartAdapter = new BloodSugarChartAdapter(activity);
        // This fragment is passed to the adapter as its click listener.
        mBloodSugarChartAdapter.setOnClickListener(this);
        mBloodSugarChartAdapter.updateData(mDataSource);
        mListView.setAdapter(mBloodSugarChartAdapter);
        // Row type 1 is the pinned section row; it is appended to mDataSource.
        SectionRow headRow = new SectionRow(1, null);
        mDataSource.add(headRow);
        initOther();
        return view;
    }

    /**
     * 子类的其余初始化，在onCreateView末尾调用
     */
    public abstract void initOther();

    /**
     * 获取HeadView
     */
    public abstract ChartMainHeaderView getHeaderView();
}
