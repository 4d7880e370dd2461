/*
 * Three tappable areas for month, week and day; a tap highlights the matching indicator view and
 * passes the chosen value to the registered listener. The subclass with a trailing underscore
 * inflates the layout, binds the indicator views and wires the clicks, so instances must come from
 * it for these fields to be set.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.constants.PDConstants;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/****
 * 月/周/日切换按钮，点击后标记选中项并回调
 *
 */
@EViewGroup
public class SelectChartDateView extends LinearLayout {

    private SelectOnClickListener mSelectOnClickListener;

    public SelectChartDateView(Context context) {
        super(context);
    }

    public SelectChartDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.select_chart_date, this);
    }

    @AfterViews
    public void initAfterViews() {

    }

    @ViewById
    View mMonthPosition;
    @ViewById
    View mWeekPosition;
    @ViewById
    View mDayPosition;

    /**
     * Click handler attached to the view whose id matches this method name.
     */
    @Click
    public void mLayoutMonth() {
        moveSelect(PDConstants.SelectDate.MONTH);
    }

    @Click
    public void mLayoutWeek() {
        moveSelect(PDConstants.SelectDate.WEEK);
    }

    @Click
    public void mLayoutDay() {
        moveSelect(PDConstants.SelectDate.DAY);
    }

    /**
     * The highlight is updated before the listener runs, so a listener that reads the UI sees the
     * new state.
     */
    private void moveSelect(PDConstants.SelectDate selectDate) {
        setUI(selectDate);
        if (mSelectOnClickListener != null) mSelectOnClickListener.getSelectDate(selectDate);
    }

    /**
     * Clears all three indicators, then colors the one for the given value, so at most one is
     * highlighted at a time. Calling it directly changes the look without notifying the listener.
     */
    public void setUI(PDConstants.SelectDate selectDate) {
        mMonthPosition.setBackgroundColor(Color.TRANSPARENT);
        mWeekPosition.setBackgroundColor(Color.TRANSPARENT);
        mDayPosition.setBackgroundColor(Color.TRANSPARENT);

        switch (selectDate) {
            case DAY:
                mDayPosition.setBackgroundColor(0xffcadaea);
                break;
            case WEEK:
                mWeekPosition.setBackgroundColor(0xffcadaea);
                break;
            case MONTH:
                mMonthPosition.setBackgroundColor(0xffcadaea);
                break;
        }
    }

    public void setSelectOnClickListener(SelectOnClickListener selectOnClickListener) {
        mSelectOnClickListener = selectOnClickListener;
    }

    /**
     * Callback receiving the value chosen by a tap; setUI alone never invokes it.
     */
    public interface SelectOnClickListener {

        public void getSelectDate(PDConstants.SelectDate selectDate);
    }
}
