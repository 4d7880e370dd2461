/*
 * Renders one calendar day as a square colored button showing the day-of-month number, plus a
 * small dot along the bottom when the day has data. setDate derives the text and background colors
 * from how the date compares with now. setHasData and isDaySelected store a flag and call
 * invalidate, so onDraw repaints the dot. The dot is white on today or a selected day and green
 * otherwise, and clearData resets the view so it can be reused for another month.
 */
package com.alnedex.pd.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;

import org.joda.time.DateTime;

/**
 * @类描述:日历中天的View
 */
public class DayView extends EffectColorButton {
    /**
     * Two-color arrays handed to setBgColor of the parent button; today and selected repeat one
     * color in both entries, while normal does not.
     */
    public static final int[] TODAY_BG_COLOR        = new int[] { 0xff0BD151, 0xff0BD151 };
    public static final int[] NORMAL_BG_COLOR       = new int[] { 0xffffffff, 0xff0BD151 };
    public static final int[] SELECTED_BG_COLOR     = new int[] { 0xff72CDBA, 0xff72CDBA };
    boolean    isSelected;
    private Context  mContext;
    private DateTime mDate;

    boolean          mIsHasData = false;
    boolean          mIsToday   = false;
    Paint            mHasDataPointPaint;
    int              mArcStrokeWidth ;

    public DayView(Context context) {
        super(context);
        init(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mHasDataPointPaint = new Paint();
        // The field briefly holds the dimension resource id; the next line replaces it with its
        // pixel size, which becomes the dot paint's stroke width.
        mArcStrokeWidth = R.dimen.size_dp_2;
        mArcStrokeWidth = getResources().getDimensionPixelSize(mArcStrokeWidth);
        mHasDataPointPaint.setAntiAlias(true);
        mHasDataPointPaint.setStrokeWidth(mArcStrokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sets the layout params to a square whose side is the width offered by the parent; the
        // cast throws if the parent is not a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        int width = View.MeasureSpec.getSize(widthMeasureSpec); 
        params.width = width; 
        params.height = width; 
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsHasData) {
            if (mIsToday || isSelected) {
                mHasDataPointPaint.setColor(0xffffffff);
            } else {
                mHasDataPointPaint.setColor(mContext.getResources().getColor(R.color.normal_green));
            }
            canvas.drawCircle(getWidth() / 2, getHeight() - getResources().getDimensionPixelSize(R.dimen.size_dp_10), getResources().getDimensionPixelSize(R.dimen.size_dp_3), mHasDataPointPaint);
        }
    }

    public void setHasData(boolean isHasData) {
        mIsHasData = isHasData;
        invalidate();
    }

    public boolean isHasData() {
        return mIsHasData;
    }

    public void setDate(DateTime date) {
        mDate = date;
        // A null date throws here; the label is the unpadded day number, so the 5th shows "5".
        setText(""+mDate.getDayOfMonth());
        mIsToday = CommonUtility.CalendarUtility.isToday(mDate);
        if(date.isAfterNow()){
        	setTextColor(getResources().getColor(R.color.calendar_disable_color));
        }else{
        	setTextColor(getResources().getColor(R.color.c_474747));
        }
        
        if(date.isBeforeNow() && !mIsToday){
            resetBackground();
        }
        // Runs last so today's white text overrides the gray or dark color chosen above.
        if (mIsToday) {
            setBgColor(TODAY_BG_COLOR);
            setTextColor(0xffffffff);
        }
    }

    public void clearData() {
        resetBackground();
        mIsHasData = false;
        mIsToday = false;
        isSelected = false;
        setText(null);
    }

    public void isDaySelected(boolean isSelected) {
        this.isSelected = isSelected;
        invalidate();
    }

    public boolean isToday() {
        return mIsToday;
    }

	public void resetBackground() {
		setBgColor(NORMAL_BG_COLOR);
	}
}
