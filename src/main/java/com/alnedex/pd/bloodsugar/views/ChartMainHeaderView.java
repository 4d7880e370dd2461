/*
 * A header that lets the user pick a from date and a to date for a range of records. init inflates
 * the layout, shows a default range ending today, and attaches both date areas to a year-month-day
 * wheel picker. The picker's result comes back through onValueSelected, which turns away future
 * dates, writes the chosen date into its field and calls getData. getData checks the order of the
 * two dates and computes the millisecond bounds. Each date TextView's tag holds the last accepted
 * date, so a rejected range can be put back. handler2ListView passes rows to the registered
 * OnDataChangedListener.
 */
package com.alnedex.pd.bloodsugar.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility_;
import com.alnedex.pd.R;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.joda.time.DateTime;

@EViewGroup
public abstract class ChartMainHeaderView extends LinearLayout implements View.OnClickListener, ThreeWheelView.OnWheelValueSelectedListener {

    public TextView mTextToDate, mTextFromDate;
    public OnDataChangedListener mListener;
    public WheelViewUtility mWheelViewUtility;
    /** 各种状态下的目标 **/
    public ManageGoalEntity mManageGoalEntity;

    /**
     * getData sets mDeadLineTime from the from date and mStartTime from the to date plus one day.
     */
    public long mPatientId,mStartTime, mDeadLineTime;

    public ChartMainHeaderView(Context context) {
        this(context, null);
    }

    public ChartMainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because init runs in the constructor, the date fields and their defaults exist as soon
        // as the view is constructed.
        init();
    }

    public void init() {
        // The picker helper is obtained here, before onClick needs it.
        this.mWheelViewUtility = WheelViewUtility_.getInstance_(getContext());
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_header, this);
        mTextFromDate = (TextView) findViewById(R.id.text_from_date);
        mTextToDate = (TextView) findViewById(R.id.text_to_date);
        DateTime mCurrentDate = DateTime.now();
        // The default range runs from 30 days ago to today. The tags hold this default until
        // getData() accepts a range.
        mTextToDate.setText(mCurrentDate.toString("yyyy-MM-dd"));
        mTextFromDate.setText(mCurrentDate.minusDays(30).toString("yyyy-MM-dd"));
        mTextToDate.setTag(mCurrentDate.toString("yyyy-MM-dd"));
        mTextFromDate.setTag(mCurrentDate.minusDays(30).toString("yyyy-MM-dd"));
        View mEffectlayoutFromDate = findViewById(R.id.effectLayout_from_date);
        // The null checks let a layout without these areas still inflate; those dates just can't
        // be picked.
        if (mEffectlayoutFromDate != null) {
            mEffectlayoutFromDate.setOnClickListener(this);
        }

        View mEffectlayoutToDate = findViewById(R.id.effectLayout_to_date);
        if (mEffectlayoutToDate != null) {
            mEffectlayoutToDate.setOnClickListener(this);
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener onDateChangedListener) {
        this.mListener = onDateChangedListener;
    }

    @Override
    public void onClick(View v) {
        DateTime mCurrentDate = DateTime.now();
        if (v.getId() == R.id.effectLayout_from_date) {
            // The picker offers years from 50 years ago through the current year.
            mWheelViewUtility.setYear(mCurrentDate.getYear() - 50, mCurrentDate.getYear());
            // The context is cast to Activity, so a view built with any other context fails here
            // with a ClassCastException.
            mWheelViewUtility.showWheelViewYMD((Activity) getContext(), "选择开始时间", mTextFromDate, "-", this, mWheelViewUtility.itemEntityYear,
                    mWheelViewUtility.itemEntityMonth, mWheelViewUtility.itemEntityDay);
        } else if (v.getId() == R.id.effectLayout_to_date) {
            mWheelViewUtility.setYear(mCurrentDate.getYear() - 50, mCurrentDate.getYear());
            mWheelViewUtility.showWheelViewYMD((Activity) getContext(), "选择结束时间", mTextToDate, "-", this, mWheelViewUtility.itemEntityYear,
                    mWheelViewUtility.itemEntityMonth, mWheelViewUtility.itemEntityDay);
        }
    }

    @Override
    public void onValueSelected(TextView targetTextView, Object... value) {
        try {
        // The values arrive as year, month and day. A non-numeric part, or a day that doesn't
        // exist in that month, throws and is caught below. Because the time is midnight, any day
        // up to today passes the isAfterNow check.
        DateTime mCurrentDate = new DateTime(Integer.parseInt(value[0].toString()), Integer.parseInt(value[1].toString()), Integer.parseInt(value[2].toString()), 0, 0);
        if (mCurrentDate.isAfterNow()) {
            CommonUtility.DialogUtility.tip(getContext(), "日期不能大于当天");
        } else {
            // The parts are joined with "-" as given, and getData then checks the new range.
            targetTextView.setText(new StringBuilder(value[0].toString()).append("-").append(value[1].toString()).append("-").append(value[2].toString()));
            getData();
        }
        } catch (Exception e) {
            CommonUtility.DialogUtility.tip(getContext(), "日期选择错误，请重新选择");
        }
    }

    @UiThread
    public void handler2ListView(List<SectionRow> mSectionRowEntites) {
        // Without a listener the rows are dropped.
        if(!CommonUtility.Utility.isNull(mListener)) {
            mListener.onDataChanged(mSectionRowEntites);
        }
    }

    public interface OnDataChangedListener {
        public void onDataChanged(List<SectionRow> mSectionRowEntites);
    }

    public void getData() {
        mDeadLineTime = CommonUtility.CalendarUtility.formatDate2Millis(CommonUtility.UIUtility.getText(mTextFromDate));
        mStartTime = CommonUtility.CalendarUtility.formatDate2Millis(CommonUtility.UIUtility.getText(mTextToDate));
        // If the to date is before the from date, both fields go back to the last accepted range
        // held in their tags, even though only one was changed. The tags stay as they are. Equal
        // dates are accepted.
        if(mStartTime < mDeadLineTime) {
            mTextToDate.setText(mTextToDate.getTag().toString());
            mTextFromDate.setText(mTextFromDate.getTag().toString());
            CommonUtility.DialogUtility.tip(getContext(), "结束时间不能小于开始时间");
        } else {
            // one day in milliseconds
            mStartTime += 86400000L;
            // Storing the accepted texts makes this range the one a later rejection reverts to.
            mTextToDate.setTag(CommonUtility.UIUtility.getText(mTextToDate));
            mTextFromDate.setTag(CommonUtility.UIUtility.getText(mTextFromDate));
        }
    }

    public String getFromDate() {
        return mTextFromDate.getText().toString().trim();
    }

    public String getToDate() {
        return mTextToDate.getText().toString().trim();
    }

    public boolean bloodSugarIsEmpty() {
        // In this class the blood sugar data is always reported as not empty.
        return false;
    }

    public void unregisterEventBus(){

    }

}
