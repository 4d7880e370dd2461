/*
 * Lays out one month as a titled grid of up to six week rows, whose day cells are filled in by
 * setCurrentYearDateTime. Once the views are bound, initData adds the six rows. Each call to
 * setCurrentYearDateTime clears every cell, places each date by its week and weekday, and hides
 * unused trailing rows. It also marks the selected day and the days with records, both read from
 * the CalendarView, so setCalendarView must be called first because that reference is used without
 * a null check. Clicks on filled cells go to the listener set through setOnDayItemClickListener.
 */
package com.alnedex.pd.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.user.utility.UserUtility;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EViewGroup
public class MonthView extends LinearLayout implements View.OnClickListener {
    /**
     * Six rows fit the longest span: a 31-day month starting on Saturday reaches into a sixth
     * Sunday-first week.
     */
    final int MAX_WEEK_COUNT = 6;
    @ViewById
    LinearLayout   mLayoutDays;
    @ViewById
    TextView       mTextYMTitle;

    @Bean
    UserUtility    mUserUtility;
    
    /**
     * Maps each filled day, formatted "yyyy-MM-dd", to its cell so record dates in that format can
     * be marked; reset does not clear it.
     */
    HashMap<String , DayView> date2DayView = new HashMap<String, DayView>();
    private Context        mContext;

    private CalendarView                 mOnDayItemListener;
    private CalendarView                 mCalendarView;

    private int                 mYear;
    private int                 mMonth;

    public MonthView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @AfterViews
    void initData() {
        for (int i = 0; i < MAX_WEEK_COUNT; i++) {
            LinearLayout weekLayout = (LinearLayout) inflate(mContext, R.layout.item_week_days, null);
            mLayoutDays.addView(weekLayout);
        }
    }

    private void init() {
        inflate(getContext(), R.layout.item_calendar_month, this);
    }
    
    public void setCurrentYearDateTime(int year , int month){
    	// Clearing first keeps text, dots and selection from the previous month out of cells this
    	// month leaves empty.
    	reset();
        mYear = year;
        mMonth = month;
        mTextYMTitle.setText(CommonUtility.formatString(mYear, "年", CommonUtility.CalendarUtility.autoPlus0(mMonth), "月"));
        /*新增小于当前时间大于今天显示文字颜色*/
        DateTime tempNow = DateTime.now();
        if((mYear == tempNow.getYear()) && (mMonth>tempNow.getMonthOfYear())){
        	mTextYMTitle.setTextColor(getResources().getColor(R.color.calendar_disable_color));
        }else{
        	mTextYMTitle.setTextColor(getResources().getColor(R.color.c_474747));
        }
        
        // Calendar month constants are zero-based, so the 1-based mMonth is shifted: 2 becomes
        // Calendar.FEBRUARY, which yields 29 days in leap years and 28 otherwise; a month outside
        // 1 to 12 throws.
        int totalDays = getDaysInMonth(mMonth-1, mYear);
        DateTime day = null;
        DayView dayView;
        int dayOfWeekIndex, weekOfMonthIndex;
        for (int i = 1; i <= totalDays; i++) {
            day = new DateTime(mYear, mMonth, i, 0, 0);
            // Joda weekdays run 1 (Monday) to 7 (Sunday); mapping 7 to 0 puts Sunday in the first
            // column and Monday to Saturday in columns 1 to 6.
            dayOfWeekIndex = day.getDayOfWeek();//值1-7
            weekOfMonthIndex = CommonUtility.CalendarUtility.getWeekOfMonth(day.toDate());
            // The week index is 1-based; getChildAt returns null past the last row, which the
            // check below skips.
            ViewGroup weekGroup = (ViewGroup) mLayoutDays.getChildAt(weekOfMonthIndex - 1);
            // 周日放在第一列
            if(dayOfWeekIndex==7) dayOfWeekIndex = 0;
            if(!CommonUtility.Utility.isNull(weekGroup)){
            	dayView = (DayView) weekGroup.getChildAt(dayOfWeekIndex);
            	dayView.setDate(day);
                dayView.setTag(day);
                if(!dayView.isToday()){
                	// The selection is compared as a two-digit-year string; today keeps its own
                	// background even when selected.
                	if(day.toString("yy-MM-dd").equals(mCalendarView.getSelectedData())){
                    	dayView.setBgColor(DayView.SELECTED_BG_COLOR);
                    	dayView.isDaySelected(true);
                    }
                }
                dayView.setOnClickListener(this);
                date2DayView.put(day.toString("yyyy-MM-dd"), dayView);
            }
        }

        // day now holds the last date of the month, and its week index equals the number of rows
        // used; rows from that index up to 5 are hidden, so a five-week month hides only row 5.
        if(!CommonUtility.Utility.isNull(day)){
            int maxWeekOfMonth = CommonUtility.CalendarUtility.getWeekOfMonth(day.dayOfMonth().withMaximumValue().toDate());
            if(maxWeekOfMonth<MAX_WEEK_COUNT){
                for (int i = MAX_WEEK_COUNT-1; i >= maxWeekOfMonth; i--) {
                    mLayoutDays.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
        // Records are requested by a "yyyy-MM" month key; dates that are null or not in the map
        // are skipped.
        List<String> hasDataDays = mCalendarView.getSpecMonthRcd(new DateTime(mYear, mMonth, 1, 0, 0).toString("yyyy-MM"));
        for (String date : hasDataDays) {
            if(!CommonUtility.Utility.isNull(date)){
                dayView = date2DayView.get(date);
                if(!CommonUtility.Utility.isNull(dayView)){
                    if(!dayView.isHasData()) {
                        if(!dayView.isHasData()) {
                            dayView.setHasData(true);
                        }
                    }
                }
            }
        }
    }
    
    @Background void freshCache(List<Rcd> rcds){}

	/**
	 * Makes every row visible again, undoing the hiding done for the previous month, and clears
	 * each cell; every child of a row must be a DayView or the cast throws.
	 */
	public void reset() {
    	LinearLayout weekLayout;
        for (int i = 0; i < MAX_WEEK_COUNT; i++) {
            weekLayout = (LinearLayout) mLayoutDays.getChildAt(i);
            weekLayout.setVisibility(View.VISIBLE);
            int dayCount = weekLayout.getChildCount();
            DayView dayView;
            for (int j = 0; j < dayCount; j++) {
                dayView = (DayView) weekLayout.getChildAt(j);
                dayView.clearData();
            }
        }
	}

    public void setCalendarView(CalendarView calendarView) {
        mCalendarView = calendarView;
    }

    private int getDaysInMonth(int month, int year) {
        switch (month) {
        case Calendar.JANUARY:
        case Calendar.MARCH:
        case Calendar.MAY:
        case Calendar.JULY:
        case Calendar.AUGUST:
        case Calendar.OCTOBER:
        case Calendar.DECEMBER:
            return 31;
        case Calendar.APRIL:
        case Calendar.JUNE:
        case Calendar.SEPTEMBER:
        case Calendar.NOVEMBER:
            return 30;
        case Calendar.FEBRUARY:
            return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29 : 28;
        default:
            throw new IllegalArgumentException("Invalid Month");
        }
    }

    @Override
    public void onClick(View v) {
        if(!CommonUtility.Utility.isNull(mOnDayItemListener)){
            mOnDayItemListener.onDayItemClick((DayView) v);
        }
    }

    public interface OnDayItemClickListener {
        void onDayItemClick(DayView view);
    } 
    
    public void setOnDayItemClickListener(CalendarView listener){
		this.mOnDayItemListener = listener;
	}
}
