/*
 * Draws a daily bar chart for a 31-day window ending today. afterViews fixes the window start and
 * freezes the chart (no touch, zoom, legend or right axis), then passes control to getData. The
 * subclass fills the range fields, mXLabels and mEntry, using setValue to fit high values, and
 * then calls initDate. initDate builds both axes, the qualified limit line and the data set from
 * those shared fields, so they must all be set before it runs.
 */
package com.alnedex.pd.record.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.mpandroidchart.charts.charts.BarChart;
import com.mpandroidchart.charts.components.AxisBase;
import com.mpandroidchart.charts.components.LimitLine;
import com.mpandroidchart.charts.components.XAxis;
import com.mpandroidchart.charts.components.YAxis;
import com.mpandroidchart.charts.data.BarData;
import com.mpandroidchart.charts.data.BarDataSet;
import com.mpandroidchart.charts.data.BarEntry;
import com.mpandroidchart.charts.formatter.AxisValueFormatter;
import com.mpandroidchart.charts.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

/**
 * 柱状图: one bar a day over the last 31 days (from mStartTime). The subclass sets the axis range
 * (mMinValue to mMaxValue, the qualified line at mQualifiedValue), fetches its records in getData,
 * turns them into mEntry with one x label each in mXLabels (slot 0 is left empty), and calls
 * initDate to draw. Bars above mQualifiedValue are squeezed by setValue when the largest record
 * (mMaxRcdValue) is beyond the axis.
 */
@EFragment
public class BaseMpChartBarFragment extends PDBaseFragment {
    @ViewById
    public BarChart mBarChart;
    @ViewById
    public TextView mTextDate, mTextValue, mTextUnit;

    public DateTime mStartTime;
    public List<Rcd> mRcdData = new ArrayList<>();
    public float mMaxValue, mMinValue, mQualifiedValue, mMaxRcdValue;
    public ArrayList<String> mXLabels = new ArrayList<>();
    public ArrayList<String> mValues = new ArrayList<>();
    public ArrayList<BarEntry> mEntry = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mp_chart_bar, null);
    }

    @AfterViews
    public void afterViews() {
        // Today minus 30 days, at midnight, so today is the 31st day of the window.
        mStartTime = mApplication.getCurrentDateTime().minusDays(30).withTime(0, 0, 0, 0);
        mBarChart.setDescription("");
        mBarChart.setTouchEnabled(false);
        mBarChart.setScaleXEnabled(false);
        mBarChart.setScaleYEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.getLegend().setEnabled(false);
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.setExtraBottomOffset(20);
        // getData runs last, after the chart is configured, so a subclass that draws straight away
        // finds a ready chart.
        getData();
    }

    /**
     * Hook for subclasses: load records, set mMinValue, mMaxValue, mQualifiedValue and
     * mMaxRcdValue, fill mEntry and mXLabels, then call initDate. It is empty here, so the base
     * class never draws.
     */
    public void getData() {
    }

    public void getMaxValue() {
    }

    public void Rcd2Entry(List<Rcd> rcdList) {
    }

    /**
     * Values up to mQualifiedValue stay; above it they are scaled so that mMaxRcdValue lands just
     * under mMaxValue.
     */
    public float setValue(float value) {
        // The span of raw values above the qualified line, which is mapped onto the span left on
        // the axis.
        float offset = mMaxRcdValue - mQualifiedValue;
        float afterValue = value;
        if (value > mQualifiedValue) {
            // mMaxValue / 20 keeps a 5% margin under the top. With mQualifiedValue 10,
            // mMaxRcdValue 30 and mMaxValue 20, offset is 20 and the target span is 20 - 10 - 1 =
            // 9, so 30 maps to 19 and 20 maps to 14.5, while 8 stays 8.
            afterValue = ((value - mQualifiedValue) / offset * (mMaxValue - mQualifiedValue - (mMaxValue / 20f))) + mQualifiedValue;
        }
        return afterValue;
    }

    @UiThread
    public void initDate() {
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setAxisLineColor(Color.LTGRAY);
        xAxis.setAxisMinValue(0);
        // The axis runs from 0 to the label count, and at least 1 so an empty label list still
        // gives a non-empty axis. Entry x positions are label indexes, with slot 0 left blank.
        xAxis.setAxisMaxValue(Math.max(mXLabels.size(), 1));
        // true forces exactly four evenly spaced labels, so the formatter is also asked for
        // positions between slots.
        xAxis.setLabelCount(4, true);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Rounds to the nearest label slot, e.g. 7.75 reads mXLabels[8]; any position
                // outside the list gets an empty label.
                int index = Math.round(value);
                return index >= 0 && index < mXLabels.size() ? mXLabels.get(index) : "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }

            @Override
            public int getFormattedColor(float value, AxisBase axis) {
                return 0;
            }
        });

        // The limit line label is the qualified value truncated to an integer, e.g. 7.8 shows as
        // "7".
        LimitLine qualified = new LimitLine(mQualifiedValue, String.valueOf((int) mQualifiedValue));
        qualified.setLineColor(0xFF21D18D);
        qualified.setTextColor(0xFF21D18D);
        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMaxValue(mMaxValue);
        leftAxis.setAxisMinValue(mMinValue);
        leftAxis.addLimitLine(qualified);

        // With no entries no data set is attached, so the chart shows its no-data text and the
        // value field shows "--".
        if (mEntry.isEmpty()) {
            mBarChart.setNoDataText("无数据");
            mTextValue.setText("--");
        } else {
            BarDataSet dataSet = new BarDataSet(mEntry, "");
            dataSet.setColor(0xFF08B5BB);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            mBarChart.setData(new BarData(dataSets));
        }
        // invalidate redraws with the axis and data changes just made.
        mBarChart.invalidate();
    }
}
