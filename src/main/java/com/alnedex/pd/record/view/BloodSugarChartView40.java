/*
 * Draws a time-based chart of records of one kind (blood sugar, step count, meal calories or
 * sugar, or weight) over a one-, seven- or thirty-day window that ends on a reference day. setType
 * picks the value scale and threshold lines. setRcdData stores the records and starts a background
 * layout pass, which also needs the size that onMeasure records. That pass fills the shared label
 * lists and scale factors while holding the object's monitor, then posts a redraw. onDraw holds
 * the same monitor, maps each record to a point, and draws axis labels, threshold lines, a
 * smoothed curve with a gradient fill, colored circles and value labels.
 */
package com.alnedex.pd.record.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.application.BaseApplication;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.goal.utility.ManageGoalUtility_;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.hw.HWContent;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.utility.PDUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EView;
import org.joda.time.DateTime;

@EView
public class BloodSugarChartView40 extends View {

    private Paint mPaint;
    private Paint mPaintLine;
    BaseApplication mApplication;
    private float mCircleWidth;
    private Paint mPaintDash;
    private float mTextSize;
    private float mTextHeight;
    private float mFullHeight;
    private float mFullWidth;
    public static final int TODAY = 0;
    public static final int BEFORE7DAYS = 1;
    public static final int BEFORE30DAYS = 2;
    /**
     * Keys are the hour (one-day view) or the MM-dd text (other views), mapped to an x offset from
     * the left margin; the map is cleared and refilled on every calculation.
     */
    private ConcurrentSkipListMap<Object, Float> mLabelXPoint = new ConcurrentSkipListMap<Object, Float>();
    /**
     * Y pixel of each threshold line: three entries for blood sugar and weight, one for other
     * types; onDraw picks each line's value text by its index.
     */
    private List<Float> mLabelYPoint = new ArrayList<Float>();
    /**
     * These defaults equal the step-count scale that setType sets.
     */
    private float mMaxWarningBeforeMealValue = 5000;
    private float mMaxWarningAfterMealValue = 7000;
    private float mMinWarningValue = 2000;
    /**
     * Values above this are clamped to it, so a value of mMaxY reaches the top of the chart.
     */
    private float mMaxY = 25000;
    /**
     * Boundary between the two vertical zones: values up to here use the finer lower scale, values
     * above use the compressed upper scale.
     */
    private float mMaxValidY = 5000;
    /**
     * Never assigned in this class, so it stays 0 and the lower zone starts at zero.
     */
    private float mMinY;
    /**
     * Share of the content height given to the zone from mMaxValidY to mMaxY; the remaining 75%
     * holds 0 to mMaxValidY.
     */
    private float mMaxYValidYRate = 0.25f;
    /**
     * Pixels per minute of the time window.
     */
    private float mGapWidth;
    /**
     * Pixels per 0.1 unit of value in the lower zone; mGapMaxHeight is the same measure for the
     * upper zone.
     */
    private float mGapValidHeight;
    private float mGapMaxHeight;
    /**
     * Epoch milliseconds of the instant just before the window starts; each point's x is counted
     * in minutes from here.
     */
    private long mStartTime = 0;
    /**
     * Content height from the previous onMeasure. It is zero until the first measure, and it gates
     * both onMeasure's recalculation and calculateSynchronized.
     */
    private float mPreFullHeight;
    private boolean isCalculating;
    private boolean isLandscape;
    private float mContentHeight;
    private float mContentWidth;
    private float mMarginTop;
    private float mMarginLeft;
    private float mMarginBottom;
    private float mMarginRight;
    /**
     * Expected to be TODAY, BEFORE7DAYS or BEFORE30DAYS; any other value is laid out as one day
     * with no bottom labels.
     */
    private int mCurrentDateType;
    private List<Rcd> mRcds;
    private float mOutStrokeWidth;
    private float mTextWidth;
    private int mType;
    private boolean mIsCal;
    /**
     * Reference day for the window; when null the application's current time is used.
     */
    DateTime mDateTime;
    List<String> mBottomStr = new ArrayList<String>();
    /**
     * Must be non-null whenever records are drawn, because drawCircle reads a color from it for
     * each point.
     */
    private ManageGoalEntity mManageGoalEntity;

    public BloodSugarChartView40(Context context) {
        super(context);
    }

    /**
     * Only this constructor makes the view clickable and preloads the goal entity, and it loads
     * the entity only for the patient client; otherwise setManageGoalEntity must supply it.
     */
    public BloodSugarChartView40(Context context, AttributeSet ats) {
        super(context, ats);
        setClickable(true);
        if (PDUtility.isPatientClient(context))
            mManageGoalEntity = ManageGoalUtility_.getInstance_(context).getManageGoalEntity();
    }

    /**
     * Sets the threshold values, the clamp ceiling mMaxY and the zone boundary mMaxValidY for a
     * record type, with isCal choosing the calorie or sugar scale for meals. Call it before
     * setRcdData, because the calculation reads these fields; an unmatched type keeps the previous
     * values.
     */
    public void setType(int type, boolean isCal) {
        mType = type;
        mIsCal = isCal;
        if (mType == RecordType.BLOOD.intVal()) {
            mMaxWarningBeforeMealValue = 7f;
            mMaxWarningAfterMealValue = 13.9f;
            mMinWarningValue = 4.4f;
            mMaxY = 40f;
            mMaxValidY = 13.9f;
        } else if (mType == RecordType.PEDOMETER.intVal()) {
            mMaxWarningBeforeMealValue = 5000f;
            mMaxWarningAfterMealValue = 7000f;
            mMinWarningValue = 2000f;
            mMaxY = 25000f;
            mMaxValidY = 7000f;
        } else if (mType == RecordType.MEAL.intVal()) {
            if (isCal) {
                mMaxWarningBeforeMealValue = 1500f;
                mMaxWarningAfterMealValue = 2000f;
                mMinWarningValue = 1000f;
                mMaxY = 4000f;
                mMaxValidY = 2000f;
            } else {
                mMaxWarningBeforeMealValue = 200f;
                mMaxWarningAfterMealValue = 350f;
                mMinWarningValue = 100f;
                mMaxY = 500f;
                mMaxValidY = 250f;
            }
        } else if (mType == RecordType.WH.intVal()) {
            mMaxWarningBeforeMealValue = 100f;
            mMaxWarningAfterMealValue = 200f;
            mMinWarningValue = 50f;
            mMaxY = 250f;
            mMaxValidY = 200f;
        }
    }

    /**
     * Runs once after injection. In portrait, both radii are divided by 1.3 and truncated: a 10 px
     * base radius gives an outer ring of 20 / 1.3 → 15 and an inner circle of 10 / 1.3 → 7.
     */
    @AfterInject
    void initData() {
        mApplication = (BaseApplication) getContext().getApplicationContext();
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mCircleWidth = getResources().getDimensionPixelSize(R.dimen.size_dp_5);
        mOutStrokeWidth = mCircleWidth * 2;
        mTextSize = getResources().getDimensionPixelSize(R.dimen.size_sp_13);
        if (!isLandscape) {
            mOutStrokeWidth = (int) (mOutStrokeWidth / 1.3f);
            mCircleWidth = (int) (mCircleWidth / 1.3f);
            mTextSize = getResources().getDimensionPixelSize(R.dimen.size_sp_11);
        }

        mPaint = new Paint();
        mPaint.setTypeface(((BaseApplication) getContext().getApplicationContext()).getTypeface());
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSize);
        mTextWidth = getResources().getDimensionPixelSize(R.dimen.size_dp_25);
        mMarginTop = 0f;
        mMarginBottom = getResources().getDimensionPixelSize(R.dimen.size_dp_100);
        mMarginRight = getResources().getDimensionPixelSize(R.dimen.size_dp_25);
        mMarginLeft = getResources().getDimensionPixelSize(R.dimen.size_dp_25);
        FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this is the difference of their sizes; for
        // example, ascent -12 and descent 3 give 9.
        mTextHeight = Math.abs(Math.abs(fm.descent) - Math.abs(fm.ascent));

        // Used for the bottom ticks and the threshold lines; onDraw switches its dash effect on
        // and off per line.
        mPaintDash = new Paint();
        mPaintDash.setAntiAlias(true);
        mPaintDash.setStyle(Style.STROKE);
        mPaintDash.setStrokeWidth(1f);

        // An anonymous subclass with an initializer block sets up the curve paint once, but
        // drawCubicLine replaces its width and color on every call.
        mPaintLine = new Paint() {
            {
                setStyle(Style.STROKE);// 设置空心
                setStrokeCap(Paint.Cap.ROUND);// 笔触处理
                setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_dp_1));// 线条粗细
                setColor(0xffd2d0d0);// 线条颜色
                setAntiAlias(true);// 抗锯齿
            }
        };
    }

    /**
     * isLandscape is read only in initData, so calling this afterwards does not change the sizes
     * already derived.
     */
    public void setLandscape() {
        isLandscape = true;
    }

    /**
     * This overload leaves mDateTime as it was, so a reference day from an earlier call still
     * applies; the list is stored as given and read again on every draw.
     */
    public void setRcdData(int dateType, List<Rcd> rcds) {
        mCurrentDateType = dateType;
        mRcds = rcds;
        calculate();
    }

    public void setRcdData(int dateType, List<Rcd> rcds, DateTime dateTime) {
        mCurrentDateType = dateType;
        mRcds = rcds;
        mDateTime = dateTime;
        calculate();
    }

    /**
     * Every recalculation goes through here, handing off to the background method so a UI-thread
     * caller does not wait on the monitor.
     */
    void calculate() {
        calculateInBackground();
    }

    @Background
    void calculateInBackground() {
        calculateSynchronized();
    }

    synchronized void calculateSynchronized() {
        // This does nothing until onMeasure has stored a positive content height. The method is
        // synchronized, so a call made while a run is in progress waits for it.
        if (!isCalculating && mPreFullHeight > 0) {
            isCalculating = true;
            mLabelXPoint.clear();
            mLabelYPoint.clear();
            mBottomStr.clear();
            // An unknown date type keeps days = 1.
            int days = 1;
            switch (mCurrentDateType) {
                case TODAY:
                    days = 1;
                    break;
                case BEFORE7DAYS:
                    days = 7;
                    break;
                case BEFORE30DAYS:
                    days = 30;
                    break;
            }
            // For example, blood sugar with a 600 px content height: the lower zone gets 450 px
            // over 13.9 / 0.1 = 139 steps, about 3.24 px per step. The upper zone gets 150 px over
            // (40 - 13.9) / 0.1 = 261 steps, about 0.57 px per step.
            float totalValidY = mMaxValidY - mMinY;
            float totalMaxY = mMaxY - mMaxValidY;
            // For example, a content width of 1440 px on the one-day view gives 1 px per minute.
            mGapWidth = mContentWidth / ((days * 24 * 60));
            mGapValidHeight = (mContentHeight * (1 - mMaxYValidYRate) / (totalValidY / 0.1f));
            mGapMaxHeight = (mContentHeight * (mMaxYValidYRate) / (totalMaxY / 0.1f));
            // End of the reference day minus the window length: a reference day of the 15th with
            // seven days gives the 8th at 23:59:59.999, so the window covers the 9th to the 15th.
            if (!CommonUtility.Utility.isNull(mDateTime)) {
                mStartTime = mDateTime.withTime(23, 59, 59, 999).minusDays(days).getMillis();
            } else {
                mStartTime = mApplication.getCurrentDateTime().withTime(23, 59, 59, 999).minusDays(days).getMillis();
            }
            DateTime refDateTime = CommonUtility.Utility.isNull(mDateTime) ? mApplication.getCurrentDateTime() : mDateTime;
            switch (mCurrentDateType) {
                case TODAY:
                    // Seven labels four hours apart, from 0 to 24, keyed by the hour.
                    for (int i = 0; i < 7; i++) {
                        mBottomStr.add(CommonUtility.formatString(i * 4, ":00"));
                        mLabelXPoint.put(i * 4, i * 4 * 60 * mGapWidth);
                    }
                    break;
                case BEFORE7DAYS:
                    // One label per day, oldest first, ending on the reference day; each is placed
                    // at the start of its day.
                    for (int i = 0; i < 7; i++) {
                        mBottomStr.add(refDateTime.minusDays(7 - i - 1).toString("MM-dd"));
                        mLabelXPoint.put(refDateTime.minusDays(7 - i - 1).toString("MM-dd"), i * 24
                                * 60 * mGapWidth);
                    }
                    break;
                case BEFORE30DAYS:
                    // Seven labels five days apart, starting 29 days before the reference day; the
                    // offset advances five days per step.
                    for (int i = 0; i < 7; i++) {
                        mBottomStr.add(refDateTime.minusDays(30 - i * 5 - 1).toString("MM-dd"));
                        mLabelXPoint.put(refDateTime.minusDays(30 - i * 5 - 1).toString("MM-dd"),
                                i * 5 * 24 * 60 * mGapWidth);
                    }
                    break;
            }
            // Lines are added as low, before-meal maximum, then after-meal maximum, and onDraw
            // relies on this order. The 20dp downward shift matches the one applied to data
            // points, so lines and points share a baseline.
            if (mType == RecordType.BLOOD.intVal() || mType == RecordType.WH.intVal()) {
                mLabelYPoint.add(mFullHeight - mMarginBottom - (mMinWarningValue - mMinY) / 0.1f * mGapValidHeight
                        + getResources().getDimensionPixelSize(R.dimen.size_dp_20));
                mLabelYPoint.add(mFullHeight - mMarginBottom - (mMaxWarningBeforeMealValue - mMinY) / 0.1f * mGapValidHeight
                        + getResources().getDimensionPixelSize(R.dimen.size_dp_20));
                mLabelYPoint.add(mFullHeight - mMarginBottom - (mMaxWarningAfterMealValue - mMinY) / 0.1f * mGapValidHeight
                        + getResources().getDimensionPixelSize(R.dimen.size_dp_20));
            } else {
                mLabelYPoint.add(mFullHeight - mMarginBottom - (mMaxWarningBeforeMealValue - mMinY) / 0.1f * mGapValidHeight
                        + getResources().getDimensionPixelSize(R.dimen.size_dp_20));
            }

            // postInvalidate is used because this runs off the UI thread; the synchronized onDraw
            // waits until this method has released the monitor.
            postInvalidate();
            isCalculating = false;
        }
    }

    /**
     * Synchronized with calculateSynchronized, so it never reads label lists or scale factors
     * while they are being refilled.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        mPaintDash.setColor(Color.WHITE);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mTextSize);

        float labelSpaceX = mCurrentDateType == BEFORE7DAYS ? mContentWidth / 7f : mContentWidth / 6f;
        float nextXlabel = mMarginLeft;
        float nextYlabel = 0;
        float nextYEndlabel = mFullHeight;
        int textWidth;
        // This draws the labels in mBottomStr, filled by calculateInBackground; before that, none.
        // In seven-day mode each gap is one day; otherwise seven ticks with six gaps span the width.
        for (int i = 0; i < mBottomStr.size(); i++) {
            // Each tick rises 10dp from the bottom edge, and its text sits 20dp above that edge,
            // centered on the tick.
            canvas.drawLine(nextXlabel, nextYEndlabel, nextXlabel, nextYEndlabel - getResources().getDimensionPixelSize(R.dimen.size_dp_10), mPaintDash);
            textWidth = (int) CommonUtility.UIUtility.getTextWidth(mBottomStr.get(i), mTextSize);
            canvas.drawText(mBottomStr.get(i), nextXlabel - textWidth / 2, nextYEndlabel - getResources().getDimensionPixelSize(R.dimen.size_dp_20), mPaint);
            nextXlabel += labelSpaceX;
        }
        // The index decides which threshold value labels the line, in the order the calculation
        // added them. The single line, and the line at index 1, are dashed; the effect is reset to
        // null after every line so it does not carry over.
        for (int i = 0; i < mLabelYPoint.size(); i++) {
            if (mLabelYPoint.size() == 1) {
                mPaint.setColor(Color.WHITE);
                mPaintDash.setColor(Color.WHITE);
                mPaintDash.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
                nextYlabel = mMaxWarningBeforeMealValue;
            } else
                switch (i) {
                    case 0:
                        mPaint.setColor(Color.WHITE);
                        mPaintDash.setColor(Color.WHITE);
                        nextYlabel = mMinWarningValue;
                        break;
                    case 1:
                        mPaint.setColor(Color.WHITE);
                        mPaintDash.setColor(Color.WHITE);
                        mPaintDash.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
                        nextYlabel = mMaxWarningBeforeMealValue;
                        break;
                    case 2:
                        mPaint.setColor(Color.WHITE);
                        mPaintDash.setColor(Color.WHITE);
                        nextYlabel = mMaxWarningAfterMealValue;
                        break;
                }
            // Blood-sugar values keep their decimal through float-to-string, for example 13.9 or
            // 7.0; other types are cut to an int, for example 5000.
            String text = "" + nextYlabel;
            if (mType != RecordType.BLOOD.intVal())
                text = CommonUtility.formatString((int) nextYlabel);
            // The value text sits at the left edge, mTextHeight above its line.
            canvas.drawText(text, getResources().getDimensionPixelSize(R.dimen.size_dp_5), mLabelYPoint.get(i) - mTextHeight,
                    mPaint);
            // The line runs from x 0 to the content width plus two 25dp margins, which covers
            // about the full view width.
            canvas.drawLine(0, mLabelYPoint.get(i), mContentWidth + mMarginLeft * 2, mLabelYPoint.get(i), mPaintDash);
            mPaintDash.setPathEffect(null);
        }

        // With a null list only the axes and threshold lines are drawn.
        if (!CommonUtility.Utility.isNull(mRcds)) {
            int ni = mRcds.size();
            LinePoint[] points = new LinePoint[ni];
            for (int i = 0; i < ni; i++) {
                Rcd rcd = mRcds.get(i);
                int x, y;
                float bldsugarValue = 0;
                // Minutes since mStartTime, times pixels per minute; /1000*1000 on the long
                // difference drops the milliseconds first. For example, a 06:00 record on the
                // one-day view is 21600001 ms after mStartTime, which becomes 360 minutes, so x =
                // left margin + 360 * mGapWidth.
                x = (int) (mMarginLeft + (mGapWidth * ((rcd.getActionTime() - mStartTime) / 1000 * 1000 * 1.f / (1000 * 60))));
                // only blood sugar records carry their content for the circle color
                Object content = null;
                if (mType == RecordType.BLOOD.intVal()) {
                    content = rcd.getContent(BloodSugarContent.class);
                    // parseFloat throws on a null or non-numeric string, which ends the whole
                    // draw.
                    bldsugarValue = Float.parseFloat(((BloodSugarContent) content).bldsugar_value);
                } else if (mType == RecordType.PEDOMETER.intVal()) {
                    bldsugarValue = Float.parseFloat(rcd.getContent(SportContent.class).steps_cnt);
                } else if (mType == RecordType.MEAL.intVal()) {
                    if (mIsCal)
                        bldsugarValue = Float.parseFloat(rcd.getContent(FoodContent.class).meal_cal);
                    else
                        bldsugarValue = Float.parseFloat(rcd.getContent(FoodContent.class).meal_sugar);
                } else if (mType == RecordType.WH.intVal()) {
                    bldsugarValue = rcd.getContent(HWContent.class).getWeight();
                }
                // With clamping, a value of mMaxY lands exactly at the top of the upper zone, so
                // no point leaves the chart.
                if (bldsugarValue > mMaxY)
                    bldsugarValue = mMaxY;
                // Above mMaxValidY, the full lower zone is stacked under the excess, which uses
                // the compressed scale. With the blood-sugar numbers above, 20 gives (20 - 13.9) *
                // 10 * 0.57 ≈ 35 px plus 13.9 * 10 * 3.24 ≈ 450 px, about 485 px above the
                // baseline before the 20dp shift.
                if (bldsugarValue > mMaxValidY)
                    y = (int) (mFullHeight - mMarginBottom - (bldsugarValue - mMaxValidY) * 10 * mGapMaxHeight - mMaxValidY * 10
                            * mGapValidHeight + getResources().getDimensionPixelSize(R.dimen.size_dp_20));
                else {
                    y = (int) (mFullHeight - mMarginBottom - bldsugarValue * 10 * mGapValidHeight
                            + getResources().getDimensionPixelSize(R.dimen.size_dp_20));
                }
                LinePoint point = new LinePoint(x, y);
                point.content = content;
                points[i] = point;
            }
            // The curve needs two points, but circles and labels are drawn for any count, after
            // the curve so they sit on top of it.
            if (points.length > 1)
                drawCubicLine(points, canvas, mPaintLine);
            drawCircle(canvas, points);
            // Reset because drawCircle leaves the last fill color on mPaint.
            mPaint.setColor(Color.BLACK);
            drawText(canvas, points);
        }
        super.onDraw(canvas);
    }

    /**
     * Draws a white disc of radius mOutStrokeWidth, then a smaller disc of radius mCircleWidth in
     * the goal entity's color for the point's content, which is null except for blood sugar.
     * mPaint keeps its default fill style, so both discs are solid.
     */
    void drawCircle(Canvas canvas, LinePoint[] points) {
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(mCircleWidth);
        for (LinePoint point : points) {
            int circleFillColor = mManageGoalEntity.getChartColor(point.content, mType);
            int otherCircleFillColor = Color.argb(0x78, Color.red(circleFillColor), Color.green(circleFillColor),
                    Color.blue(circleFillColor));
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(point.x, point.y, mOutStrokeWidth, mPaint);

            mPaint.setColor(circleFillColor);
            canvas.drawCircle(point.x, point.y, mCircleWidth, mPaint);
        }
    }

    void drawText(Canvas canvas, LinePoint[] points) {
        int indexX = 0, indexY = 0;
        int textWidth;
        for (int i = 0; i < points.length; i++) {
            // indexX of 0 means no label has been drawn yet, so the first point always gets one.
            // After that, a point gets a label only if it lies more than 40dp from the last drawn
            // label on either axis. With 40dp = 80 px, after a label at (100, 300), a point at
            // (130, 310) is skipped, while one at (200, 300) is drawn and becomes the new
            // reference.
            if (indexX == 0 || (Math.abs(points[i].x - indexX) > getResources().getDimensionPixelSize(R.dimen.size_dp_40) || Math
                    .abs(points[i].y - indexY) > getResources().getDimensionPixelSize(R.dimen.size_dp_40))) {
                if (mType == RecordType.BLOOD.intVal()) {
                    // Values come from mRcds at the same index as points, so both must come from
                    // the same list; each label is centered 15dp above its point.
                    textWidth = (int) CommonUtility.UIUtility.getTextWidth(mRcds.get(i).getContent(BloodSugarContent.class).getBldsugarValue(),
                            mTextSize);
                    canvas.drawText(mRcds.get(i).getContent(BloodSugarContent.class).getBldsugarValue(), points[i].x - textWidth / 2,
                            points[i].y - getResources().getDimensionPixelSize(R.dimen.size_dp_15), mPaint);
                } else if (mType == RecordType.PEDOMETER.intVal()) {
                    textWidth = (int) CommonUtility.UIUtility.getTextWidth(mRcds.get(i).getContent(SportContent.class).getStrStepsCnt(), mTextSize);
                    canvas.drawText(mRcds.get(i).getContent(SportContent.class).getStrStepsCnt(), points[i].x - textWidth / 2,
                            points[i].y - getResources().getDimensionPixelSize(R.dimen.size_dp_15), mPaint);
                } else if (mType == RecordType.MEAL.intVal()) {
                    if (mIsCal) {
                        textWidth = (int) CommonUtility.UIUtility.getTextWidth(mRcds.get(i).getContent(FoodContent.class).getStrCal(), mTextSize);
                        canvas.drawText(mRcds.get(i).getContent(FoodContent.class).getStrCal(), points[i].x - textWidth / 2,
                                points[i].y - getResources().getDimensionPixelSize(R.dimen.size_dp_15), mPaint);
                    } else {
                        textWidth = (int) CommonUtility.UIUtility.getTextWidth(mRcds.get(i).getContent(FoodContent.class).getStrSugar(), mTextSize);
                        canvas.drawText(mRcds.get(i).getContent(FoodContent.class).getStrSugar(), points[i].x - textWidth / 2,
                                points[i].y - getResources().getDimensionPixelSize(R.dimen.size_dp_15), mPaint);
                    }
                } else if (mType == RecordType.WH.intVal()) {
                    textWidth = (int) CommonUtility.UIUtility.getTextWidth(mRcds.get(i).getContent(HWContent.class).getStrWeight(), mTextSize);
                    canvas.drawText(mRcds.get(i).getContent(HWContent.class).getStrWeight(), points[i].x - textWidth / 2,
                            points[i].y - getResources().getDimensionPixelSize(R.dimen.size_dp_15), mPaint);
                }
                indexX = points[i].x;
                indexY = points[i].y;
            }
        }
    }

    /**
     * Content width leaves 50dp for the two side margins, and content height drops the 100dp
     * bottom margin. Recalculation starts only after an earlier measure recorded a positive
     * content height, so the first measure just sets mPreFullHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mFullHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        mFullWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        mContentHeight = mFullHeight - mMarginTop - mMarginBottom;
        mContentWidth = mFullWidth - getResources().getDimensionPixelSize(R.dimen.size_dp_50);
        if (mFullHeight > 0 && mPreFullHeight > 0)
            calculate();
        mPreFullHeight = mContentHeight;
    }

    /**
     * Supplies the goal entity used for circle colors; it is needed when the two-argument
     * constructor did not load one.
     */
    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
        mManageGoalEntity = manageGoalEntity;
    }

    /**
     * 画一条三次贝兹曲线
     */
    private void drawCubicLine(Point[] ps, Canvas canvas, Paint paint) {
        // Each segment is a cubic whose two control points share the midpoint x, one at the start
        // height and one at the end height, so the curve leaves and enters every point level.
        // mPath is the stroked line. mPathGradien traces the same curves as one closed outline,
        // from bottomY under the first point to bottomY under the last, and is filled with the
        // gradient.
        Path mPath = new Path();
        // Replaces the 1dp width and grey color set in initData.
        paint.setStrokeWidth(mApplication.getResources().getDimensionPixelOffset(R.dimen.size_dp_5));
        paint.setColor(Color.WHITE);
        Point startp = new Point();
        Point endp = new Point();
        Path mPathGradien = new Path();
        // 20dp below where a zero value sits, so the fill reaches below the lowest possible point.
        float bottomY = mFullHeight - mMarginBottom + getResources().getDimensionPixelSize(R.dimen.size_dp_40);
        mPathGradien.moveTo(ps[0].x, bottomY);
        // Both control points coincide with the end points, which makes this a straight vertical
        // edge up to the first point.
        mPathGradien.cubicTo(ps[0].x, bottomY, ps[0].x, ps[0].y, ps[0].x, ps[0].y);
        for (int i = 0; i < ps.length - 1; i++) {
            startp = ps[i];
            endp = ps[i + 1];
            // For example, from (100, 300) to (200, 250) the controls are (150, 300) and (150,
            // 250).
            int wt = (startp.x + endp.x) / 2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.y = startp.y;
            p3.x = wt;
            p4.y = endp.y;
            p4.x = wt;

            mPath.moveTo(startp.x, startp.y);
            mPath.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
            mPathGradien.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
        }
        // The stroke is drawn before the fill, so the translucent fill lies over the line.
        canvas.drawPath(mPath, paint);
        mPathGradien.lineTo(ps[ps.length - 1].x, bottomY);
        mPathGradien.close();
        // The point with the smallest y, the highest on screen, marks where the gradient ends at
        // the top.
        Point minP = getMinPoint(ps);
        drawGradient(canvas, mPathGradien, minP.x, minP.y, minP.x, bottomY);

    }

    /**
     * A vertical gradient along x = startGradientX, running from stopGradientY at the bottom
     * (first color) to startGradientY at the top (second color). MIRROR tiling repeats it reversed
     * beyond those ends.
     */
    private void drawGradient(Canvas canvas, Path mPath, int startGradientX, int startGradientY, int stopGradientX, float stopGradientY) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        Shader mShasder = new LinearGradient(startGradientX, stopGradientY, startGradientX, startGradientY, new int[] {
                Color.argb(204, 54, 233, 247), Color.argb(51, 17, 207, 119) }, null, Shader.TileMode.MIRROR);
        paint.setShader(mShasder);
        canvas.drawPath(mPath, paint);
    }

    /**
     * 获取数据集合中最小点的坐标
     */
    private Point getMinPoint(Point[] ps) {
        // The smallest y wins and ties keep the earlier point; ps must be non-empty, or ps[0]
        // throws.
        Point minPoint = ps[0];
        for (int i = 0; i < ps.length; i++) {
            if (minPoint.y > ps[i].y) {
                minPoint = ps[i];
            }
        }

        return minPoint;
    }

    /**
     * A Point that also carries the record content passed to getChartColor.
     */
    class LinePoint extends Point {
        Object content;

        public LinePoint(int x, int y) {
            super(x, y);
        }
    }

}
