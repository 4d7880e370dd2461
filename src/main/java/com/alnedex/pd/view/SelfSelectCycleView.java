/*
 * Pop-up for picking a start and an end date on two year-month-day wheels. Construction through
 * the underscore subclass inflates the layout, binds the wheels and buttons, and runs initView,
 * which configures both wheels, installs listeners that rebuild mStartTime or mEndTime on each
 * selection, and presets the range to the last 30 days. OK checks the order of the two dates,
 * passes them to the listener and removes the view with a slide-out animation; Cancel only removes
 * it.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.wheel.bean.WheelItemEntity;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

/**
 * 自定义选择时间
 */
@EViewGroup
public class SelfSelectCycleView extends LinearLayout {

    public SelfSelectCycleView(Context context) {
        super(context);
    }

    public SelfSelectCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_self_select_check_day_week_month, this);
    }

    @ViewById
    View mLayoutContainer;
    @ViewById
    ThreeWheelView mThreeWheelViewStart;
    @ViewById
    ThreeWheelView mThreeWheelViewEnd;
    /**
     * Hold the current selections: they start as now and now minus 30 days, and each wheel
     * listener replaces its value with midnight of the chosen day.
     */
    DateTime mStartTime;
    DateTime mEndTime;
    public OnSelectDateListener mOnSelectDateListener;

    /**
     * Rejects an end before the start with a toast and leaves the view open; equal times pass. The
     * listener is called before the view is removed.
     */
    @Click
    public void mEffectBtnOk(View view) {
        if (mEndTime.isBefore(mStartTime)) {
            CommonUtility.UIUtility.toast(getContext(), "开始时间不能大于结束时间");
            return;
        }
        CommonUtility.DebugLog.e("mark", "mStartTime:" + mStartTime.toString("yyyy-MM-dd") + ";mEndTime:" + mEndTime.toString("yyyy-MM-dd"));
        if (mOnSelectDateListener != null)
            mOnSelectDateListener.selectDate(mStartTime, mEndTime);
        CommonUtility.UIUtility.removeView(getContext(), this, R.anim.push_bottom_out);
    }

    @Click
    public void mEffectBtnCancel(View view) {
        CommonUtility.UIUtility.removeView(getContext(), this, R.anim.push_bottom_out);
    }

    @AfterViews
    public void initView() {
        initWheelView(mThreeWheelViewStart);
        initWheelView(mThreeWheelViewEnd);

        mThreeWheelViewStart.setOnValueSelectedListener(new ThreeWheelView.OnWheelValueSelectedListener() {

            @Override
            public void onValueSelected(TextView targetTextView, Object... objs) {
                // Wheel values arrive as objects whose text is parsed as year, month and day in
                // that order; text that is not a number throws NumberFormatException.
                int year = Integer.parseInt(objs[0].toString());
                int month = Integer.parseInt(objs[1].toString());
                int day = Integer.parseInt(objs[2].toString());
                // Joda throws an exception for a day past the end of the month, such as month 2
                // with day 31, so the day is cut to the month's last day.
                DateTime firstDay = new DateTime(year, month, 1, 0, 0);
                mStartTime = firstDay.withDayOfMonth(Math.min(day, firstDay.dayOfMonth().getMaximumValue()));
            }
        });

        mThreeWheelViewEnd.setOnValueSelectedListener(new ThreeWheelView.OnWheelValueSelectedListener() {

            @Override
            public void onValueSelected(TextView targetTextView, Object... objs) {
                int year = Integer.parseInt(objs[0].toString());
                int month = Integer.parseInt(objs[1].toString());
                int day = Integer.parseInt(objs[2].toString());
                // Same clamping as the start wheel: month 4 with day 31 yields the 30th.
                DateTime firstDay = new DateTime(year, month, 1, 0, 0);
                mEndTime = firstDay.withDayOfMonth(Math.min(day, firstDay.dayOfMonth().getMaximumValue()));
            }
        });
        // The default range ends now and starts 30 days earlier, and both wheels are positioned to
        // show those same days.
        mEndTime = DateTime.now();
        mStartTime = DateTime.now().minusDays(30);
        mThreeWheelViewStart.setDefaultValue(mStartTime.getYear(), mStartTime.getMonthOfYear(), mStartTime.getDayOfMonth());
        mThreeWheelViewEnd.setDefaultValue(mEndTime.getYear(), mEndTime.getMonthOfYear(), mEndTime.getDayOfMonth());
    }

    /**
     * Sets up one wheel with years from 2010 to the current year, months 1 to 12 and days 1 to 31
     * in every month, joined by "-", with the bottom bar and title hidden. Because the day wheel
     * offers 31 for every month, the selection listeners clamp the day.
     */
    public void initWheelView(ThreeWheelView threeWheelView) {
        WheelItemEntity itemEntityYear = new WheelItemEntity();
        itemEntityYear.setItemType(1);
        itemEntityYear.setAutoPlus0(true);

        WheelItemEntity itemEntityMonth = new WheelItemEntity();
        itemEntityMonth.setItemType(1);
        itemEntityMonth.setMinValue(1);
        itemEntityMonth.setMaxValue(12);
        itemEntityMonth.setAutoPlus0(true);

        WheelItemEntity itemEntityDay = new WheelItemEntity();
        itemEntityDay.setItemType(1);
        itemEntityDay.setMinValue(1);
        itemEntityDay.setMaxValue(31);
        itemEntityDay.setAutoPlus0(true);

        itemEntityYear.setMinValue(2010);
        itemEntityYear.setMaxValue(DateTime.now().getYear());

        threeWheelView.isTypeDate(false, false);
        threeWheelView.isTypeHour(false);
        threeWheelView.isTypeTime(false);
        threeWheelView.setDateTime(DateTime.now());
        threeWheelView.updateItems("-", itemEntityYear, itemEntityMonth, itemEntityDay);
        threeWheelView.getBottomBar().setVisibility(View.GONE);
        threeWheelView.getTextTitle().setVisibility(View.GONE);
        threeWheelView.isScrollNotify(true);
        threeWheelView.setWheelTextPadding(getResources().getDimensionPixelSize(R.dimen.size_dp_10));
        threeWheelView.setWheelViewItemCount(3);
    }

    public void setOnSelectDateListener(OnSelectDateListener selectDateListener) {
        mOnSelectDateListener = selectDateListener;
    }

    /**
     * 自定义时间需要实现的接口
     */
    public interface OnSelectDateListener {
        /**
         * Receives the chosen range only when the end is not before the start.
         */
        void selectDate(DateTime startTime, DateTime endTime);
    }
}
