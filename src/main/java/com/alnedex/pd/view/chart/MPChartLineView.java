/*
 * Draws a glucose chart for one day, with fingertip readings as coloured dots and continuous
 * sensor readings as smooth curve segments that change colour where they cross the high and low
 * targets. setData stores the bean's lists, the targets and a time window, then formatData runs on
 * a background thread. There it builds the dot entries, initSGData cuts the sensor readings into
 * single-band segments, and initDate and setUI configure the axes and hand the datasets to the
 * chart on the UI thread. The thresholds high and low, and the lists mEntry, mColors and
 * mSGEntryList, are shared by these steps. The thresholds must be set before segmenting, and
 * mStartTime and mEndTime before initDate.
 */
package com.alnedex.pd.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mpandroidchart.charts.charts.LineChart;
import com.mpandroidchart.charts.components.AxisBase;
import com.mpandroidchart.charts.components.LimitLine;
import com.mpandroidchart.charts.components.XAxis;
import com.mpandroidchart.charts.components.YAxis;
import com.mpandroidchart.charts.data.Entry;
import com.mpandroidchart.charts.data.LineData;
import com.mpandroidchart.charts.data.LineDataSet;
import com.mpandroidchart.charts.formatter.AxisValueFormatter;
import com.mpandroidchart.charts.interfaces.datasets.ILineDataSet;
import com.mpandroidchart.charts.utils.ColorTemplate;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.entity.ComparativeDataBean;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.SGSugarRecord;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.view.MpChartMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

/**
 * A chart view whose children come from an inflated layout, so it is only usable after inject and
 * afterView have run.
 */
@EViewGroup
public class MPChartLineView extends LinearLayout {

    /**
     * Bound by id from the layout inflated in inject.
     */
    @ViewById
    LineChart mLineChart;
    @ViewById
    TextView  mTextDate;

    /**
     * Fixed y-axis range that initDate applies to the left axis.
     */
    public float mMaxValue = 22;
    public float mMinValue = 0;

    /**
     * Band thresholds taken from the goal entity in setManageGoalEntity; they stay 0 until a
     * non-null entity is given.
     */
    public float high;
    public float low;
    public float normal;

    /**
     * Fingertip points, one per Rcd; mColors holds their colours in the same order.
     */
    public ArrayList<Entry>              mEntry         = new ArrayList<Entry>();
    /**
     * Sensor segments, each drawn as its own line; the list is replaced rather than cleared on
     * every rebuild.
     */
    public ArrayList<ArrayList<Entry>>   mSGEntryList   = new ArrayList<ArrayList<Entry>>();
    public List<Rcd>                     mRcdData       = new ArrayList<Rcd>();
    public List<SGSugarRecord>           mSGSugarData   = new ArrayList<SGSugarRecord>();

    public DateTime mStartTime;
    public DateTime mEndTime;

    public ManageGoalEntity mManageGoalEntity;

    public ArrayList<Integer>            mColors        = new ArrayList<Integer>();

    /**
     * Largest gap in milliseconds between two sensor readings that are still joined by a line.
     */
    private final long TWENTY_MINUTES = 20 * 60 * 1000;

    public MPChartLineView(Context context) {
        super(context);
    }

    public MPChartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        // Inflating here puts the child views in place before the view-binding step and afterView
        // run.
        CommonUtility.UIUtility.inflate(R.layout.view_mp_chart_line, this);
    }

    @AfterViews
    void afterView() {
        //无描述
        mLineChart.setDescription("");
        //禁止y轴可拉伸
        mLineChart.setScaleYEnabled(false);
        //触摸
        mLineChart.setTouchEnabled(true);
        //拖拽
        mLineChart.setDragEnabled(false);
        //x轴是否可拉伸
        mLineChart.setScaleXEnabled(false);
        //不开启双指放大功能
        mLineChart.setPinchZoom(false);
        //禁止双击缩放
        mLineChart.setDoubleTapToZoomEnabled(false);
        //没有图例
        mLineChart.getLegend().setEnabled(false);
        //图表宽度是否为满屏
        mLineChart.setWidthIsFull(false);
        //拖拽滚动无减速
        mLineChart.setDragDecelerationEnabled(false);
        //设置标记view
        MpChartMarkerView mv = new MpChartMarkerView(getContext(), R.layout.custom_marker_view, new myAxisValueFormatter());
        // The marker shows values with one decimal place through myAxisValueFormatter.
        mLineChart.setMarkerView(mv);

        mLineChart.setExtraRightOffset(0f);
        mLineChart.setExtraLeftOffset(0f);
        // Leaves room under the plot for the x-axis labels.
        mLineChart.setExtraBottomOffset(20f);
        mLineChart.setExtraTopOffset(0f);
        mLineChart.setMinOffset(0f);

        ///////////////隐藏左右轴///////////////
        mLineChart.getAxisRight().setEnabled(false);
        // The left axis is hidden, but initDate still sets its range, limit lines and formatter.
        mLineChart.getAxisLeft().setEnabled(false);


    }

    /**
     * Runs on the UI thread and reads mStartTime and mEndTime, so setData must have run first; it
     * finishes by calling setUI.
     */
    @UiThread
    public void initDate() {
        CommonUtility.DebugLog.e("9527", "<<<<<<<<<<<<<<<<<<<<<\u521d\u59cb\u5316Chart>>>>>>>>>>>>>>>>>>>");

        ////////////////X轴初始化////////////////
        final XAxis xAxis = mLineChart.getXAxis();
        //设置X轴线位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.LTGRAY);

        // X values are epoch milliseconds, so the axis spans exactly the window set in setData.
        xAxis.setAxisMinValue(mStartTime.getMillis());
        xAxis.setAxisMaxValue(mEndTime.getMillis());

        // Forces four labels, with the first and last at the window ends.
        xAxis.setLabelCount(4, true);
        xAxis.setAvoidFirstLastClipping(true);
        // One minute in milliseconds, the smallest step between labels.
        xAxis.setGranularity(1000f * 60);

        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setAxisLineColor(Color.LTGRAY);

        xAxis.setFirstLabelColor(0xff00c27e);
        xAxis.setDrawXFull(false);
        xAxis.setIsLineChart(true);
        xAxis.setValueFormatter(new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String valueString = null;
                // The real time for a label is looked up in the axis' label map by its value, not
                // taken from the value itself.
                DateTime date = new DateTime(axis.mLabelsMap.get(value));
                // A value of 0 gives an empty label. A mode other than the three listed leaves the
                // result null.
                if (value == 0) valueString = "";
                else if (axis.mDayCount == AxisBase.DAY) {
                    if (date.getHourOfDay() == 0) {
                        // Example: if the bean time is midnight, the window starts at 22:00 the
                        // previous day. That day's midnight is not after start plus one day
                        // (22:00) and shows "0:00", while the next midnight is after it and shows
                        // "24:00".
                        if (date.isAfter(mStartTime.plusDays(1))) {
                            valueString = "24:00";
                        } else {
                            valueString = "0:00";
                        }
                    } else {
                        valueString = CommonUtility.formatString(date.getHourOfDay(), ":00");
                    }
                } else if (axis.mDayCount == AxisBase.WEEK || axis.mDayCount == AxisBase.MONTH) {
                    valueString = date.toString("MM-dd");
                }
                return valueString;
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


        ////////////////画三条限制线////////////////
        LimitLine llHigh = getLimitLine(high);
        LimitLine llLow = getLimitLine(low);
        // A third limit line built from both thresholds, with its line and label turned off, so
        // only what the chart draws for the range between them remains.
        LimitLine rect = new LimitLine(high, low);
        rect.setDrawLabelEnabled(false);
        rect.setDrawLineEnabled(false);

        ////////////////Y轴初始化////////////////
        final YAxis yAxis = mLineChart.getAxisLeft();

        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setDrawGridLines(false);

        //设置Y轴的最大值和最小值
        yAxis.setAxisMaxValue(mMaxValue);
        yAxis.setAxisMinValue(mMinValue);

        //设置限制线绘制在图表的后面
        yAxis.setDrawLimitLinesBehindData(true);
        //添加限制线

        yAxis.addLimitLine(rect);
        yAxis.addLimitLine(llHigh);
        yAxis.addLimitLine(llLow);

        yAxis.setDashPath(true, 1);
        yAxis.setDrawBottomLine(true);
        yAxis.setDrawLine(false);

        // Y labels also use one decimal place.
        yAxis.setValueFormatter(new myAxisValueFormatter());


        // Called directly because this method already runs on the UI thread.
        setUI();
    }

    public LimitLine getLimitLine(float value) {
        // The label is the threshold as text; for example 10.0 gives "10.0".
        LimitLine llHigh = new LimitLine(value, value + "");
        llHigh.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        llHigh.setDrawLabelEnabled(true);
        llHigh.setDrawLineEnabled(true);
        llHigh.enableDashedLine(5f, 7f, 5f);
        llHigh.setLineWidth(0.5f);
        llHigh.setMarginLeft(10);
        llHigh.setTextSize(10f);
        llHigh.setLineColor(0xffbed0d6);
        llHigh.setTextColor(0xffc6c6c6);
        return llHigh;
    }


    /**
     * Splits the sensor readings into segments: readings closer than TWENTY_MINUTES are joined,
     * longer gaps break the line, and each crossing of high or low closes one segment and opens
     * the next at the crossing point. It runs on the caller's thread, which is the background
     * thread when reached through formatData. Empty input gives no segments but still sets up the
     * chart.
     */
    public void initSGData() {
        CommonUtility.DebugLog.e("9527", "<<<<<<<<<<<<<<<<<<<<<\u521d\u59cb\u5316\u77ac\u611f\u6570\u636e>>>>>>>>>>>>>>>>>>>");
        mSGEntryList = new ArrayList<ArrayList<Entry>>();
        //没有瞬感数据
        if (mSGSugarData.size() == 0) {
            initDate();
        } else {

            ArrayList<Entry> entry = new ArrayList<Entry>();
            // The first reading is kept only if the second follows within twenty minutes;
            // otherwise it is dropped as an isolated point.
            if (mSGSugarData.size() > 1 && mSGSugarData.get(1).getActionTime() - mSGSugarData.get(0).getActionTime() <= TWENTY_MINUTES) {
                entry.add(getEntry(mSGSugarData.get(0)));
            }

            for (int i = 1; i < mSGSugarData.size(); i++) {
                SGSugarRecord cur = mSGSugarData.get(i);
                SGSugarRecord prev = mSGSugarData.get(i - 1);
                // Clamped to the last index, so on the last reading next is the reading itself and
                // its forward gap is 0.
                SGSugarRecord next = mSGSugarData.get((i + 1) < (mSGSugarData.size() - 1) ? (i + 1) : (mSGSugarData.size() - 1));

                // A reading earlier than its predecessor is skipped. The next pass still compares
                // against that skipped reading as prev.
                if (cur.getActionTime() - prev.getActionTime() < 0) {
                    continue;
                } else if (cur.getActionTime() - prev.getActionTime() > TWENTY_MINUTES && next.getActionTime() - cur.getActionTime() > TWENTY_MINUTES) {
                    continue;
                } else if (cur.getActionTime() - prev.getActionTime() <= TWENTY_MINUTES) {
                    float curValue = cur.getBloodSugarValue();
                    // The equal-values case inside isSimilarity returns 0, which also keeps the
                    // interpolations below from dividing by zero.
                    if (isSimilarity(cur, prev) == 0) {
                        entry.add(getEntry(mSGSugarData.get(i)));
                    } else if (isSimilarity(cur, prev) == 1) {
                        if (curValue >= high) {
                            // Linear interpolation of the crossing time. Example: prev 8.0 at 0
                            // min, cur 12.0 at 10 min, high 10.0 gives 10 − 10·(12−10)/(12−8) = 5
                            // min.
                            float actionTime1 = cur.getActionTime() - (((cur.getActionTime() - prev.getActionTime()) * (curValue - high)) / (curValue - prev.getBloodSugarValue()));
                            // Two entries at the same point but with different colours: one closes
                            // the old segment and one opens the new, so the two lines meet exactly
                            // on the threshold.
                            Entry normalEntry = new Entry(actionTime1, high, null, (long) actionTime1, 0xff21d18d);
                            Entry highEntry = new Entry(actionTime1, high, null, (long) actionTime1, 0xffff9800);
                            entry.add(normalEntry);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<Entry>();
                            entry.add(highEntry);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        } else if (curValue <= low) {
                            float actionTime2 = cur.getActionTime() - (((cur.getActionTime() - prev.getActionTime()) * (curValue - low)) / (curValue - prev.getBloodSugarValue()));
                            Entry normalEntry = new Entry(actionTime2, low, null, (long) actionTime2, 0xff21d18d);
                            Entry lowEntry = new Entry(actionTime2, low, null, (long) actionTime2, 0xffff3000);
                            entry.add(normalEntry);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<Entry>();
                            entry.add(lowEntry);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        } else if (prev.getBloodSugarValue() >= high) {
                            float actionTime1 = cur.getActionTime() - (((cur.getActionTime() - prev.getActionTime()) * (curValue - high)) / (curValue - prev.getBloodSugarValue()));
                            Entry highEntry = new Entry(actionTime1, high, null, (long) actionTime1, 0xffff9800);
                            Entry normalEntry = new Entry(actionTime1, high, null, (long) actionTime1, 0xff21d18d);
                            entry.add(highEntry);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<Entry>();
                            entry.add(normalEntry);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        } else if (prev.getBloodSugarValue() <= low) {
                            float actionTime2 = cur.getActionTime() - (((cur.getActionTime() - prev.getActionTime()) * (curValue - low)) / (curValue - prev.getBloodSugarValue()));
                            Entry lowEntry = new Entry(actionTime2, low, null, (long) actionTime2, 0xffff3000);
                            Entry normalEntry = new Entry(actionTime2, low, null, (long) actionTime2, 0xff21d18d);
                            entry.add(lowEntry);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<Entry>();
                            entry.add(normalEntry);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        }
                    } else if (isSimilarity(cur, prev) == 2) {
                        if (curValue >= high) {
                            float lowActionTime = cur.getActionTime() - (((cur.getActionTime() - prev.getActionTime()) * (curValue - low)) / (curValue - prev.getBloodSugarValue()));
                            Entry lowEntry = new Entry(lowActionTime, low, null, (long) lowActionTime, 0xffff3000);
                            Entry lowNormalEntry = new Entry(lowActionTime, low, null, (long) lowActionTime, 0xff21d18d);
                            float highActionTime = cur.getActionTime() - (((cur.getActionTime() - prev.getActionTime()) * (curValue - high)) / (curValue - prev.getBloodSugarValue()));
                            Entry normalEntry = new Entry(highActionTime, high, null, (long) highActionTime, 0xff21d18d);
                            Entry highEntry = new Entry(highActionTime, high, null, (long) highActionTime, 0xffff9800);
                            entry.add(lowEntry);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<Entry>();
                            entry.add(lowNormalEntry);
                            entry.add(normalEntry);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<Entry>();
                            entry.add(highEntry);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        } else if (curValue <= low) {
                            // Same as the rising case but in reverse order: the high crossing
                            // comes first in time, then the low one.
                            float highActionTime = cur.getActionTime() - (((cur.getActionTime() - prev.getActionTime()) * (curValue - high)) / (curValue - prev.getBloodSugarValue()));
                            Entry highEntry = new Entry(highActionTime, high, null, (long) highActionTime, 0xffff9800);
                            Entry highNormalEntry = new Entry(highActionTime, high, null, (long) highActionTime, 0xff21d18d);
                            float lowActionTime = cur.getActionTime() - (((cur.getActionTime() - prev.getActionTime()) * (curValue - low)) / (curValue - prev.getBloodSugarValue()));
                            Entry normalEntry = new Entry(lowActionTime, low, null, (long) lowActionTime, 0xff21d18d);
                            Entry lowEntry = new Entry(lowActionTime, low, null, (long) lowActionTime, 0xffff3000);
                            entry.add(highEntry);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<Entry>();
                            entry.add(highNormalEntry);
                            entry.add(normalEntry);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<Entry>();
                            entry.add(lowEntry);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        }
                    }
                } else if (cur.getActionTime() - prev.getActionTime() > TWENTY_MINUTES && next.getActionTime() - cur.getActionTime() <= TWENTY_MINUTES) {
                    // A segment holding a single point is discarded when a gap starts a new one.
                    if (entry.size() > 1) mSGEntryList.add(entry);
                    entry = new ArrayList<Entry>();
                    entry.add(getEntry(cur));
                }
            }
            // The last segment is kept even if it holds only one point.
            if (entry.size() > 0) mSGEntryList.add(entry);
            CommonUtility.DebugLog.e("9527", "\u77ac\u611f\u6570\u636esize()===" + mSGEntryList.size());
            initDate();
        }
    }

    private Entry getEntry(SGSugarRecord sgSugarRecord) {
        // Parses the text form of the reading, so a non-numeric value throws
        // NumberFormatException.
        float bldsugarValue = Float.parseFloat(sgSugarRecord.getBloodSugar());
        return new Entry(sgSugarRecord.getActionTime(), bldsugarValue, null, sgSugarRecord.getActionTime(), getValueColor(bldsugarValue));
    }

    /**
     * A value equal to high counts as high, but a value equal to low gets the normal colour
     * because the low test is strict; with low 4.0, a reading of 4.0 is drawn in the normal
     * colour.
     */
    int getValueColor(float value) {
        return value >= high ? 0xFFff9800 : value < low ? 0xFFff3000 : 0xff21d18d;
    }

    /**
     * Returns 0 when both readings are in the same band or are equal, 2 when the pair jumps across
     * both thresholds, and 1 when it crosses exactly one. Here a value equal to low counts as in
     * the low band.
     */
    private int isSimilarity(SGSugarRecord cur, SGSugarRecord prev) {
        float curValue = cur.getBloodSugarValue();
        float prevValue = prev.getBloodSugarValue();
        if ((curValue >= high && prevValue >= high) ||
                (curValue <= low && prevValue <= low) ||
                (curValue < high && prevValue < high && curValue > low && prevValue > low) ||
                curValue == prevValue) {
            return 0;
        }
        if ((curValue > high && prevValue <= low) ||
                (curValue >= high && prevValue < low) ||
                (curValue <= low && prevValue > high) ||
                (curValue < low && prevValue >= high)) {
            return 2;
        }
        return 1;
    }

    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
        // A null entity leaves the previous thresholds in place.
        if (manageGoalEntity != null) {
            // Each getter result goes through string concatenation before being parsed as a float.
            this.normal = Float.parseFloat(manageGoalEntity.getFBGHigh() + "");
            this.high = Float.parseFloat(manageGoalEntity.getNFBGHigh() + "");
            this.low = Float.parseFloat(manageGoalEntity.getGlucopeniaLow() + "");
        }
    }

    /**
     * Moves the whole rebuild off the UI thread; initDate then posts the chart work back to it.
     */
    @Background
    public void formatData() {
        formatDataSynchronized();
    }

    /**
     * Shares the view's monitor with setUISynchronized, so rendering cannot read the lists while
     * they are being rebuilt here.
     */
    synchronized void formatDataSynchronized() {
        mEntry = new ArrayList<Entry>();
        mColors = new ArrayList<Integer>();
        CommonUtility.DebugLog.e("9527", "<<<<<<<<<<<<<<<<<<<<<\u521d\u59cb\u5316\u6307\u5c16\u6570\u636e>>>>>>>>>>>>>>>>>>>");
        ArrayList<Integer> color = new ArrayList<Integer>();
        if (mRcdData.size() > 0) {
            for (Rcd rcd : mRcdData) {
                BloodSugarContent content = rcd.getContent(BloodSugarContent.class);
                float bldsugarValue = Float.parseFloat(content.bldsugar_value);
                // Dot colours come from the goal entity using the reading's situation, unlike
                // sensor points, which use getValueColor. mManageGoalEntity must be non-null
                // whenever there are fingertip records.
                int thisColor = mManageGoalEntity.getBloodSugarValueColor(content.bldsugar_situation, content.getBloodSugarValue());
                mEntry.add(new Entry(rcd.getActionTime(), bldsugarValue, null, rcd.getActionTime(), thisColor));
                color.add(thisColor);
            }
            mColors.addAll(color);
        }
        CommonUtility.DebugLog.e("9527", "\u6307\u5c16\u6570\u636esize()===" + mEntry.size());
        initSGData();
    }

    public void setDate(String date) {
        // Touches a view, so it must be called on the UI thread.
        mTextDate.setText(date);
    }

    /**
     * Entry point for new data; null lists become empty so the later steps can rely on size
     * checks.
     */
    public void setData(ComparativeDataBean comparativeDataBean, ManageGoalEntity manageGoalEntity) {
        List<SGSugarRecord> sgSugarRecords = comparativeDataBean.getSgSugarRecords();
        List<Rcd> rcds = comparativeDataBean.getFingertips();
        String date = comparativeDataBean.getChartName();

        if (sgSugarRecords == null) sgSugarRecords = new ArrayList<SGSugarRecord>();
        if (rcds == null) rcds = new ArrayList<Rcd>();
        this.mSGSugarData = sgSugarRecords;
        this.mRcdData = rcds;
        this.mManageGoalEntity = manageGoalEntity;

        setDate(date);
        setManageGoalEntity(manageGoalEntity);

        // The window runs from two hours before the bean's time to 26 hours after it; for a
        // midnight bean time that is 22:00 the day before to 02:00 the next day.
        mStartTime = comparativeDataBean.getDateTime().minusHours(2);
        mEndTime = comparativeDataBean.getDateTime().plusHours(26);

        CommonUtility.DebugLog.e("9527", "<<<<<<<<<<<<<<<<<<<<<\u5f00\u59cb>>>>>>>>>>>>>>>>>>>");
        CommonUtility.DebugLog.e("9527", date);
        CommonUtility.DebugLog.e("9527", "startDate==" + mStartTime.toString());
        CommonUtility.DebugLog.e("9527", "endDate==" + mEndTime.toString());
        CommonUtility.DebugLog.e("9527", "rcds.size()==" + rcds.size());
        CommonUtility.DebugLog.e("9527", "sg.size()==" + mSGSugarData.size());

        formatData();
    }

    @UiThread
    public void setUI() {
        // A UI-thread entry point; the chart work is in setUISynchronized.
        setUISynchronized();
    }

    synchronized void setUISynchronized() {
        CommonUtility.DebugLog.e("9527", "<<<<<<<<<<<<<<<<<<<<<\u521d\u59cb\u5316UI>>>>>>>>>>>>>>>>>>>");
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        int index = 0;
        // The fingertip set is added only when it has points. It is drawn as circles with no line,
        // coloured in order from mColors.
        LineDataSet set = new LineDataSet(mEntry, "DataSet 1");
        if (mEntry.size() > 0) {
            set.setColor(0xFF0bd151);
            set.setValueTextColor(ColorTemplate.getHoloBlue());
            set.setDrawValues(false);
            set.setFillAlpha(65);
            set.setFillColor(ColorTemplate.getHoloBlue());
            set.setHighLightColor(Color.rgb(244, 117, 117));
            set.setDrawCircleHole(false);
            set.setCircleSize(3f);
            set.setDrawCircles(true);
            set.setDrawLine(false);
            set.setCircleColors(mColors);
            dataSets.add(set);
        }

        // Every stored segment holds at least one entry, so get(0) is safe. The first entry
        // carries the band colour of the whole segment, which becomes the line colour.
        for (ArrayList<Entry> entries : mSGEntryList) {
            LineDataSet lineDataSet = new LineDataSet(entries, CommonUtility.formatString("SGDataSet", index));
            lineDataSet.setHighlightEnabled(false);
            lineDataSet.setColor(entries.get(0).getColor());
            lineDataSet.setValueTextColor(ColorTemplate.getHoloBlue());
            lineDataSet.setLineWidth(2f);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.setFillAlpha(65);
            lineDataSet.setFillColor(ColorTemplate.getHoloBlue());
            lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
            lineDataSet.setDrawCircleHole(false);
            // Curves are smoothed, and fill is switched off, so the fill settings above have no
            // visible effect.
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawLine(true);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setFillColor(0x2ea0e9cf);
            dataSets.add(lineDataSet);
            index++;
        }

        // create a data object with the dataSets
        LineData data = new LineData(dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);


        mLineChart.setShowMarkers(mEntry);
        mLineChart.setData(data);
        mLineChart.invalidate();

    }


    /**
     * Formats values with one decimal place for the marker and the y-axis labels.
     */
    class myAxisValueFormatter implements AxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return CommonUtility.Utility.formatDouble2String(value, 1);
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }

        @Override
        public int getFormattedColor(float value, AxisBase axis) {
            return 0;
        }
    }
}
