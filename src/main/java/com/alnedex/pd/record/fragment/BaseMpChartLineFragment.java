/*
 * Draws a year of blood sugar readings on a draggable line chart: Rcd records become colored dots,
 * and SGSugarRecord readings become colored line runs split wherever they cross the low or high
 * target. afterViews reads the targets, fixes a window from midnight a year ago to the end of
 * today, configures the chart and starts getData on a background thread. initDate then sets up the
 * axes and target lines and calls setData, which runs setUI to build one dataset for the dots and
 * one per sensor run. getLeftX reloads data when the view is dragged left past mEndDate, and
 * notifyChart redraws and restores the scroll position. The targets (low, normal, high), the entry
 * lists, the mCurType filter and mLastValueDate are shared by all these steps.
 */
package com.alnedex.pd.record.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mpandroidchart.charts.highlight.Highlight;
import com.mpandroidchart.charts.interfaces.datasets.ILineDataSet;
import com.mpandroidchart.charts.listener.ChartTouchListener;
import com.mpandroidchart.charts.listener.OnChartGestureListener;
import com.mpandroidchart.charts.listener.OnChartValueSelectedListener;
import com.mpandroidchart.charts.listener.OnScrollLeftListener;
import com.mpandroidchart.charts.utils.ColorTemplate;
import com.mpandroidchart.charts.utils.MPPointF;
import com.mpandroidchart.charts.utils.ViewPortHandler;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.bloodsugar.views.ChartTipsBarView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.SGSugarRecord;
import com.alnedex.pd.entity.ChartLineData;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.record.activity.BaseMpChartLineActivity_;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.Days;

@EFragment
public class BaseMpChartLineFragment extends PDBaseFragment implements
        OnChartGestureListener, OnChartValueSelectedListener, OnScrollLeftListener {
    @ViewById
    public ChartTipsBarView mChartTips;
    @ViewById
    public LineChart mLineChart;
    @ViewById
    public FlexLayout mLayoutMore;
    /**
     * These buttons pick which series setUI draws (ALL, SINGLE_ZJ, SINGLE_SG); mEffectBtnBackNew
     * zooms to one day and jumps back to the newest reading.
     */
    @ViewById
    public EffectColorButton mEffectBtnZJ, mEffectBtnSG, mEffectBtnAll, mEffectBtnBackNew;
    /**
     * Add and subtract zoom around a cached centre point; zoom-out opens the full-screen chart
     * activity; setting toggles the mLayoutMore menu.
     */
    @ViewById
    public ImageLoaderView mImgAdd, mImgSubtract, mImgZoomOut, mImgSetting;
    /**
     * Show the newest reading's time and value, filled by setLastValue through setDateAndValue.
     */
    @ViewById
    public TextView mTextDate, mTextValue, mTextUnit;

    /**
     * Whole days from mStartTime to mEndTime. For a non-leap span this is 365, because the last
     * 23:59:59.999 is not a full day, so mDayCount + 1 = 366 calendar days are on the axis.
     */
    public int mDayCount;
    /**
     * mStartTime is midnight one year before mCurrentDate, and mEndTime is the last millisecond of
     * today; together they bound the x axis in epoch milliseconds.
     */
    public DateTime mCurrentDate, mStartTime, mEndTime;
    public DateTime mStartDate;//开始时间
    /**
     * The last element of each raw list is treated as the newest record, so the lists are expected
     * in ascending action time.
     */
    public ArrayList<Rcd> mRcdData = new ArrayList<>();
    public ArrayList<SGSugarRecord> mSGSugarData = new ArrayList<>();
    /**
     * Compared with the chart's left x in getLeftX: once the view starts left of this time,
     * another load is started.
     */
    public Long mEndDate = 0L;
    /**
     * One of ALL, SINGLE_ZJ or SINGLE_SG; showType changes it and setUI reads it to skip the dot
     * set or the sensor sets.
     */
    private int mCurType = ALL;
    /**
     * low, normal and high come from setManageGoalEntity; mMaxValue and mMinValue bound the y
     * axis; afterViews overwrites mQualifiedValue with high; mMaxRcdValue only ever grows in
     * getMaxRcdValue.
     */
    public float low, normal, high, mMaxValue = 22f, mMinValue = 0f, mQualifiedValue = 14f, mMaxRcdValue = 0f;
    public ArrayList<Entry> mEntry = new ArrayList<>(), mEntry2 = new ArrayList<>();
    /**
     * Each inner list is one run of sensor readings drawn as a single line in a single color;
     * initSGData never stores an empty run.
     */
    public ArrayList<ArrayList<Entry>> mSGEntryList = new ArrayList<>(); //连续血糖
    /**
     * One circle color per dot entry. formatDotData inserts each batch at the front, so the colors
     * line up with mEntry only if each new batch of dots is also placed before the earlier ones.
     */
    public ArrayList<Integer> mColors = new ArrayList<>();

    /**
     * mLastEntry is the point the chart marker starts on; mLastValueDate is the newest reading's
     * time, used to scroll the view to 12 hours before it.
     */
    public Entry mLastEntry;
    public long mLastValueDate;
    /**
     * 1,200,000 ms: two sensor readings are joined in one line only if they are at most this far
     * apart.
     */
    private final long TWENTY_MINUTES = 20 * 60 * 1000;

    /**
     * Values for mCurType.
     */
    public static int ALL = 0, SINGLE_ZJ = 1, SINGLE_SG = 2;
    /**
     * mLeftIndex counts how often the left edge reached mStartTime; mShowLeftTips holds when the
     * last toast was shown; mTipsMinutes is the least gap between toasts, 60,000 ms.
     */
    int mLeftIndex = 0;
    DateTime mShowLeftTips;
    float mTipsMinutes = 60 * 1000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout params are not resolved against a
        // container; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_mp_chart_line, null);
    }

    @AfterViews
    public void afterViews() {

        // Must come first: high and low feed mQualifiedValue below and every target line that
        // initDate draws.
        setManageGoalEntity();
        mCurrentDate = mApplication.getCurrentDateTime();
        // Starting at midnight today means the first toast in getLeftX is allowed at once unless
        // less than a minute has passed since midnight.
        mShowLeftTips = mCurrentDate.withTime(0, 0, 0, 0);
        mEndTime = mCurrentDate.withTime(23, 59, 59, 999);
        mStartTime = mCurrentDate.minusYears(1).withTime(0, 0, 0, 0);
        // Example: from midnight one year ago to 23:59:59.999 today gives 365 for a non-leap span.
        mDayCount = Days.daysBetween(mStartTime, mEndTime).getDays();
        mTextDate.setText(mApplication.getCurrentDateTime().toString("yyyy-MM-dd HH:mm"));
        mQualifiedValue = high;
        mImgAdd.setOnClickListener(this);
        mImgSubtract.setOnClickListener(this);
        mImgZoomOut.setOnClickListener(this);
        mImgSetting.setOnClickListener(this);
        mEffectBtnAll.setOnClickListener(this);
        mEffectBtnZJ.setOnClickListener(this);
        mEffectBtnSG.setOnClickListener(this);
        mEffectBtnBackNew.setOnClickListener(this);

        mLineChart.setDescription("");

        // 通过延时回调的方法获取实际的左边点的横坐标，包括不可见的
        mLineChart.setOnChartValueSelectedListener(this);
        mLineChart.setOnChartGestureListener(this);
        mLineChart.setOnScrollLeftListener(this);

        // Gestures may only drag; all scaling is off, so zoom changes only through setAddZoom,
        // setSubtractZoom and the back-to-new button, which call zoom directly.
        mLineChart.setScaleYEnabled(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setWidthIsFull(false);
        mLineChart.setDragDecelerationEnabled(false);
        mLineChart.getViewPortHandler().setMarginLeftAndRight(0, CommonUtility.UIUtility.getScreenWidth(activity));

        mLineChart.setExtraRightOffset(30);
        mLineChart.setExtraLeftOffset(5);
        mLineChart.setExtraBottomOffset(30);
        mLineChart.setExtraTopOffset(0);
        mLineChart.setMinOffset(0);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getAxisLeft().setEnabled(false);

        // The spinner stays up until initDate, setUI, notifyChart or hideLoadingView hides it.
        LoadingView.show(activity);
        // Through the generated subclass this runs on a background thread, so afterViews returns
        // before any data is loaded.
        getData();
    }

    /**
     * Run on a background thread by AndroidAnnotations; getLeftX calls it again for more data
     * after turning dragging off.
     */
    @Background
    public void getData() {

    }

    /**
     * Runs on the UI thread. It expects setLastEntry to have run, since the marker is placed on
     * mLastEntry, and it ends by building the datasets through setData.
     */
    @UiThread
    public void initDate() {
        mLineChart.setFristMarker(mLastEntry);
        LoadingView.hide(activity);

        // X轴修饰
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.LTGRAY);
        // X values are epoch milliseconds, so the axis spans exactly the one-year window set in
        // afterViews.
        xAxis.setAxisMinValue(mStartTime.getMillis());
        xAxis.setAxisMaxValue(mEndTime.getMillis());
        xAxis.setLabelCount(4, true);
        xAxis.setAvoidFirstLastClipping(true);
        // 60 * 1000 ms: labels never step finer than one minute.
        xAxis.setGranularity(60 * 1000f);
        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setAxisLineColor(Color.LTGRAY);
        xAxis.setFirstLabelColor(0xFF00C27E);
        xAxis.setDrawXFull(true);
        xAxis.setIsLineChart(true);
        // Each label value is used as a key into axis.mLabelsMap to get its timestamp. Value 0
        // shows "MM-dd". In DAY mode a midnight label shows the date, or nothing once past
        // mEndTime, and any other label shows the hour joined with ":00". WEEK and MONTH show the
        // date, and any other mode returns null.
        xAxis.setValueFormatter(new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                DateTime tempDate = new DateTime(axis.mLabelsMap.get(value));
                String date = null;
                if (value == 0) {
                    date = tempDate.toString("MM-dd");
                } else {
                    if (axis.mDayCount == AxisBase.DAY) {
                        if (tempDate.getHourOfDay() == 0) {
                            date = tempDate.toString("MM-dd");
                            if (tempDate.isAfter(mEndTime)) {
                                date = "";
                            }
                        } else
                            date = CommonUtility.formatString(tempDate.getHourOfDay(), ":00");
                    } else if (axis.mDayCount == AxisBase.WEEK || axis.mDayCount == AxisBase.MONTH) {
                        date = tempDate.toString("MM-dd");
                    }
                }
                return date;
            }

            @Override
            public int getFormattedColor(float value, AxisBase axis) {
                return 0;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // The label is the threshold as float text, so a high of 10 reads "10.0".
        LimitLine llHigh = new LimitLine(high, high + "");
        llHigh.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        llHigh.setDrawLabelEnabled(true);
        llHigh.setDrawLineEnabled(true);
        llHigh.setLineWidth(0.5f);
        llHigh.setMarginLeft(5);
        llHigh.setTextSize(10f);
        llHigh.setLineColor(Color.GRAY);
        llHigh.setTextColor(0xFFFF9800);

        // Fixed at 22, the default mMaxValue, with the line off and only the dashed-style label
        // drawn, so it marks the top of the y range.
        LimitLine llNormal = new LimitLine(22f, 22f + "");
        llNormal.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        llNormal.setLineWidth(1f);
        llNormal.setMarginLeft(5);
        llNormal.enableDashedLine(5, 5, 0);
        llNormal.setTextSize(10f);
        llNormal.setLineColor(Color.LTGRAY);
        llNormal.setDrawLabelEnabled(true);
        llNormal.setDrawLineEnabled(false);
        llNormal.setTextColor(0xFFFF9800);


        // Drawn like the high line, with a red label.
        LimitLine llLow = new LimitLine(low, low + "");
        llLow.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        llLow.setDrawLabelEnabled(true);
        llLow.setDrawLineEnabled(true);
        llLow.setMarginLeft(5);
        llLow.setLineWidth(0.5f);
        llLow.setTextSize(10f);
        llLow.setLineColor(Color.GRAY);
        llLow.setTextColor(0xFFFF3000);

        // Label only, marking the 0 at the bottom of the y range.
        LimitLine llMin = new LimitLine(0, 0f + "");
        llMin.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        llMin.setDrawLabelEnabled(true);
        llMin.setDrawLineEnabled(false);
        llMin.setMarginLeft(5);
        llMin.setLineWidth(0.5f);
        llMin.setTextSize(10f);
        llMin.setLineColor(Color.LTGRAY);
        llMin.setTextColor(0xFFFF3000);

        // Built from both thresholds, with label and line turned off.
        LimitLine rect = new LimitLine(high, low);
        rect.setDrawLabelEnabled(false);
        rect.setDrawLineEnabled(false);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        // With the defaults the y range is 0 to 22.
        leftAxis.setAxisMaxValue(mMaxValue);
        leftAxis.setAxisMinValue(mMinValue);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.addLimitLine(rect);
        leftAxis.addLimitLine(llHigh);
        leftAxis.addLimitLine(llLow);
        leftAxis.addLimitLine(llNormal);
        leftAxis.addLimitLine(llMin);
        leftAxis.setDashPath(true, 1);
        leftAxis.setDrawBottomLine(true);
        leftAxis.setDrawLine(false);
        // Labels sit at high, normal and low, in the same orange, green and red that getValueColor
        // uses for the zones.
        leftAxis.setLabels(new float[]{high, normal, low});
        leftAxis.setLabelsColor(new int[]{0xFFFF9800, 0xFF21D18D, 0xFFFF3000});
        leftAxis.setValueFormatter(new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Y labels are shown with one decimal place.
                return CommonUtility.Utility.formatDouble2String(value, 1);
            }

            @Override
            public int getFormattedColor(float value, AxisBase axis) {
                return 0;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }

        });

        setData();
    }


    /**
     * Any exception thrown while setUI builds the datasets is printed rather than passed to the
     * caller.
     */
    @UiThread
    public void setData() {
        try {
            setUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onClick runs first, then the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mImgAdd) {
            setAddZoom();
        } else if (v.getId() == R.id.mImgSubtract) {
            setSubtractZoom();
        } else if (v.getId() == R.id.mImgZoomOut) {
            go2ChartLineActivity();
            // Logs the click to the report service with fixed action values.
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10155", "1001", 386));
        } else if (v.getId() == R.id.mEffectBtnBackNew) {
            // Zooms x by mDayCount + 1, then starts the view 43,200,000 ms (12 hours) before the
            // newest reading.
            mLineChart.zoom(mDayCount + 1, 0f, 0.0f, 0.0f);
            mLineChart.moveViewToX(mLastValueDate - 1000 * 3600 * 12);
        } else if (v.getId() == R.id.mImgSetting) {
            if (mLayoutMore.isShown())
                mLayoutMore.setVisibility(View.GONE);
            else mLayoutMore.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.mEffectBtnAll) {
            showType(ALL);
        } else if (v.getId() == R.id.mEffectBtnZJ) {
            showType(SINGLE_ZJ);
        } else if (v.getId() == R.id.mEffectBtnSG) {
            showType(SINGLE_SG);
        }
    }

    /**
     * Passes the window, targets, y scaling values, colors, patient and goal entity through the
     * generated intent builder; the entry lists are not put on the intent, but setUI stores them
     * on the ChartLineData singleton.
     */
    private void go2ChartLineActivity() {
        BaseMpChartLineActivity_.intent(activity).high(high).mDayCount(mDayCount)
                .mEndTime(mEndTime.getMillis())
                .mStartTime(mStartTime.getMillis()).mColors(mColors)
                .mMaxValue(mMaxValue).mMinValue(mMinValue)
                .mQualifiedValue(mQualifiedValue).mMaxRcdValue(mMaxRcdValue)
                .low(low).normal(normal).high(high)
                .mPatient(mPatient)
                .mManageGoalEntity(mManageGoalEntity)
                .mLastValueDate(mLastValueDate)
                .start();
    }

    /**
     * The menu always closes, but the chart is rebuilt only when the type actually changes.
     */
    private void showType(int type) {
        mLayoutMore.setVisibility(View.GONE);
        if (mCurType != type) {
            mCurType = type;
            setData();
        }
    }

    /**
     * Makes the three views visible again, since the empty branch of setUI hides the date.
     */
    @UiThread
    public void setDateAndValue(String date, String value) {
        mTextDate.setVisibility(View.VISIBLE);
        mTextValue.setVisibility(View.VISIBLE);
        mTextUnit.setVisibility(View.VISIBLE);
        mTextDate.setText(date);
        mTextValue.setText(value);
    }

    /**
     * Last left x reported by the chart; notifyChart scrolls back to it because setUI otherwise
     * jumps to the newest reading.
     */
    private float mMoveToX;

    /**
     * When the left edge passes mEndDate, mIsLoadData is cleared and dragging is stopped before
     * loading, so repeated scroll reports start only one load; nothing in this method sets the
     * flag back to true. At mStartTime the toast needs mLeftIndex above 1, checked before the
     * increment, so the third hit is the first that can show it, and then only if mTipsMinutes
     * have passed since the last one.
     */
    @Override
    public void getLeftX(float leftX) {
        mMoveToX = leftX;
        if (leftX < mEndDate && mIsLoadData) {
            mIsLoadData = false;
            mLineChart.setDragEnabled(false);
            LoadingView.show(activity);
            getData();
        }
        if (leftX <= mStartTime.getMillis()) {
            if (mLeftIndex > 1 && mApplication.getCurrentDateTime().getMillis() - mShowLeftTips.getMillis() > mTipsMinutes) {
                CommonUtility.UIUtility.toast(activity, "目前支持显示近1年的数据，努力改进中");
                mShowLeftTips = mApplication.getCurrentDateTime();
            }
            mLeftIndex++;
        }
    }

    /**
     * Runs on a background thread through AndroidAnnotations.
     */
    @Background
    public void Rcd2Entry() {
    }

    /**
     * True while another load may be started from getLeftX.
     */
    protected boolean mIsLoadData = true;

    /**
     * Called after a load: dragging is turned back on, the datasets are rebuilt, and the view
     * returns to mMoveToX instead of staying where setUI moved it.
     */
    @UiThread
    public void notifyChart() {
        LoadingView.hide(activity);
        mLineChart.setDragEnabled(true);
        setUI();
        mLineChart.moveViewToX(mMoveToX);
    }

    /**
     * With no dots and no sensor runs, it shows the no-data text and "--" and hides the date.
     * Otherwise it publishes the lists to ChartLineData, builds the dataset list for the current
     * filter, and shows one day of the window starting 12 hours before the newest reading.
     */
    @UiThread
    public void setUI() {
        LoadingView.hide(activity);
        if (mEntry.size() == 0 && mSGEntryList.size() == 0) {
            mLineChart.setNoDataTextDescription("您最近一年没有记录过血糖数据");
            mLineChart.setNoDataText("无数据");
            mLineChart.invalidate();
            mTextValue.setText("--");
            mTextDate.setVisibility(View.GONE);
        } else {
            ChartLineData.getInstance().setSGEntryList(mSGEntryList);
            ChartLineData.getInstance().setZJEntry(mEntry);
            ChartLineData.getInstance().setEndDate(mEndDate);
            ChartLineData.getInstance().setRcdData(mRcdData);
            ChartLineData.getInstance().setSGSugarData(mSGSugarData);


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            LineDataSet set1;
            set1 = new LineDataSet(mEntry, "DataSet 1");
            // The dot set is left out in sensor-only mode or when there are no dots.
            if (mCurType == SINGLE_SG || mEntry.size() <= 0) {
            } else {
                set1.setColor(0xFF0BD151);
                set1.setValueTextColor(ColorTemplate.getHoloBlue());
                set1.setDrawCircles(false);
                set1.setDrawValues(false);
                set1.setFillAlpha(65);
                set1.setFillColor(ColorTemplate.getHoloBlue());
                set1.setHighLightColor(Color.rgb(244, 117, 117));
                set1.setDrawCircleHole(false);

                // Dots only: circles are drawn, the connecting line is off, and each circle takes
                // its color from mColors by index.
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setCircleSize(3f);
                set1.setDrawCircles(true);
                set1.setDrawLine(false);
                set1.setCircleColors(mColors);

                dataSets.add(set1);
            }

            // Sensor runs are drawn in ALL and SINGLE_SG modes; each run gets its own dataset so
            // each can have its own color.
            if (mCurType != SINGLE_ZJ) {
                int i = 0;
                for (ArrayList<Entry> entries : mSGEntryList) {
                    LineDataSet set2 = new LineDataSet(entries, CommonUtility.formatString("SGDataSet", i++));
                    // Highlighting is off, so taps can select only dots.
                    set2.setHighlightEnabled(false);
                    // initSGData starts every run with an entry in that run's zone color and never
                    // stores an empty run, so the first entry gives the whole line's color.
                    set2.setColor(entries.get(0).getColor());
                    set2.setValueTextColor(ColorTemplate.getHoloBlue());
                    set2.setLineWidth(2f);
                    set2.setDrawCircles(false);
                    set2.setDrawValues(false);
                    set2.setFillAlpha(65);
                    set2.setFillColor(ColorTemplate.getHoloBlue());
                    set2.setHighLightColor(Color.rgb(244, 117, 117));
                    set2.setDrawCircleHole(false);
                    set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                    set2.setDrawCircles(false);
                    set2.setDrawLine(true);
                    set2.setDrawFilled(false);
                    set2.setFillColor(0x2EA0E9CF);
                    dataSets.add(set2);
                }
            }

            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            mLineChart.setData(data);
            // Integer division of the window by the day count gives about one day. With 365:
            // 31,622,399,999 ms / 366 = 86,399,999 ms, used as both the smallest and largest
            // visible range.
            float spacingMins = (mEndTime.getMillis() - mStartTime.getMillis()) / (mDayCount + 1);
            mLineChart.setVisibleXRange(spacingMins, spacingMins);
            // 1000 * 3600 * 12 = 43,200,000 still fits in an int before it is subtracted from the
            // long time.
            mLineChart.moveViewToX(mLastValueDate - 1000 * 3600 * 12);
        }
    }

    @UiThread
    public void hideLoadingView() {
        LoadingView.hide(activity);
    }

    /**
     * Inverse of setValue: a compressed y value above mQualifiedValue is mapped back to the real
     * reading. With q = 10, mMaxValue = 22 and mMaxRcdValue = 30, a y of 20.9 gives 20.9 - 10 =
     * 10.9, times 20 / 10.9, plus 10 = 30.0.
     */
    class myAxisValueFormatter implements AxisValueFormatter {

        @Override
        public String getFormattedValue(float v, AxisBase axisBase) {
            String value2 = CommonUtility.Utility.formatDouble2String(v, 1);
            if (v > mQualifiedValue) {
                value2 = CommonUtility.Utility.formatDouble2String(((v - mQualifiedValue) * (mMaxRcdValue - mQualifiedValue) / (mMaxValue - mQualifiedValue - mMaxValue / 20f)) + mQualifiedValue, 1);
            }
            return value2;
        }

        @Override
        public int getFormattedColor(float v, AxisBase axisBase) {
            return 0;
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }

    /**
     * Every zone branch returns on the first entry it matches, so the first entry decides the
     * color; an empty list gives the green normal color.
     */
    private int getColor(ArrayList<Entry> entries) {
        int color = 0xFF21D18D;
        for (Entry en : entries) {
            if (en.getY() >= high) { //高血糖
                CommonUtility.DebugLog.e("9988", "high");
                color = 0xFFFF9800;
                return color;
            } else if (en.getY() < low) { //低血糖
                CommonUtility.DebugLog.e("9988", "low");
                color = 0xFFFF3000;
                return color;
            } else if (en.getY() < high && en.getY() >= low) {// 正常血糖
                CommonUtility.DebugLog.e("9988", "normal");
                return color;
            }
        }
        CommonUtility.DebugLog.e("9988", "normal");
        return color;
    }

    /**
     * The pivot is worked out once, at the screen centre, and cached in mMPPointF; each press
     * scales x by 1.4.
     */
    void setAddZoom() {
        if (CommonUtility.Utility.isNull(mMPPointF)) mMPPointF = getTrans(CommonUtility.UIUtility.getScreenWidth(activity) / 2, mLineChart.getHeight() / 2 + mLineChart.getTop());
        mLineChart.zoom(1.4f, 1f, mMPPointF.x, mMPPointF.y);
    }

    void setSubtractZoom() {
        if (CommonUtility.Utility.isNull(mMPPointF)) mMPPointF = getTrans(CommonUtility.UIUtility.getScreenWidth(activity) / 2, mLineChart.getHeight() / 2 + mLineChart.getTop());
        // 0.71428573 is 1 / 1.4 as a float, so one add followed by one subtract gets back to the
        // same scale.
        mLineChart.zoom(0.71428573f, 1f, mMPPointF.x, mMPPointF.y);
    }

    MPPointF mMPPointF;

    /**
     * Turns view coordinates into offsets from the content's top left, with y negated; the point
     * comes from MPPointF's instance pool.
     */
    public MPPointF getTrans(float x, float y) {
        ViewPortHandler vph = mLineChart.getViewPortHandler();
        float xTrans = x - vph.offsetLeft();
        float yTrans = -(y - vph.offsetTop());
        return MPPointF.getInstance(xTrans, yTrans);
    }

    /**
     * Uniform in the range from startsfrom up to, but not including, startsfrom + range.
     */
    protected float getRandom(float range, float startsfrom) {
        return (float) (Math.random() * range) + startsfrom;
    }

    /**
     * Keeps the existing mMaxRcdValue as its starting value, so calling it again after a load
     * keeps the largest value across all batches. mLastValueDate is the last Rcd time, replaced by
     * the last sensor time when that is later. A value that is not numeric makes Float.parseFloat
     * throw NumberFormatException.
     */
    public void getMaxRcdValue() {
        if (mRcdData.size() > 0) {
            for (Rcd rcd : mRcdData) {
                BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
                float value = Float.parseFloat(bloodSugarContent.bldsugar_value);
                if (mMaxRcdValue < value) {
                    mMaxRcdValue = value;
                }
            }
            mLastValueDate = mRcdData.get(mRcdData.size() - 1).getActionTime();
        }

        if (mSGSugarData.size() > 0) {
            for (SGSugarRecord sgSugarRecord : mSGSugarData) {
                float value = Float.parseFloat(sgSugarRecord.getBloodSugar());
                if (mMaxRcdValue < value) {
                    mMaxRcdValue = value;
                }
            }
            if (mSGSugarData.get(mSGSugarData.size() - 1).getActionTime() > mLastValueDate) {
                mLastValueDate = mSGSugarData.get(mSGSugarData.size() - 1).getActionTime();
            }
        }
    }

    /**
     * Values at or below mQualifiedValue stay as they are. Values above it are squeezed so
     * mMaxRcdValue lands at 95% of mMaxValue. With q = 10, mMaxValue = 22 and mMaxRcdValue = 30, a
     * reading of 30 becomes 20 / 20 * 10.9 + 10 = 20.9, and 20 becomes 15.45.
     */
    public float setValue(float value) {
        float offset = mMaxRcdValue - mQualifiedValue;
        float afterValue = value;
        if (value > mQualifiedValue) {
            afterValue = ((value - mQualifiedValue) / offset * (mMaxValue - mQualifiedValue - (mMaxValue / 20f))) + mQualifiedValue;
        }
        return afterValue;
    }

    /**
     * 设置血糖控制目标值
     */
    public void setManageGoalEntity() {
        // Each goal value is joined to an empty string and parsed, so both numeric and
        // numeric-string getters give a float; a null value becomes "null" and makes parseFloat
        // throw.
        normal = Float.parseFloat("" + mManageGoalEntity.getFBGHigh());
        high = Float.parseFloat("" + mManageGoalEntity.getNFBGHigh());
        low = Float.parseFloat("" + mManageGoalEntity.getGlucopeniaLow());

    }

    /**
     * The last dot sets mLastEntry and the time, and mEntry having items implies mRcdData has
     * some. When sensor runs exist, mLastValueDate is taken from the last sensor record, and the
     * last run's final point replaces mLastEntry only if its x is larger.
     */
    public void setLastEntry() {
        if (mEntry.size() > 0) {
            mLastEntry = mEntry.get(mEntry.size() - 1);
            mLastValueDate = mRcdData.get(mRcdData.size() - 1).getActionTime();
        }
        if (mSGEntryList.size() > 0) {
            mLastValueDate = mSGSugarData.get(mSGSugarData.size() - 1).getActionTime();
            ArrayList<Entry> entries = mSGEntryList.get(mSGEntryList.size() - 1);
            if (mLastEntry == null)
                mLastEntry = entries.get(entries.size() - 1);
            else {
                if (entries.get(entries.size() - 1).getX() > mLastEntry.getX()) {
                    mLastEntry = entries.get(entries.size() - 1);
                }
            }
        }
    }

    /**
     * Rebuilds mSGEntryList from mSGSugarData. A reading joins a run when it is at most 20 minutes
     * after the previous one, and a reading more than 20 minutes from both neighbours is dropped.
     * When two joined readings fall in different zones, a point is interpolated where the line
     * crosses the threshold and the run is split there, so each run keeps one color.
     */
    public void initSGData() {

        mSGEntryList.clear();
        if (mSGSugarData.size() == 0) return;
        ArrayList<Entry> entry = new ArrayList<>();
        // The first record is kept only if the second is within 20 minutes of it.
        if (mSGSugarData.size() > 1 && mSGSugarData.get(1).getActionTime() - mSGSugarData.get(0).getActionTime() <= TWENTY_MINUTES) {
            entry.add(getEntry(mSGSugarData.get(0)));
        }
        for (int i = 1; i < mSGSugarData.size(); i++) {
            SGSugarRecord sgr = mSGSugarData.get(i);
            SGSugarRecord prve = mSGSugarData.get(i - 1);
            // next is the following record, or the record itself at the last index; its gap of 0
            // then lets a final reading that is far from the one before start a one-point run,
            // which the final add keeps.
            SGSugarRecord next = mSGSugarData.get(i + 1 < mSGSugarData.size() - 1 ? i + 1 : mSGSugarData.size() - 1);

            // A record whose time is earlier than the previous one is skipped.
            if (sgr.getActionTime() - prve.getActionTime() < 0) {
            } else if (sgr.getActionTime() - prve.getActionTime() <= TWENTY_MINUTES
                    || next.getActionTime() - sgr.getActionTime() <= TWENTY_MINUTES) {//数据最大间隔要少于20分钟
                if (sgr.getActionTime() - prve.getActionTime() <= TWENTY_MINUTES) {
                    float value = sgr.getBloodSugarValue();
                    // isSimilarity returns 0 for equal values, so in the crossing branches below
                    // the divisor value minus the previous value is never zero.
                    if (isSimilarity(sgr, prve) == 0) {
                        entry.add(getEntry(mSGSugarData.get(i)));
                    } else if (isSimilarity(sgr, prve) == 1) {
                        if (value >= high) {
                            // Linear interpolation of the crossing time: a previous reading of 8
                            // at 0 min, a current one of 12 at 10 min and a high of 10 give 10 -
                            // 10 * 2 / 4 = 5 min. The green point ends the old run and the orange
                            // point at the same time starts the new one.
                            float l = mSGSugarData.get(i).getActionTime() - (mSGSugarData.get(i).getActionTime() - mSGSugarData.get(i - 1).getActionTime()) * (value - high) / (value - mSGSugarData.get(i - 1).getBloodSugarValue());
                            Entry entry1 = new Entry(l, high, null, (long) l, 0xFF21D18D);
                            Entry entry2 = new Entry(l, high, null, (long) l, getValueColor(high));
                            entry.add(entry1);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<>();
                            entry.add(entry2);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        } else if (value <= low) {
                            float l = mSGSugarData.get(i).getActionTime() - (mSGSugarData.get(i).getActionTime() - mSGSugarData.get(i - 1).getActionTime()) * (value - low) / (value - mSGSugarData.get(i - 1).getBloodSugarValue());
                            Entry entry1 = new Entry(l, low, null, (long) l, 0xFF21D18D);
                            Entry entry2 = new Entry(l, low, null, (long) l, 0xFFFF3000);
                            entry.add(entry1);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<>();
                            entry.add(entry2);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        } else if (mSGSugarData.get(i - 1).getBloodSugarValue() >= high) {
                            float l = mSGSugarData.get(i).getActionTime() - (mSGSugarData.get(i).getActionTime() - mSGSugarData.get(i - 1).getActionTime()) * (value - high) / (value - mSGSugarData.get(i - 1).getBloodSugarValue());
                            Entry entry1 = new Entry(l, high, null, (long) l, getValueColor(high));
                            Entry entry2 = new Entry(l, high, null, (long) l, 0xFF21D18D);
                            entry.add(entry1);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<>();
                            entry.add(entry2);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        } else if (mSGSugarData.get(i - 1).getBloodSugarValue() <= low) {
                            float l = mSGSugarData.get(i).getActionTime() - (mSGSugarData.get(i).getActionTime() - mSGSugarData.get(i - 1).getActionTime()) * (value - low) / (value - mSGSugarData.get(i - 1).getBloodSugarValue());
                            Entry entry1 = new Entry(l, low, null, (long) l, 0xFFFF3000);
                            Entry entry2 = new Entry(l, low, null, (long) l, 0xFF21D18D);
                            entry.add(entry1);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<>();
                            entry.add(entry2);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        }
                    } else if (isSimilarity(sgr, prve) == 2) {
                        if (value >= high) {
                            float l1 = mSGSugarData.get(i).getActionTime() - (mSGSugarData.get(i).getActionTime() - prve.getActionTime()) * (value - low) / (value - prve.getBloodSugarValue());
                            Entry entry11 = new Entry(l1, low, null, (long) l1, 0xFFFF3000);
                            Entry entry21 = new Entry(l1, low, null, (long) l1, 0xFF21D18D);
                            float l2 = mSGSugarData.get(i).getActionTime() - (mSGSugarData.get(i).getActionTime() - prve.getActionTime()) * (value - high) / (value - prve.getBloodSugarValue());
                            Entry entry12 = new Entry(l2, high, null, (long) l2, 0xFF21D18D);
                            Entry entry22 = new Entry(l2, high, null, (long) l2, getValueColor(high));
                            entry.add(entry11);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<>();
                            entry.add(entry21);
                            entry.add(entry12);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<>();
                            entry.add(entry22);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        } else if (value <= low) {
                            float l1 = mSGSugarData.get(i).getActionTime() - (mSGSugarData.get(i).getActionTime() - prve.getActionTime()) * (value - high) / (value - prve.getBloodSugarValue());
                            Entry entry11 = new Entry(l1, high, null, (long) l1, getValueColor(high));
                            Entry entry21 = new Entry(l1, high, null, (long) l1, 0xFF21D18D);
                            float l2 = mSGSugarData.get(i).getActionTime() - (mSGSugarData.get(i).getActionTime() - prve.getActionTime()) * (value - low) / (value - prve.getBloodSugarValue());
                            Entry entry12 = new Entry(l2, low, null, (long) l2, 0xFF21D18D);
                            Entry entry22 = new Entry(l2, low, null, (long) l2, 0xFFFF3000);
                            entry.add(entry11);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<>();
                            entry.add(entry21);
                            entry.add(entry12);
                            mSGEntryList.add(entry);
                            entry = new ArrayList<>();
                            entry.add(entry22);
                            entry.add(getEntry(mSGSugarData.get(i)));
                        }
                    }
                } else if (sgr.getActionTime() - prve.getActionTime() > TWENTY_MINUTES
                        && next.getActionTime() - sgr.getActionTime() <= TWENTY_MINUTES) {//数据最大间隔要少于20分钟
                    if (entry.size() > 1) {

                        mSGEntryList.add(entry);
                    }
                    entry = new ArrayList<>();
                    entry.add(getEntry(sgr));
                }
            }
        }
        // The open run is stored if it holds anything.
        if (entry.size() > 0)
            mSGEntryList.add(entry);
    }

    /**
     * Returns 0 when both readings are in the same zone or are equal, 2 when one is above high and
     * the other below low, and 1 for neighbouring zones. In this test a value equal to low counts
     * with the low zone.
     */
    private int isSimilarity(SGSugarRecord o1, SGSugarRecord o2) {
        float value1 = o1.getBloodSugarValue();
        float value2 = o2.getBloodSugarValue();
        if (value1 >= high && value2 >= high) {
            return 0;
        } else if (value1 <= low && value2 <= low) {
            return 0;
        } else if (value1 < high && value2 < high && value1 > low && value2 > low) {
            return 0;
        } else if (value1 == value2) {
            return 0;
        } else if ((value1 > high && value2 <= low) || (value1 >= high && value2 < low) || (value1 <= low && value2 > high) || (value1 < low && value2 >= high)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * The action time is both the x value and the entry's long data, and the color follows the
     * reading's zone.
     */
    private Entry getEntry(SGSugarRecord sgr) {
        float value = Float.parseFloat(sgr.getBloodSugar());
        return new Entry(sgr.getActionTime(), value, null, sgr.getActionTime(), getValueColor(value));
    }

    /**
     * With high 10 and low 4: 10 is orange, 4 is green and 3.9 is red.
     */
    int getValueColor(float value) {
        return value >= high ? 0xFFFF9800 : value < low ? 0xFFFF3000 : 0xFF21D18D;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        CommonUtility.DebugLog.e("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        CommonUtility.DebugLog.e("Gesture", "END, lastGesture: " + lastPerformedGesture);
        // A highlight is kept only when the gesture was a single tap.
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            mLineChart.highlightValues(null);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        CommonUtility.DebugLog.e("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        CommonUtility.DebugLog.e("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // Opens the full chart exactly as the zoom-out button does, but logs a different report
        // value.
        go2ChartLineActivity();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10155", "1001", 385));
        CommonUtility.DebugLog.e("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        CommonUtility.DebugLog.e("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        CommonUtility.DebugLog.e("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    /**
     * Logs the selected entry and the current visible and chart bounds.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        CommonUtility.DebugLog.e("3749", e.toString());
        CommonUtility.DebugLog.e("3749", "low: " + mLineChart.getLowestVisibleX() + ", high: " + mLineChart.getHighestVisibleX());
        CommonUtility.DebugLog.e("3749", "xmin: " + mLineChart.getXChartMin() + ", xmax: " + mLineChart.getXChartMax() + ", ymin: " + mLineChart.getYChartMin() + ", ymax: " + mLineChart.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
        CommonUtility.DebugLog.e("Nothing selected", "Nothing selected.");
    }

    /**
     * Every dot's x is its action time. Colors come from the goal entity, using the situation and
     * the value, and the whole batch is inserted at index 0 in its own order. An empty list
     * returns no entries and leaves mColors unchanged.
     */
    public ArrayList<Entry> formatDotData(List<Rcd> rcds) {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Integer> color = new ArrayList<>();
        if (rcds.size() > 0) {
            for (Rcd rcd : rcds) {
                BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
                float value = Float.parseFloat(bloodSugarContent.bldsugar_value);
                entries.add(new Entry(rcd.getActionTime(), value, null, rcd.getActionTime()));
                //颜色处理
                color.add(mManageGoalEntity.getBloodSugarValueColor(bloodSugarContent.bldsugar_situation, bloodSugarContent.getBloodSugarValue()));
            }
            mColors.addAll(0, color);
        }
        return entries;
    }

    /**
     * Shows whichever of the last dot and the last sensor reading is newer; on equal times the
     * sensor reading is shown. With neither present, nothing changes.
     */
    public void setLastValue() {
        Rcd rcd = mRcdData.size() > 0 ? mRcdData.get(mRcdData.size() - 1) : null;
        SGSugarRecord sgSugarRecord = mSGSugarData.size() > 0 ? mSGSugarData.get(mSGSugarData.size() - 1) : null;
        if (rcd != null && sgSugarRecord != null) {
            if (rcd.getActionTime() > sgSugarRecord.getActionTime()) {
                setDateAndValue((new DateTime(rcd.getActionTime())).toString("yyyy-MM-dd HH:mm"),
                        rcd.getContent(BloodSugarContent.class).getBldsugarValue());
            } else {
                setDateAndValue((new DateTime(sgSugarRecord.getActionTime())).toString("yyyy-MM-dd HH:mm"),
                        sgSugarRecord.getBloodSugar());
            }
        } else if (rcd == null && sgSugarRecord != null) {
            setDateAndValue((new DateTime(sgSugarRecord.getActionTime())).toString("yyyy-MM-dd HH:mm"),
                    sgSugarRecord.getBloodSugar());
        } else if (rcd != null && sgSugarRecord == null) {
            setDateAndValue((new DateTime(rcd.getActionTime())).toString("yyyy-MM-dd HH:mm"),
                    rcd.getContent(BloodSugarContent.class).getBldsugarValue());
        }
    }

}
