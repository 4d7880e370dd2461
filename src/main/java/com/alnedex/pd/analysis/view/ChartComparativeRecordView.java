/*
 * Draws one day as a horizontal band. The band has a border in the canvas color, a light fill and
 * vertical lines at the timetable's get-up, meal and bedtime minutes. On it, each record gets an
 * icon placed by its minute of day, optionally over a white pill that shows the record's HH:mm
 * time. setData stores the sorted records, the timetable and the time flag, then invalidates.
 * onSizeChanged derives mAverage, the pixels per minute, which onDraw uses for every x position.
 * init loads the dimensions, the paints and the four scaled icons once per instance.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.entity.TimeTable;
import com.alnedex.pd.db.entity.RCDComparator;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.utility.RecordType;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EView;

@EView
public class ChartComparativeRecordView extends View {

    /**
     * Border thickness: the background rect is inset by this much on every side, and the timetable
     * lines start this far from the top.
     */
    int mStrokeWidth;

    /**
     * Width of the white rounded pill drawn behind an icon and its time text when times are shown.
     */
    int mRoundWidth;
    int mTextPadding;
    int mCE2E2E2;
    /**
     * Height of text at the 11sp size, used when placing the time label's baseline inside its
     * pill.
     */
    float mTextHeight;
    Paint mTextPaint;
    Paint mRcdBGRoundPaint;
    Paint mTimeLinePaint;
    Paint mBGPaint;
    Paint mPaintIcon;
    Bitmap mBitmapMeal;
    Bitmap mBitmapDrug;
    Bitmap mBitmapSport;
    Bitmap mBitmapOther;
    Rect mSrcRect;
    /**
     * Number of minutes in a day; the drawable width is spread over this range.
     */
    private int mMinutes = 60 * 24;

    private int mWidth;

    private int mHeight;
    private int mHalfHeight;

    List<Rcd> mRcds;
    private boolean isShowTime;
    private int mDrawableHeight;
    private int mDrawableWidth;
    /**
     * Pixels per minute, set in onSizeChanged and multiplied by a minute of day to get an x
     * coordinate.
     */
    private float mAverage;
    private int mDrawableHalfHeight;
    TimeTable mTimeTable;

    public ChartComparativeRecordView(Context context) {
        super(context);
        init();
    }


    public ChartComparativeRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        mRoundWidth = this.getResources().getDimensionPixelSize(R.dimen.size_dp_48);
        mStrokeWidth = this.getResources().getDimensionPixelSize(R.dimen.size_dp_1);
        mTextPadding = this.getResources().getDimensionPixelSize(R.dimen.size_dp_2);
        // This one color fills the whole canvas before the background rect and also strokes the
        // timetable lines.
        mCE2E2E2 = Color.parseColor("#E2E2E2");

        int textSize = this.getResources().getDimensionPixelSize(R.dimen.size_sp_11);
        mTextHeight = CommonUtility.UIUtility.getTextHeight(textSize);

        mDrawableWidth = this.getResources().getDimensionPixelSize(R.dimen.size_dp_15);
        mDrawableHeight = this.getResources().getDimensionPixelSize(R.dimen.size_dp_15);
        mDrawableHalfHeight = mDrawableHeight / 2;

        mSrcRect = new Rect(0, 0, mDrawableWidth, mDrawableHeight);

        mBGPaint = new Paint();
        mBGPaint.setAntiAlias(true);
        mBGPaint.setColor(Color.parseColor("#F5F5F5"));
        mBGPaint.setStrokeWidth(mStrokeWidth);

        mTimeLinePaint = new Paint();
        mTimeLinePaint.setAntiAlias(true);
        mTimeLinePaint.setStrokeWidth(mStrokeWidth);
        mTimeLinePaint.setColor(mCE2E2E2);

        mRcdBGRoundPaint = new Paint();
        mRcdBGRoundPaint.setAntiAlias(true);
        mRcdBGRoundPaint.setColor(Color.WHITE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(textSize);

        mPaintIcon = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintIcon.setAntiAlias(true);
        mPaintIcon.setDither(true);

        mBitmapMeal = CommonUtility.BitmapOperateUtility.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_comparative_small_meal), mDrawableWidth, mDrawableHeight);
        mBitmapDrug = CommonUtility.BitmapOperateUtility.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_comparative_small_drug), mDrawableWidth, mDrawableHeight);
        mBitmapSport = CommonUtility.BitmapOperateUtility.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_comparative_small_sport), mDrawableWidth, mDrawableHeight);
        mBitmapOther = CommonUtility.BitmapOperateUtility.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_comparative_small_other), mDrawableWidth, mDrawableHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Filling the canvas with the line color and then drawing the inset light rect leaves a
        // border mStrokeWidth thick on every side.
        canvas.drawColor(mCE2E2E2);

        int rightBG = mWidth - mStrokeWidth;
        int bottomBG = mHeight - mStrokeWidth;
        Rect rectBG = new Rect(mStrokeWidth, mStrokeWidth, rightBG, bottomBG);
        canvas.drawRect(rectBG, mBGPaint);

        if (mTimeTable != null) {
            int getUp = TimeTable.getMinuteOfDay(mTimeTable.getGetUpTime());
            // A result of -1 skips that timetable line. The four checks below follow the same
            // rule.
            if (getUp != -1) {
                // Example: a width of 1081 px with a 1 px stroke gives mAverage = 1080 / 1440 =
                // 0.75, so a get-up time of 7:00 (420 minutes) draws its line at x 315.
                int x = (int) (mAverage * getUp);
                canvas.drawLine(x, mStrokeWidth, x, bottomBG, mTimeLinePaint);
            }
            int breakfastTime = TimeTable.getMinuteOfDay(mTimeTable.getBreakfastTime());
            if (breakfastTime != -1) {
                int x = (int) (mAverage * breakfastTime);
                canvas.drawLine(x, mStrokeWidth, x, bottomBG, mTimeLinePaint);
            }
            int lunchTime = TimeTable.getMinuteOfDay(mTimeTable.getLunchTime());
            if (lunchTime != -1) {
                int x = (int) (mAverage * lunchTime);
                canvas.drawLine(x, mStrokeWidth, x, bottomBG, mTimeLinePaint);
            }
            int dinnerTime = TimeTable.getMinuteOfDay(mTimeTable.getDinnerTime());
            if (dinnerTime != -1) {
                int x = (int) (mAverage * dinnerTime);
                canvas.drawLine(x, mStrokeWidth, x, bottomBG, mTimeLinePaint);
            }
            int goBed = TimeTable.getMinuteOfDay(mTimeTable.getGoBedTime());
            if (goBed != -1) {
                int x = (int) (mAverage * goBed);
                canvas.drawLine(x, mStrokeWidth, x, bottomBG, mTimeLinePaint);
            }
        }

        if (mRcds != null && mRcds.size() > 0) {

            for (Rcd rcd : mRcds) {
                int minutesOfDay = rcd.getMinuteOfDayByActionTime();
                int left = (int) (minutesOfDay * mAverage);
                CommonUtility.DebugLog.e("mark", "======================>>>minutesOfDay:" + minutesOfDay + ";left:" + left);
                // Icons near the right edge shift left by one icon width so they stay inside the
                // background. Example: with rightBG 1080 and a 45 px icon, a record at 23:50 (1430
                // minutes × 0.75 = 1072) is past 1035 and moves to 1027.
                if (left >= rightBG - mDrawableWidth) {
                    left = left - mDrawableWidth;
                }
                // Every icon and pill is centered vertically on the view's midline.
                int top = mHalfHeight - mDrawableHalfHeight;

                if (isShowTime) {
                    // The pill starts at the icon's left edge and runs mRoundWidth to the right,
                    // so the icon covers its left end and the time text follows.
                    int right = left + mRoundWidth;
                    int bottom = top + mDrawableHeight;
                    RectF rectRound = new RectF(left, top, right, bottom);

                    // The pill is as tall as the icon, so a corner radius of half that height
                    // gives it fully round ends.
                    canvas.drawRoundRect(rectRound, mDrawableHalfHeight, mDrawableHalfHeight, mRcdBGRoundPaint);


                    String text = rcd.getActionTimeDateTime().toString("HH:mm");

                    int x = left + mDrawableWidth + mTextPadding;
                    // The baseline sits halfway between mTextHeight and the pill bottom, then 3 px
                    // higher. Example: bottom 60 and text height 14 give 60 − 23 = 37, then 34.
                    int y = (int) (bottom - (bottom - mTextHeight) / 2) - 3;
                    canvas.drawText(text, x, y, mTextPaint);
                }

                Bitmap bitmap;
                // Insulin records share the drug icon. Any type other than meal, drug, insulin or
                // exercise gets the "other" icon.
                int recordType = rcd.getIntegerType();
                if (recordType == RecordType.MEAL.intVal()) {
                    bitmap = mBitmapMeal;
                } else if (recordType == RecordType.DRUG.intVal() || recordType == RecordType.INSULIN.intVal()) {
                    bitmap = mBitmapDrug;
                } else if (recordType == RecordType.EXERCISE.intVal()) {
                    bitmap = mBitmapSport;
                } else {
                    bitmap = mBitmapOther;
                }
                Rect mDestRect = new Rect(left, top, left + mDrawableWidth, top + mDrawableHeight);
                // The icon is drawn after the pill and text so it sits on top of the pill's left
                // end.
                canvas.drawBitmap(bitmap, mSrcRect, mDestRect, mPaintIcon);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        CommonUtility.DebugLog.e("mark", "===========>>>" + mWidth);

        mHalfHeight = mHeight / 2;
        // The stroke is subtracted so that the last minute of the day maps near the inner right
        // edge of the background rather than onto the border.
        mAverage = (float) (mWidth - mStrokeWidth) / mMinutes;
    }

    /**
     * 数据源
     *
     * @param isShowTime 是否显示标识
     */
    public void setData(List<Rcd> rcds, TimeTable timeTable, boolean isShowTime) {
        // A null or empty list skips the sort and is stored as is, so onDraw draws no icons.
        if (rcds != null && rcds.size() > 0) {
            // Collections.sort reorders the caller's list in place. The view then keeps that same
            // list, so later changes made by the caller show up on the next draw.
            Collections.sort(rcds, new RCDComparator(true));
        }
        this.mRcds = rcds;
        this.mTimeTable = timeTable;
        this.isShowTime = isShowTime;
        // Schedules a redraw so onDraw picks up the new records, timetable and flag.
        this.invalidate();
    }


}
