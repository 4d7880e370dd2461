/*
 * Shows a patient's blood sugar history on a horizontally scrolling time chart. Fingertip readings
 * are drawn as coloured dots, and continuous readings as lines split into single-coloured segments
 * at the high and low thresholds. initData takes the prepared lists from ChartLineData, then
 * initUI configures the axes and limit lines, and setData builds the datasets, fixes the visible
 * span for the day, week or month view and scrolls to the newest value. Dragging left past the
 * earliest loaded time makes getLeftX call getData, which loads the month before on a background
 * thread, prepends it, rebuilds the continuous segments in initSGData and redraws on the UI
 * thread. mEndDate and mIsLoadData track how far back data reaches and whether another load may
 * start.
 */
package com.alnedex.pd.record.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.mpandroidchart.charts.listener.ChartSingleTapUpBottomListener;
import com.mpandroidchart.charts.listener.OnScrollChartListener;
import com.mpandroidchart.charts.listener.OnScrollLeftListener;
import com.mpandroidchart.charts.renderer.LineChartRenderer;
import com.mpandroidchart.charts.utils.ColorTemplate;
import com.mpandroidchart.charts.utils.MPPointF;
import com.mpandroidchart.charts.utils.ViewPortHandler;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.db.entity.SGSugarRecord;
import com.alnedex.pd.db.entity.SGSugarRecordDao;
import com.alnedex.pd.entity.ChartLineData;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.fragment.BaseMpChartLineFragment;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.pd.view.MoveChartDateView;
import com.alnedex.pd.view.SelectChartDateView;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EActivity
public class BaseMpChartLineActivity extends PDBaseActivity implements OnScrollLeftListener, SelectChartDateView.SelectOnClickListener, ChartSingleTapUpBottomListener, MoveChartDateView.CheckOnClickListener, OnScrollChartListener {

    @ViewById
    LineChart mLineChart;

    @ViewById
    TextView mTextZJ, mTextSG, mTextDate;

    @ViewById
    SelectChartDateView mSelectChartDateView;

    @ViewById
    MoveChartDateView mMoveChartDateView;

    @Extra
    public float high, low, normal;

    @Extra
    public long mEndTime, mStartTime;

    @Extra
    public int mDayCount;

    @Extra
    public ArrayList<Entry> mEntry; //指尖血数据

    /**
     * Continuous readings, one list per single-coloured segment; every list handed to setUI must
     * hold at least one entry, because its first entry's colour colours the whole line.
     */
    @Extra
    public ArrayList<ArrayList<Entry>> mSGEntryList;

    /**
     * Earliest time loaded so far and the upper bound of the next month getData fetches; each load
     * moves it back to that month's start, and 0 means nothing is loaded yet.
     */
    private Long mEndDate;

    /**
     * Raw fingertip records, kept ascending like mEntry; getData prepends each older month.
     */
    public ArrayList<Rcd> mRcdData;

    /**
     * All raw continuous readings loaded so far, ascending by time; initSGData rebuilds
     * mSGEntryList from the whole list on every call.
     */
    ArrayList<SGSugarRecord> mSGSugarData = new ArrayList<>();

    @ViewById
    public ImageLoaderView mImgSetting;

    @ViewById
    public EffectColorButton mEffectBtnAll, mEffectBtnSG, mEffectBtnZJ;

    @ViewById
    public FlexLayout mLayoutMore;

    @ViewById
    View mGuideLayout;

    /**
     * Dot colours for the fingertip dataset, matched to mEntry index for index; formatDotData
     * prepends one block per older month so both lists stay aligned.
     */
    @Extra
    public ArrayList<Integer> mColors;

    /**
     * The later of the newest fingertip point and the newest continuous point, handed to the chart
     * as its marker.
     */
    private Entry mLastEntry;

    /**
     * setValue and myAxisValueFormatter use these to compress readings above mQualifiedValue into
     * the top of the axis.
     */
    @Extra
    public float mMaxValue = 22, mMinValue = 0, mQualifiedValue = 14, mMaxRcdValue = 0;

    RcdDao mRcdDao;

    SGSugarRecordDao mSGSugarRecordDao;

    /**
     * Counts getLeftX reports at or left of the axis minimum; it never resets, and the
     * out-of-range toast only appears from the third report on.
     */
    int mLeftIndex = 0;
    /**
     * Minimum gap between two out-of-range toasts in milliseconds: 1000 × 60 = 60,000, one minute.
     */
    float mTipsMinutes = 1000 * 60;
    /**
     * When the last out-of-range toast appeared; starting at midnight today lets the first toast
     * through once a minute of the day has passed.
     */
    DateTime mShowLeftTips;

    /**
     * Zoom pivot, computed by getTrans on first use and then shared by both zoom methods.
     */
    MPPointF mMPPointF;

    PDConstants.SelectDate mSelectDate = PDConstants.SelectDate.DAY;

    /**
     * Time of the newest reading from either source; the combined view centres on it.
     */
    @Extra
    public long mLastValueDate;

    /**
     * Time of the newest reading in the type currently shown; each type button sets it before
     * calling showType.
     */
    private long mSingleLastValueDate;

    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10156", "1000", 88));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtility.UIUtility.hideNavigationBar(this);
        // Setting the layout here lets the generated code bind the @ViewById fields and then run
        // initData.
        setContentView(R.layout.activity_mp_chart_line);
    }

    @AfterViews
    void initData() {
        mRcdDao = mApplication.getDaoSession().getRcdDao();
        mSGSugarRecordDao = mApplication.getDaoSession().getSGSugarRecordDao();
        mSingleLastValueDate = mLastValueDate;
        // Axis milliseconds per day for updateChart's spans, using integer division, so mDayCount
        // must be non-zero; 365 days of 86,400,000 ms over a mDayCount of 365 gives 86,400,000.
        mDayRange = (mEndTime - mStartTime) / mDayCount;
        mSelectChartDateView.setSelectOnClickListener(this);
        // The lists come from the shared ChartLineData instance and replace whatever the intent
        // extras held; getData and initSGData later change them in place.
        mEntry = ChartLineData.getInstance().getZJEntry();
        mSGEntryList = ChartLineData.getInstance().getSGEntryList();
        mEndDate = ChartLineData.getInstance().getEndDate();
        mRcdData = ChartLineData.getInstance().getRcdData();
        mSGSugarData = ChartLineData.getInstance().getSGSugarData();
        // With no data at all, one point at the current time with value -1 keeps the chart from
        // being empty; setTextValue shows -1 as --.
        if (mEntry.size() == 0 && mSGEntryList.size() == 0) {
            mEntry.add(new Entry(System.currentTimeMillis(), -1, null, System.currentTimeMillis()));
        }
        if (!CommonUtility.isPatientClient(activity)) {
            mImgSetting.setVisibility(View.VISIBLE);
        }
        mShowLeftTips = mApplication.getCurrentDateTime().withTime(0, 0, 0, 0);
        mMoveChartDateView.setSelectOnClickListener(this);
        // This check runs second and overrides the one above, so the settings icon ends hidden
        // whenever PDUtility reports a patient client.
        if (PDUtility.isPatientClient(activity)) {
            mImgSetting.setVisibility(View.GONE);
        }
        // The guide keeps showing until mEffectBtnIKnow stores false under this key.
        boolean isShowGuide = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "PREF_SHOW_REPORT_GUIDE", true);
        if (isShowGuide) {
            mGuideLayout.setVisibility(View.VISIBLE);
        }
        // initUI must follow the assignments above, because it builds the marker and the datasets
        // from these lists.
        initUI();
    }

    @UiThread
    public void hideLoadingView() {
        // @UiThread posts this to the main thread, so getData can call both loading helpers from
        // its background thread.
        LoadingView.hide(activity);
    }

    @UiThread
    public void showLoadingView() {
        LoadingView.show(activity);
    }

    /**
     * Runs on a background thread and fetches at most one month per pass, ending at mEndDate.
     */
    @Background
    public void getData() {
        showLoadingView();
        // An mEndDate of 0 means nothing is loaded yet, so the first window ends at the last
        // millisecond of today.
        if (mEndDate == 0) {
            mEndDate = DateTime.now().withTime(23, 59, 59, 999).getMillis();
        }
        // The window runs from midnight of the same day one month earlier up to mEndDate, so
        // successive loads step backward month by month.
        long startDate = new DateTime(mEndDate).withTime(0, 0, 0, 0).minusMonths(1).getMillis();
        // No load happens once the previous month has reached the axis minimum, and the dragging
        // that getLeftX stopped is given back. A month reaching past it is cut there.
        if (mEndDate <= mStartTime) {
            CommonUtility.DebugLog.e("9527", "Chart----true");
            mLineChart.setDragEnabled(true);
            hideLoadingView();
        } else {
            if (startDate < mStartTime) startDate = mStartTime;
            List<Rcd> rcd = new ArrayList<>();
            try {
                // Only blood sugar records of this patient whose Deleted column is not "0", oldest
                // first; a failing query leaves the list empty, which counts as a month with no
                // records.
                rcd = mRcdDao.queryBuilder().where(RcdDao.Properties.ActionTime.between(startDate, mEndDate),
                        RcdDao.Properties.Type.eq(RecordType.BLOOD.intVal()),
                        RcdDao.Properties.Deleted.notEq("0"),
                        RcdDao.Properties.UserId.eq(mPatientId))
                        .orderAsc(RcdDao.Properties.ActionTime).list();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSGSugarRecordDao.queryRawCreate(", GROUP BY ", "ACTION_TIME", "BLOOD_SUGAR");
            // Continuous readings of type 0 for this patient in the same window; grouping by time
            // and value folds rows repeating both into one row, and the ascending order is what
            // initSGData depends on.
            String sql = CommonUtility.formatString("where ", SGSugarRecordDao.Properties.PatientId.columnName, "=", mPatientId,
                    " AND ", SGSugarRecordDao.Properties.Type.columnName, "= 0", " AND ", SGSugarRecordDao.Properties.ActionTime.columnName,
                    " BETWEEN ", startDate, " AND ", mEndDate, " group by ", SGSugarRecordDao.Properties.ActionTime.columnName, " , ",
                    SGSugarRecordDao.Properties.BloodSugar.columnName, " order by ", SGSugarRecordDao.Properties.ActionTime.columnName, " asc");
            List<SGSugarRecord> sgRcd = mSGSugarRecordDao.queryRaw(sql);
            CommonUtility.DebugLog.e("9527", "Chart---rcd.size()=" + rcd.size() + "  sgRcd.size()=" + sgRcd.size());
            // The cursor moves back before the result is checked, so an empty month just advances
            // the search.
            mEndDate = startDate;
            // An empty month recurses straight into the month before, still on this thread, until
            // data turns up or mEndDate reaches mStartTime.
            if (rcd.size() <= 0 && sgRcd.size() <= 0) {
                getData();
            } else {
                // Older data goes in front, keeping every list ascending; formatDotData also
                // prepends the matching colours to mColors.
                mEntry.addAll(0,
                        formatDotData(rcd));
                mRcdData.addAll(0, rcd);
                mSGSugarData.addAll(0, sgRcd);
                // Segments are rebuilt from the full mSGSugarData, so readings on both sides of
                // the month boundary that lie within 20 minutes are joined as usual.
                initSGData();
                notifyChart();
                // Re-arms loading, so the next drag past the new mEndDate fetches another month.
                mIsLoadData = true;
            }
        }
    }

    @UiThread
    public void notifyChart() {
        LoadingView.hide(activity);
        mLineChart.setDragEnabled(true);
        setUI();
        // mMoveToX is the left edge recorded when the load began, so the view returns to where the
        // user was once the older points are in front.
        mLineChart.moveViewToX(mMoveToX);
    }

    @Click
    public void mImgClose() {
        finish();
    }

    @Click
    public void mTextBackNew() {
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10156", "1001", 387, "回到最新"));
        go2BestData();
    }

    /**
     * Puts the left edge half a visible span before mSingleLastValueDate, so the newest reading
     * sits mid-screen when mDayRange is one day: 15 of 30 days, 3.5 of 7 days, 12 of 24 hours.
     */
    private void go2BestData() {
        float moveTo = 0;
        switch (mSelectDate) {
            case MONTH:
                moveTo = mSingleLastValueDate - 15L * 86400000;
                break;
            case WEEK:
                moveTo = mSingleLastValueDate - 3.5f * 86400000;
                break;
            case DAY:
                moveTo = mSingleLastValueDate - 3600 * 1000 * 12;
                break;
            default:
                break;
        }
        if (moveTo != 0) {
            mLineChart.moveViewToX(moveTo);
            // Re-arms loading that getSelectDate switched off before the span changed.
            mIsLoadData = true;
        }
    }

    @Click
    public void mImgSetting() {
        if (mLayoutMore.isShown()) {
            mLayoutMore.setVisibility(View.GONE);
        } else {
            mLayoutMore.setVisibility(View.VISIBLE);
        }
    }

    @Click
    public void mEffectBtnAll() {
        mLayoutMore.setVisibility(View.GONE);
        if (mCurType != BaseMpChartLineFragment.ALL) {
            // The combined view centres on the newest reading of either source again.
            mSingleLastValueDate = mLastValueDate;
            showType(BaseMpChartLineFragment.ALL);
        }
    }

    @Click
    public void mEffectBtnZJ() {
        mLayoutMore.setVisibility(View.GONE);
        if (mCurType != BaseMpChartLineFragment.SINGLE_ZJ) {
            if (mEntry.size() == 0) {
                CommonUtility.UIUtility.toast(activity, "该糖友没有指尖血血糖仪数据");
            } else {
                // mEntry is ascending, so its last entry is the newest fingertip reading.
                mSingleLastValueDate = (long) mEntry.get(mEntry.size() - 1).getX();
                showType(BaseMpChartLineFragment.SINGLE_ZJ);
            }
        }
    }

    @Click
    public void mEffectBtnSG() {
        mLayoutMore.setVisibility(View.GONE);
        if (mCurType != BaseMpChartLineFragment.SINGLE_SG) {
            if (mSGEntryList.size() == 0) {
                CommonUtility.UIUtility.toast(activity, "该糖友没有动态血糖数据");
            } else {
                // The last point of the last segment is the newest continuous reading.
                ArrayList<Entry> entries = mSGEntryList.get(mSGEntryList.size() - 1);
                mSingleLastValueDate = (long) entries.get(entries.size() - 1).getX();
                showType(BaseMpChartLineFragment.SINGLE_SG);
            }
        }
    }

    @Click
    public void mLayoutMore() {
        mLayoutMore.setVisibility(View.GONE);
    }

    @Click
    public void mEffectBtnIKnow() {
        mGuideLayout.setVisibility(View.GONE);
        // Storing false keeps the guide hidden on later launches, see initData.
        CommonUtility.SharedPreferencesUtility.put(activity, "PREF_SHOW_REPORT_GUIDE", false);
    }

    @Click
    public void mGuideLayout() {//不让点击事件穿透到背景
    }

    /**
     * Selects which datasets setUI adds: ALL draws both, SINGLE_ZJ only the dots, SINGLE_SG only
     * the segments.
     */
    private int mCurType = BaseMpChartLineFragment.ALL;

    /**
     * Largest gap, 1,200,000 ms, at which initSGData still joins two continuous readings with a
     * line.
     */
    private final long TWENTY_MINUTES = 20 * 60 * 1000;//20分钟

    void initUI() {
        mLineChart.setDescription("");
        mLineChart.setNoDataTextDescription("您最近一年没有记录过血糖数据");
        mLineChart.setScaleYEnabled(false);
        mLineChart.setTouchEnabled(true);
        // Only dragging is left to the user; scaling happens in code through updateChart and the
        // zoom helpers.
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleXEnabled(false);//设置是否可以在x轴方向缩放
        mLineChart.setPinchZoom(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setWidthIsFull(false);
        mLineChart.setDragDecelerationEnabled(false);
        mLineChart.setExtraBottomOffset(30);
        mLineChart.setExtraTopOffset(0);
        mLineChart.setMinOffset(0);
        // The chart reports its left edge, bottom taps and selected values back through these
        // listeners.
        mLineChart.setOnScrollLeftListener(this);
        mLineChart.setChartSingleTapUpBottomListener(this);
        mLineChart.setOnScrollChartListener(this);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // The axis bounds come from the intent and stay fixed; getData never loads data before
        // mStartTime.
        xAxis.setAxisMinValue(mStartTime);//设置坐标轴最小值
        xAxis.setAxisMaxValue(mEndTime);//设置坐标轴最大值
        xAxis.setAvoidFirstLastClipping(true);//是否避免在X轴第一个和最后一个标签被切断
        xAxis.setGranularity(60000f);//标签最小间隔为一分钟
        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setIsLineChart(true);
        xAxis.setAxisLineColor(Color.LTGRAY);
        xAxis.setFirstLabelColor(0xFF00C27E);
        xAxis.setDrawXFull(true);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // axis.mLabelsMap maps a label's value to its time in milliseconds. The label at
                // value 0 shows the month number in month view and MM-dd otherwise; in day view
                // the other labels show MM-dd at midnight and the hour followed by :00 elsewhere,
                // and in week or month view MM-dd. Any other mode returns null.
                DateTime dateTime = new DateTime(axis.mLabelsMap.get(value));
                String xLabel = null;
                if (value == 0) {
                    xLabel = axis.mDayCount == AxisBase.MONTH ? CommonUtility.formatString(dateTime.getMonthOfYear(), "月") : dateTime.toString("MM-dd");
                } else {
                    if (axis.mDayCount == AxisBase.DAY) {
                        xLabel = dateTime.getHourOfDay() == 0 ? dateTime.toString("MM-dd") : CommonUtility.formatString(dateTime.getHourOfDay(), ":00");
                    } else if (axis.mDayCount == AxisBase.WEEK || axis.mDayCount == AxisBase.MONTH) {
                        xLabel = dateTime.toString("MM-dd");
                    }
                }
                return xLabel;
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

        // Threshold lines at high and low, each labelled with its own value.
        LimitLine llHigh = new LimitLine(high, high + "");//上线
        llHigh.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        llHigh.setDrawLabelEnabled(true);
        llHigh.setDrawLineEnabled(true);
        llHigh.setLineWidth(0.3f);
        llHigh.setMarginLeft(5);
        llHigh.setTextSize(10f);
        llHigh.setLineColor(0xFF888888);
        llHigh.setTextColor(0xFFFF9800);


        // llNormal sits at 22 and draws only its label, since its line is switched off.
        LimitLine llNormal = new LimitLine(22, "22.0");//控制线
        llNormal.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        llNormal.setLineWidth(1f);
        llNormal.setMarginLeft(5);
        llNormal.enableDashedLine(5, 5, 0.f);
        llNormal.setTextSize(10f);
        llNormal.setLineColor(Color.LTGRAY);
        llNormal.setDrawLabelEnabled(true);
        llNormal.setDrawLineEnabled(false);
        llNormal.setTextColor(0xFFFF9800);


        LimitLine llLow = new LimitLine(low, low + "");//下限
        llLow.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        llLow.setDrawLabelEnabled(true);
        llLow.setDrawLineEnabled(true);
        llLow.setMarginLeft(5);
        llLow.setLineWidth(0.3f);
        llLow.setTextSize(10f);
        llLow.setLineColor(0xFF888888);
        llLow.setTextColor(0xFFFF3000);

        // A label-only mark at 0, the bottom of the default range.
        LimitLine zeroLow = new LimitLine(0, "0.0");//零值线
        zeroLow.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        zeroLow.setDrawLabelEnabled(true);
        zeroLow.setDrawLineEnabled(false);
        zeroLow.setMarginLeft(5);
        zeroLow.setLineWidth(0.3f);
        zeroLow.setTextSize(10f);
        zeroLow.setLineColor(Color.LTGRAY);
        zeroLow.setTextColor(0xFFFF3000);

        LimitLine rect = new LimitLine(high, low);

        rect.setDrawLabelEnabled(false);
        rect.setDrawLineEnabled(false);


        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisMaxValue(mMaxValue);
        yAxis.setAxisMinValue(mMinValue);
        yAxis.setDrawLimitLinesBehindData(true);
        yAxis.addLimitLine(rect);
        yAxis.addLimitLine(llHigh);
        yAxis.addLimitLine(llLow);
        yAxis.addLimitLine(llNormal);
        yAxis.addLimitLine(zeroLow);
        yAxis.setDashPath(true, 1);
        yAxis.setDrawBottomLine(true);
        yAxis.setDrawLine(false);
        // The three reference values carry the same colours getValueColor gives readings: orange
        // for high, green for in range, red for low.
        yAxis.setLabels(new float[]{high, normal, low});
        yAxis.setLabelsColor(new int[]{0xFFFF9800, 0xFF21D18D, 0xFFFF3000});
        yAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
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

        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getAxisLeft().setEnabled(false);
        // Horizontal limits for the date marker view: 15 dp from the left and the screen width
        // less 65 dp.
        mMoveChartDateView.setMaxX(getResources().getDimensionPixelOffset(R.dimen.size_dp_15),
                CommonUtility.UIUtility.getScreenWidth(activity) - getResources().getDimensionPixelOffset(R.dimen.size_dp_65));
        initLastEntry();
        setData();
    }

    private void showType(int type) {
        // The caller sets mSingleLastValueDate first, because setData ends by centring on it.
        mCurType = type;
        setData();
    }

    void initLastEntry() {//mEntry和mSGEntryList都为空时不设置标记
        if ((CommonUtility.Utility.isNull(mEntry) || mEntry.size() <= 0) && (CommonUtility.Utility.isNull(mSGEntryList) || mSGEntryList.size() <= 0)) {
            return;
        }
        // The lists are ascending, so the last of mEntry and the last point of the last segment
        // are each source's newest point; the later of the two becomes the marker.
        if (!CommonUtility.Utility.isNull(mEntry) && mEntry.size() > 0) {
            mLastEntry = mEntry.get(mEntry.size() - 1);
        }
        if (mSGEntryList.size() > 0) {
            ArrayList<Entry> entries = mSGEntryList.get(mSGEntryList.size() - 1);
            if (mLastEntry == null) {
                mLastEntry = entries.get(entries.size() - 1);
            } else if (entries.get(entries.size() - 1).getX() > mLastEntry.getX()) {
                mLastEntry = entries.get(entries.size() - 1);
            }
        }
        mLineChart.setFristMarker(mLastEntry);
    }


    /**
     * Rebuilds every dataset on each call; with both lists empty the chart is hidden instead and
     * keeps its old data.
     */
    void setUI() {
        if ((mEntry.size() == 0) && (mSGEntryList.size() == 0)) {
            mLineChart.setVisibility(View.GONE);
        } else {
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            LineDataSet set1 = new LineDataSet(mEntry, "DataSet 1");
            // The fingertip set draws coloured circles with no line, and mColors supplies one
            // colour per entry, index for index.
            if (mCurType != BaseMpChartLineFragment.SINGLE_SG && mEntry.size() > 0) {
                set1.setColor(0xFF0BD151);
                set1.setValueTextColor(ColorTemplate.getHoloBlue());
                set1.setLineWidth(3f);
                set1.setDrawCircles(false);
                set1.setDrawValues(false);
                set1.setFillAlpha(65);
                set1.setCircleSize(3f);
                set1.setFillColor(ColorTemplate.getHoloBlue());
                set1.setHighLightColor(Color.rgb(244, 117, 117));
                set1.setDrawCircleHole(false);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawLine(false);
                set1.setCircleColors(mColors);
                dataSets.add(set1);
            }
            int index = 0;
            if (mCurType != BaseMpChartLineFragment.SINGLE_ZJ) {
                for (ArrayList<Entry> entries : mSGEntryList) {
                    LineDataSet lineDataSet = new LineDataSet(entries, CommonUtility.formatString("SGDataSet", index));
                    // A segment's line takes its first entry's colour, which is why initSGData
                    // opens each segment with a boundary point in that segment's colour; get(0)
                    // requires every segment to be non-empty.
                    lineDataSet.setColor(entries.get(0).getColor());
                    lineDataSet.setValueTextColor(ColorTemplate.getHoloBlue());
                    lineDataSet.setLineWidth(2f);
                    lineDataSet.setDrawCircles(false);
                    lineDataSet.setDrawValues(false);
                    lineDataSet.setFillAlpha(65);
                    lineDataSet.setFillColor(ColorTemplate.getHoloBlue());
                    lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
                    lineDataSet.setDrawCircleHole(false);
                    lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                    lineDataSet.setDrawCircles(false);
                    lineDataSet.setDrawLine(true);
                    lineDataSet.setDrawFilled(false);
                    lineDataSet.setFillColor(0x2EA0E9CF);
                    dataSets.add(lineDataSet);
                    index++;
                }
            }
            LineData data = new LineData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            mLineChart.setData(data);
        }
    }


    void setData() {
        // Order matters: the datasets first, then the visible span, then go2BestData, whose
        // offsets assume the span just set.
        setUI();
        updateChart();
        go2BestData();
    }


    void setAddZoom() {
        if (CommonUtility.Utility.isNull(mMPPointF)) {
            // The pivot is the middle of the screen width and of the chart height, found once and
            // cached.
            mMPPointF = getTrans(CommonUtility.UIUtility.getScreenWidth(activity) / 2, mLineChart.getHeight() / 2 + mLineChart.getTop());
        }
        // Zooms in 1.4 times horizontally only, leaving y unchanged.
        mLineChart.zoom(1.4f, 1f, mMPPointF.x, mMPPointF.y);
    }

    void setSubtractZoom() {
        if (CommonUtility.Utility.isNull(mMPPointF)) {
            mMPPointF = getTrans(CommonUtility.UIUtility.getScreenWidth(activity) / 2, mLineChart.getHeight() / 2 + mLineChart.getTop());
        }
        // 10/14 is the reciprocal of 1.4, so one step of each returns to the starting scale.
        mLineChart.zoom(10f / 14, 1, mMPPointF.x, mMPPointF.y);
    }


    /**
     * Turns a screen point into coordinates measured from the content offsets, with y negated so
     * it grows upward; with offsetLeft 40 and offsetTop 20, the point (540, 800) becomes (500,
     * -780).
     */
    public MPPointF getTrans(float x, float y) {

        ViewPortHandler vph = mLineChart.getViewPortHandler();
        float xTrans = x - vph.offsetLeft();
        float yTrans = -(y - vph.offsetTop());
        return MPPointF.getInstance(xTrans, yTrans);
    }

    /**
     * Last left edge reported to getLeftX; notifyChart scrolls back to it after a load.
     */
    float mMoveToX;

    /**
     * Allows one load at a time: cleared when a load starts or the span changes, set again when
     * data arrives or go2BestData moves the view.
     */
    private boolean mIsLoadData = true;

    @Override
    public void getLeftX(float leftX) {//设置移动到最左边坐标
        mMoveToX = leftX;
        // Passing left of mEndDate, the earliest loaded time, starts a load; dragging stays off
        // until notifyChart or getData's stop branch enables it again, so the user cannot outrun
        // the load.
        if (leftX < mEndDate && mIsLoadData) {
            mIsLoadData = false;
            mLineChart.setDragEnabled(false);
            getData();
        }
        // At or past the axis minimum a toast explains the one-year limit, but only from the third
        // such report on and at most once per mTipsMinutes.
        if (leftX <= mStartTime) {
            if (mLeftIndex > 1) {
                if (mApplication.getCurrentDateTime().getMillis() - mShowLeftTips.getMillis() > mTipsMinutes) {
                    CommonUtility.UIUtility.toast(activity, "目前支持显示近1年的数据，努力改进中");
                    mShowLeftTips = mApplication.getCurrentDateTime();
                }
            }
            mLeftIndex++;
        }
    }

    @Override
    public void getSelectDate(PDConstants.SelectDate selectDate) {
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10156", "1001", 387, PDConstants.StrSelectDate[selectDate.intVal()]));
        if (mSelectDate != selectDate) {
            // Loading is switched off while the span and position change, and go2BestData switches
            // it back on, so edge reports in between start no load.
            mIsLoadData = false;
            mSelectDate = selectDate;
            updateChart();
            go2BestData();
        }
    }

    /**
     * Axis milliseconds per day, set once in initData.
     */
    float mDayRange;

    private void updateChart() {
        // Sets the label mode and pins the visible range, with minimum equal to maximum, to 30, 7
        // or 1 times mDayRange; with mDayRange 86,400,000 the week view shows 604,800,000 ms.
        mMoveChartDateView.setSelectDate(mSelectDate);
        switch (mSelectDate) {
            case MONTH:
                mLineChart.getXAxis().setDayCount(AxisBase.MONTH);
                mLineChart.setVisibleXRange(mDayRange * 30, mDayRange * 30);
                break;
            case WEEK:
                mLineChart.getXAxis().setDayCount(AxisBase.WEEK);
                mLineChart.setVisibleXRange(mDayRange * 7, mDayRange * 7);
                break;
            case DAY:
                mLineChart.getXAxis().setDayCount(AxisBase.DAY);
                mLineChart.setVisibleXRange(mDayRange, mDayRange);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSingleTapUpBottom(MotionEvent e) {
        // Hands the tap to the date marker view so it can place itself.
        mMoveChartDateView.setViewXY(e);
    }

    @Override
    public void getCheckDate() {
        // Snaps mCurSelectDate to the nearest axis label strictly before it, starting from the
        // label at value 0, which the map must hold; if no label comes earlier, that first label
        // is kept.
        HashMap<Float, Long> labels = mLineChart.getXAxis().mLabelsMap;
        long lastValue = labels.get(0f);
        for (Map.Entry<Float, Long> entry : labels.entrySet()) {
            if (mCurSelectDate > entry.getValue() && Math.abs(entry.getValue() - mCurSelectDate) < Math.abs(lastValue - mCurSelectDate)) {
                lastValue = entry.getValue();
            }
        }
        // Steps one level finer, month to week or week to day, while day stays day. With labels at
        // the starts of days D, D+1 and D+2 and a selection at D+1 plus 5 hours, week view becomes
        // day view with D+1 at the left edge.
        switch (mSelectDate) {
            case MONTH:
                mSelectDate = PDConstants.SelectDate.WEEK;
                break;
            case WEEK:
                mSelectDate = PDConstants.SelectDate.DAY;
                break;
            default:
                break;
        }
        checkSelectData(lastValue);
    }

    private void checkSelectData(float date) {
        // Syncs the selector view, applies the new span and then moves the left edge to date;
        // unlike getSelectDate it sends no report and leaves mIsLoadData alone.
        mSelectChartDateView.setUI(mSelectDate);
        updateChart();
        mLineChart.moveViewToX(date);
    }

    @Override
    public void getCenterX(float x, float y) {
        LineChartRenderer lineChartRenderer = mLineChart.getDataRenderer();
        lineChartRenderer.setSelectX(x, y);
    }

    @Override
    public void getLineValue(float value) {
        // Line values are continuous readings and go to mTextSG; dot values are fingertip readings
        // and go to mTextZJ.
        setTextValue(value, mTextSG);
    }

    @Override
    public void getDotValue(float value) {
        setTextValue(value, mTextZJ);
    }

    private void setTextValue(float value, TextView textView) {
        // -1, the value of initData's placeholder point, shows as -- in grey; other values show
        // one decimal followed by mmol/L, coloured by the management goal.
        if (value == -1) {
            textView.setText("--");
            textView.setTextColor(getResources().getColor(R.color.c_333333));
        } else {
            textView.setText(CommonUtility.formatString(CommonUtility.Utility.formatDouble2String(value, 1), "mmol/L"));
            textView.setTextColor(mManageGoalEntity.getBloodSugarValueColor("", value));
        }
    }

    private float mCurSelectDate;


    @Override
    public void getDate(float date) {
        String dateStr;
        // Kept for getCheckDate, which snaps it to an axis label.
        mCurSelectDate = date;
        dateStr = new DateTime((long) date).toString("yyyy-MM-dd HH:mm:ss");
        mTextDate.setText(dateStr);
    }

    @Override
    public void getLineAllData(float value, float date, float x) {

    }

    @Override
    public void getDotAllData(float value, float date, float x) {

    }

    /**
     * Turns fingertip records into entries at their action time and colours each from its value
     * and situation. The colours go to the front of mColors as one block, because getData puts the
     * returned entries at the front of mEntry, which keeps the two lists aligned. A value string
     * that Float.parseFloat cannot read throws NumberFormatException out of getData.
     */
    ArrayList<Entry> formatDotData(List<Rcd> rcd) {

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Integer> color = new ArrayList<>();

        if (rcd.size() > 0) {
            for (Rcd rcdItem : rcd) {
                BloodSugarContent rcdContent = rcdItem.getContent(BloodSugarContent.class);
                float bldsugarValue = Float.parseFloat(rcdContent.bldsugar_value);
                entries.add(new Entry(rcdItem.getActionTime(), bldsugarValue, null, rcdItem.getActionTime()));
                color.add(mManageGoalEntity.getBloodSugarValueColor(rcdContent.getRandomSituation(), rcdContent.getBloodSugarValue()));
            }
            mColors.addAll(0, color);
        }
        return entries;
    }

    /**
     * The inverse of setValue: a displayed value above mQualifiedValue is mapped back to the real
     * reading. With mMaxValue 22, mQualifiedValue 14 and mMaxRcdValue 30, a display value of 20.9
     * gives (20.9 − 14) × 16 / 6.9 + 14 = 30.0.
     */
    class myAxisValueFormatter implements AxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String str = CommonUtility.Utility.formatDouble2String(value, 1);
            if (!(value <= mQualifiedValue)) {
                str = CommonUtility.Utility.formatDouble2String((value - mQualifiedValue) * (mMaxRcdValue - mQualifiedValue) / (mMaxValue - mQualifiedValue - mMaxValue / 20) + mQualifiedValue, 1);
            }
            return str;
        }

        @Override
        public int getFormattedColor(float value, AxisBase axis) {
            return 0;
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }

    /**
     * Readings up to mQualifiedValue stay as they are. With mMaxValue 22 and mQualifiedValue 14
     * the band above is 22 − 14 − 1.1 = 6.9 wide, so with mMaxRcdValue 30 a reading of 30 maps to
     * 16 / 16 × 6.9 + 14 = 20.9 and 22 maps to 8 / 16 × 6.9 + 14 = 17.45. mMaxRcdValue must exceed
     * mQualifiedValue, or offset is zero or negative.
     */
    public float setValue(float value) {
        float afterValue = value;
        float offset = mMaxRcdValue - mQualifiedValue;//记录的差值
        //超过合格值的部分按比例压缩到合格值以上的显示区间
        if (value > mQualifiedValue) {
            afterValue = (value - mQualifiedValue) / offset * (mMaxValue - mQualifiedValue - mMaxValue / 20) + mQualifiedValue;
        }
        return afterValue;
    }

    private Entry getEntry(SGSugarRecord sgSugarRecord) {
        // A blood sugar string that does not parse throws NumberFormatException.
        float bldsugarValue = Float.parseFloat(sgSugarRecord.getBloodSugar());
        return new Entry(sgSugarRecord.getActionTime(), bldsugarValue, null, sgSugarRecord.getActionTime(), getValueColor(bldsugarValue));
    }

    int getValueColor(float value) {
        // Orange at or above high, red strictly below low, green otherwise; with low 4 and high
        // 10, 10.0 is orange, 3.8 red and 7.0 green.
        return value >= high ? 0xFFFF9800 : value < low ? 0xFFFF3000 : 0xFF21D18D;
    }

    /**
     * Rebuilds mSGEntryList from mSGSugarData, which must be ascending by time. Readings more than
     * 20 minutes apart are not joined, and a reading other than the last with no neighbour within
     * 20 minutes is left out. Where two joined readings fall in different bands, the line is cut
     * where it crosses each threshold, found by linear interpolation. The crossing point is
     * written twice, closing the old segment in its colour and opening the next segment in the new
     * colour.
     */
    public void initSGData() {
        mSGEntryList.clear();
        if (mSGSugarData.size() != 0) {
            ArrayList<Entry> entry = new ArrayList<>();
            // Reading 0 opens the first segment only when reading 1 follows within 20 minutes;
            // otherwise it stays out.
            if (mSGSugarData.size() > 1 && mSGSugarData.get(1).getActionTime() - mSGSugarData.get(0).getActionTime() <= TWENTY_MINUTES) {
                entry.add(getEntry(mSGSugarData.get(0)));
            }
            for (int i = 1; i < mSGSugarData.size(); i++) {//判断动态血糖数据是否拆分对应点
                SGSugarRecord cur = mSGSugarData.get(i);
                SGSugarRecord prev = mSGSugarData.get(i - 1);
                // next is i + 1 except at the last index, where it is the reading itself with a
                // gap of 0, so the last reading always passes the neighbour test below.
                SGSugarRecord next = mSGSugarData.get(i + 1 < mSGSugarData.size() - 1 ? i + 1 : mSGSugarData.size() - 1);
                // Readings earlier than their predecessor are skipped, as are readings with no
                // neighbour within 20 minutes on either side.
                if (cur.getActionTime() - prev.getActionTime() >= 0 && ((cur.getActionTime() - prev.getActionTime() <= TWENTY_MINUTES) || (next.getActionTime() - cur.getActionTime() <= TWENTY_MINUTES))) {
                    if (cur.getActionTime() - prev.getActionTime() <= TWENTY_MINUTES) {
                        float curValue = cur.getBloodSugarValue();
                        // Same band: the reading just extends the current segment.
                        if (isSimilarity(cur, prev) == 0) {
                            entry.add(getEntry(mSGSugarData.get(i)));
                        } else if (isSimilarity(cur, prev) == 1) {
                            // Rising into high: the green segment ends at the crossing and an
                            // orange one starts there.
                            if (curValue >= high) {
                                float addActionTime = cur.getActionTime() - (cur.getActionTime() - prev.getActionTime()) * (curValue - high) / (curValue - prev.getBloodSugarValue());
                                Entry addEntry = new Entry(addActionTime, high, null, (long) addActionTime, 0xFF21D18D);
                                Entry addHighEntry = new Entry(addActionTime, high, null, (long) addActionTime, 0xFFFF9800);
                                entry.add(addEntry);
                                mSGEntryList.add(entry);

                                entry = new ArrayList<>();
                                entry.add(addHighEntry);
                                entry.add(getEntry(mSGSugarData.get(i)));
                            } else if (curValue <= low) {
                                float addActionTime = cur.getActionTime() - (cur.getActionTime() - prev.getActionTime()) * (curValue - low) / (curValue - prev.getBloodSugarValue());
                                Entry addEntry = new Entry(addActionTime, low, null, (long) addActionTime, 0xFF21D18D);
                                Entry addLowEntry = new Entry(addActionTime, low, null, (long) addActionTime, 0xFFFF3000);
                                entry.add(addEntry);
                                mSGEntryList.add(entry);

                                entry = new ArrayList<>();
                                entry.add(addLowEntry);
                                entry.add(getEntry(mSGSugarData.get(i)));
                            } else if (prev.getBloodSugarValue() >= high) {
                                float addActionTime = cur.getActionTime() - (cur.getActionTime() - prev.getActionTime()) * (curValue - high) / (curValue - prev.getBloodSugarValue());
                                Entry addEntry = new Entry(addActionTime, high, null, (long) addActionTime, 0xFFFF9800);
                                Entry addNormalEntry = new Entry(addActionTime, high, null, (long) addActionTime, 0xFF21D18D);
                                entry.add(addEntry);
                                mSGEntryList.add(entry);

                                entry = new ArrayList<>();
                                entry.add(addNormalEntry);
                                entry.add(getEntry(mSGSugarData.get(i)));
                            } else if (prev.getBloodSugarValue() <= low) {
                                float addActionTime = cur.getActionTime() - (cur.getActionTime() - prev.getActionTime()) * (curValue - low) / (curValue - prev.getBloodSugarValue());
                                Entry addEntry = new Entry(addActionTime, low, null, (long) addActionTime, 0xFFFF3000);
                                Entry addNormalEntry = new Entry(addActionTime, low, null, (long) addActionTime, 0xFF21D18D);
                                entry.add(addEntry);
                                mSGEntryList.add(entry);

                                entry = new ArrayList<>();
                                entry.add(addNormalEntry);
                                entry.add(getEntry(mSGSugarData.get(i)));
                            }
                        } else if (isSimilarity(cur, prev) == 2) {//跨越正常区间
                            // Low to high in one step: the low crossing comes first, so the red
                            // segment closes at low, a two-point green segment spans low to high,
                            // and an orange segment opens at high. With prev 2 at minute 0, cur 14
                            // at minute 12, low 4 and high 10, the crossings fall at minutes 2 and
                            // 8.
                            if (curValue >= high) {
                                float addLowActionTime = cur.getActionTime() - (cur.getActionTime() - prev.getActionTime()) * (curValue - low) / (curValue - prev.getBloodSugarValue());
                                Entry addLowEntry = new Entry(addLowActionTime, low, null, (long) addLowActionTime, 0xFFFF3000);
                                Entry addLowNormalEntry = new Entry(addLowActionTime, low, null, (long) addLowActionTime, 0xFF21D18D);
                                float addHighActionTime = cur.getActionTime() - (cur.getActionTime() - prev.getActionTime()) * (curValue - high) / (curValue - prev.getBloodSugarValue());
                                Entry addHighEntry = new Entry(addHighActionTime, high, null, (long) addHighActionTime, 0xFF21D18D);
                                Entry addHighHighEntry = new Entry(addHighActionTime, high, null, (long) addHighActionTime, 0xFFFF9800);
                                entry.add(addLowEntry);
                                mSGEntryList.add(entry);

                                ArrayList<Entry> entry1 = new ArrayList<>();//绿色段
                                entry1.add(addLowNormalEntry);
                                entry1.add(addHighEntry);
                                mSGEntryList.add(entry1);

                                entry = new ArrayList<>();//黄色段
                                entry.add(addHighHighEntry);
                                entry.add(getEntry(mSGSugarData.get(i)));
                            } else if (curValue <= low) {
                                float addHighActionTime = cur.getActionTime() - (cur.getActionTime() - prev.getActionTime()) * (curValue - high) / (curValue - prev.getBloodSugarValue());
                                Entry addHighEntry = new Entry(addHighActionTime, high, null, (long) addHighActionTime, 0xFFFF9800);
                                Entry addHighNormalEntry = new Entry(addHighActionTime, high, null, (long) addHighActionTime, 0xFF21D18D);
                                float addLowActionTime = cur.getActionTime() - (cur.getActionTime() - prev.getActionTime()) * (curValue - low) / (curValue - prev.getBloodSugarValue());
                                Entry addLowEntry = new Entry(addLowActionTime, low, null, (long) addLowActionTime, 0xFF21D18D);
                                Entry addLowLowEntry = new Entry(addLowActionTime, low, null, (long) addLowActionTime, 0xFFFF3000);
                                entry.add(addHighEntry);
                                mSGEntryList.add(entry);

                                ArrayList<Entry> entry1 = new ArrayList<>();//绿色段
                                entry1.add(addHighNormalEntry);
                                entry1.add(addLowEntry);
                                mSGEntryList.add(entry1);

                                entry = new ArrayList<>();//红色段
                                entry.add(addLowLowEntry);
                                entry.add(getEntry(mSGSugarData.get(i)));
                            }
                        }
                    } else {
                        if (cur.getActionTime() - prev.getActionTime() > TWENTY_MINUTES && next.getActionTime() - cur.getActionTime() <= TWENTY_MINUTES) {//不连续且后一个点与当前点连续
                            // Only a segment of two or more points is kept; a lone point is
                            // dropped here.
                            if (entry.size() > 1) {
                                mSGEntryList.add(entry);//保存上一组连续点
                            }
                            entry = new ArrayList<>();//新建集合
                            entry.add(getEntry(cur));
                        }
                    }

                }
            }
            // The open segment is kept even with one point, so the final segment, unlike earlier
            // ones, may hold a single entry.
            if (entry.size() > 0) {
                mSGEntryList.add(entry);
            }
        }
    }

    /**
     * Classifies a step between two readings. It returns 0 when both lie in the same band (at or
     * above high, at or below low, or strictly between) or the values are equal, 2 when the step
     * jumps from one side of the range to the other, and 1 otherwise, meaning one threshold is
     * crossed. Classes 1 and 2 therefore always have different values, so the divisor cur − prev
     * in initSGData is never zero. With low 4 and high 10: 11 after 12 gives 0, 11 after 8 gives
     * 1, and 11 after 3 gives 2.
     */
    private int isSimilarity(SGSugarRecord cur, SGSugarRecord prev) {
        float curValue = cur.getBloodSugarValue();
        float prevValue = prev.getBloodSugarValue();
        if ((curValue >= high && prevValue >= high) || (curValue <= low && prevValue <= low)
                || (curValue < high && prevValue < high && curValue > low && prevValue > low) || (curValue == prevValue)) {
            return 0;
        } else if ((curValue > high && prevValue <= low)
                || (curValue >= high && prevValue < low)
                || (curValue <= low && prevValue > high)
                || (curValue < low && prevValue >= high)) {
            return 2;
        } else {
            return 1;
        }
    }
}
