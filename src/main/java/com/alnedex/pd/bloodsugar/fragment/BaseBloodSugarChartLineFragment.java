/*
 * Abstract base for a fragment that hosts a BloodSugarChartView and holds the record lists and
 * time range its subclasses fill. Subclasses implement setRcds, filterRcds and changeDataType, and
 * report new data through the OnDataChangeListener that the owning fragment registers. setRcdData
 * passes records straight to the chart view, so onCreateView must have run first.
 */
package com.alnedex.pd.bloodsugar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.bloodsugar.views.BloodSugarChartView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.fragment.PDBaseFragment;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public abstract class BaseBloodSugarChartLineFragment extends PDBaseFragment {
    public BloodSugarChartView mChartView;
    public DateTime mEndTime = null;
    public DateTime mStartTime = null;
    public Map.Entry mCurrentEntry;
    public int mType;
    public List<Rcd> mBefore7DaysList, mBefore30DaysList, mTodayList;
    public abstract void setRcds(int today);

    public abstract void filterRcds(Map.Entry entry);

    public void changeDataTypeByRefresh(int type) {
    }

    public abstract void changeDataType(int index);

    /**
     * Returns null until a subclass assigns the list.
     */
    public List<Rcd> getBefore7DaysList() {
        return mBefore7DaysList;
    }

    public OnDataChangeListener mListener;

    public interface OnDataChangeListener {
        /**
         * Receives the records now shown and the data type index they belong to.
         */
        void onDataChanged(List<Rcd> rcds, int type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = CommonUtility.UIUtility.inflate(activity, R.layout.fragment_blood_sugar_chart);
        mChartView = (BloodSugarChartView) view.findViewById(R.id.blood_sugar_chart_view);
        return view;
    }

    /**
     * 装入血糖数据
     */
    public void setRcdData(int index, List<Rcd> rcds) {
        mChartView.setRcdData(index, rcds);
    }

    /**
     * 设置数据接口
     */
    public void setOnDataChangeListener(OnDataChangeListener listener) {
        mListener = listener;
    }
}
