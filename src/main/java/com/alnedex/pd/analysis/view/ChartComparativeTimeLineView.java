/*
 * Draws a horizontal divider line across the vertical middle of the view, with one icon per record
 * on it. Each icon is placed left to right by the record's minute of day. It works like
 * ChartComparativeRecordView, but has no border, timetable lines or time labels, and its scale
 * uses the full width. setData sorts and stores the records, then invalidates. onSizeChanged sets
 * the width, the midline and the pixels-per-minute scale that onDraw reads.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.RCDComparator;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.utility.RecordType;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EView;

@EView
public class ChartComparativeTimeLineView extends View {
    Paint mPaintLine;
    Paint mPaintIcon;
    private int mWidth;
    private int mHeight;
    private int mHalfHeight;
    private List<Rcd> mRcds;
    Rect mSrcRect;
    Bitmap mBitmapMeal;
    Bitmap mBitmapDrug;
    Bitmap mBitmapSport;
    Bitmap mBitmapOther;
    private int mDrawableHeight;
    private int mDrawableWidth;
    private float mAverage;
    /**
     * The 1440 minutes of a day map across the full view width.
     */
    private int mMinutes = 60 * 24;
    private int mDrawableHalfHeight;

    public ChartComparativeTimeLineView(Context context) {
        super(context);
        init();
    }

    public ChartComparativeTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        mDrawableWidth = this.getResources().getDimensionPixelSize(R.dimen.size_dp_15);
        mDrawableHeight = this.getResources().getDimensionPixelSize(R.dimen.size_dp_15);
        mDrawableHalfHeight = mDrawableHeight / 2;

        mSrcRect = new Rect(0, 0, mDrawableWidth, mDrawableHeight);

        mPaintLine = new Paint();
        mPaintLine.setColor(getResources().getColor(R.color.divider_color));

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

        // The divider spans the full width at the vertical midpoint, and each icon is centered on
        // it.
        canvas.drawLine(0, mHalfHeight, mWidth, mHalfHeight, mPaintLine);

        if (mRcds != null && mRcds.size() > 0) {
            for (Rcd rcd : mRcds) {
                Bitmap bitmap;
                int recordType = rcd.getIntegerType();
                // Insulin shares the drug icon, and any type other than the four handled ones
                // falls back to the "other" icon.
                if (recordType == RecordType.MEAL.intVal()) {
                    bitmap = mBitmapMeal;
                } else if (recordType == RecordType.DRUG.intVal() || recordType == RecordType.INSULIN.intVal()) {
                    bitmap = mBitmapDrug;
                } else if (recordType == RecordType.EXERCISE.intVal()) {
                    bitmap = mBitmapSport;
                } else {
                    bitmap = mBitmapOther;
                }
                int minutesOfDay = rcd.getMinuteOfDayByActionTime();
                int left = (int) (minutesOfDay * mAverage);
                // Example: a 720 px width gives mAverage 0.5. A record at 23:45 (1425 minutes)
                // lands at 712, which is at least 720 − 45 = 675, so left becomes 667 and the icon
                // ends at 712, inside the view.
                if (left >= mWidth - mDrawableWidth) {
                    left = left - mDrawableWidth;
                }

                int top = mHalfHeight - mDrawableHalfHeight;
                Rect mDestRect = new Rect(left, top, left + mDrawableWidth, top + mDrawableHeight);
                canvas.drawBitmap(bitmap, mSrcRect, mDestRect, mPaintIcon);
            }
        }
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only delegates, so the view is measured with the default View behavior.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mHalfHeight = mHeight / 2;
        // Example: a width of 720 px gives 720 / 1440 = 0.5 px per minute, so noon (720 minutes)
        // is at x 360.
        mAverage = (float) mWidth / mMinutes;
    }

    public void setData(List<Rcd> rcds) {
        // Collections.sort throws NullPointerException on a null list, so callers must pass a
        // list, even an empty one. The sort reorders the caller's list in place, and the view
        // keeps that same list.
        Collections.sort(rcds, new RCDComparator(true));
        this.mRcds = rcds;
        this.invalidate();
    }

}
