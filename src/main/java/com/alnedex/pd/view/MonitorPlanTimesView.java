/*
 * Lets the user edit eight monitoring times, one per TextView, through a time picker. Tapping a
 * slot opens a three-wheel picker from WheelViewUtility, and the picked value is written back into
 * that slot as "a:b". setData loads a list into the slots and keeps it as a baseline.
 * getMonitorPlanTimes reads the slots back as a new list with 1-based indexes. isChange compares
 * the current text with the baseline. isEnabledClick switches the tap handling on or off.
 */
package com.alnedex.pd.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.MonitorPlanTime;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class MonitorPlanTimesView extends RelativeLayout implements View.OnClickListener, ThreeWheelView.OnWheelValueSelectedListener {
    @Bean
    WheelViewUtility mWheelViewUtility;

    @ViewById
    TextView mTextBeforeDawn;
    @ViewById
    TextView mTextBeforeBreakfast;
    @ViewById
    TextView mTextAfterBreakfast;
    @ViewById
    TextView mTextBeforeLunch;
    @ViewById
    TextView mTextAfterLunch;
    @ViewById
    TextView mTextBeforeDinner;
    @ViewById
    TextView mTextAfterDinner;
    @ViewById
    TextView mTextBeforeSleep;

    /**
     * Slot order: position i here becomes MonitorPlanTime index i+1 in getMonitorPlanTimes and
     * receives entry i in setData, so the add order in initView fixes that mapping.
     */
    List<TextView> mTextList = new ArrayList<>();
    /**
     * While false, onClick ignores taps and no picker opens.
     */
    public boolean isClick = true;
    /**
     * Baseline for isChange, replaced by the list given to setData; it starts empty.
     */
    private List<MonitorPlanTime> mMonitorPlanTimeList = new ArrayList<>();

    public MonitorPlanTimesView(Context context) {
        super(context);
    }

    public MonitorPlanTimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        // Inflates the layout into this view before the views are bound, so the @ViewById lookups
        // can find their children.
        CommonUtility.UIUtility.inflate(R.layout.view_monitor_plan_times, this);
    }

    @AfterViews
    public void initView() {
        // Reordering these adds changes which slot each list index reads and writes.
        mTextList.add(mTextBeforeDawn);
        mTextList.add(mTextBeforeBreakfast);
        mTextList.add(mTextAfterBreakfast);
        mTextList.add(mTextBeforeLunch);
        mTextList.add(mTextAfterLunch);
        mTextList.add(mTextBeforeDinner);
        mTextList.add(mTextAfterDinner);
        mTextList.add(mTextBeforeSleep);

        mTextBeforeDawn.setOnClickListener(this);
        mTextBeforeBreakfast.setOnClickListener(this);
        mTextAfterBreakfast.setOnClickListener(this);
        mTextBeforeLunch.setOnClickListener(this);
        mTextAfterLunch.setOnClickListener(this);
        mTextBeforeDinner.setOnClickListener(this);
        mTextAfterDinner.setOnClickListener(this);
        mTextBeforeSleep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only TextViews open the picker, because the picker needs a TextView to write its result
        // into.
        if (isClick && v instanceof TextView) {
            CommonUtility.DebugLog.e("9527", "text=" + CommonUtility.UIUtility.getText((TextView) v));
            selectTime((TextView) v);
        }
    }


    public List<MonitorPlanTime> getMonitorPlanTimes() {
        // Builds a fresh list from the text shown right now, so later edits never change a list
        // already returned.
        List<MonitorPlanTime> mMonitorPlanTimeList = new ArrayList<>();
        for (int i = 0; i < mTextList.size(); i++) {
            mMonitorPlanTimeList.add(new MonitorPlanTime(i + 1, CommonUtility.UIUtility.getText(mTextList.get(i))));
        }
        return mMonitorPlanTimeList;
    }

    /**
     * The list may hold at most eight entries, or mTextList.get(i) throws. The reference itself is
     * kept, not a copy, so later changes the caller makes to it move the baseline too.
     */
    public void setData(List<MonitorPlanTime> monitorPlanTimes) {
        this.mMonitorPlanTimeList = monitorPlanTimes;
        for (int i = 0; i < monitorPlanTimes.size(); i++) {
            mTextList.get(i).setText(monitorPlanTimes.get(i).getTimes());
        }
    }

    public boolean isChange(){
        boolean isChange;
        // Bounded by the baseline, so with no setData call it returns false. Example: baseline
        // "07:00" in slot 1 and the text now "07:30" gives true at i = 0.
        for (int i = 0; i < mMonitorPlanTimeList.size(); i++) {
            isChange = !mMonitorPlanTimeList.get(i).getTimes().equals(getMonitorPlanTimes().get(i).getTimes());
            if (isChange){
                return true;
            }
        }
        return false;
    }

    private void selectTime(TextView mTextView) {
        // Passes this view as the listener, so the picked value comes back to onValueSelected
        // together with the tapped TextView.
        mWheelViewUtility.showTime((Activity) getContext(), "选择时间", mTextView, ":", MonitorPlanTimesView.this);
    }

    public void isEnabledClick(boolean isallow) {
        isClick = isallow;
    }

    @Override
    public void onValueSelected(TextView targetTextView, Object... value) {
        // Expects at least two values; it trims the first two and joins them with ":", for example
        // "7" and "30" give "7:30".
        targetTextView.setText(CommonUtility.formatString(value[0].toString().trim(), ":", value[1].toString().trim()));
    }
}
