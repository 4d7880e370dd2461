/*
 * A dismissible tip bar with a title. A tap on its delete area hides the bar and calls
 * onDeleteClick on the registered callback. A tap anywhere else on the bar calls onContentClick.
 * afterInject inflates the layout and attaches both click paths to this view's onClick.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ChartTipsBarView extends LinearLayout implements View.OnClickListener {

    @ViewById
    public TextView mTextTitle;
    
    public ChartTipsBarViewClick mChartTipsBarViewClick;

    public ChartTipsBarView(Context context) {
        super(context);
    }

    public ChartTipsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_chart_tips_bar, this);
        setOnClickListener(this);
        // This lookup, made after inflation, is what fills mTextTitle, because the binding step
        // runs before the layout exists.
        mTextTitle = (TextView) findViewById(R.id.mTextTitle);
        // Routes the delete area to onClick below, replacing any listener it had. A layout without
        // mLayoutDelete fails here with a NullPointerException.
        findViewById(R.id.mLayoutDelete).setOnClickListener(this);
    }

    public void setTitle(String hint) {
        // The null guard makes a call before afterInject do nothing.
        if (mTextTitle != null)
            mTextTitle.setText(hint);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mLayoutDelete) {
            // The bar is hidden before the callback is told, and it stays hidden even when no
            // callback is set.
            setVisibility(View.GONE);
            if (mChartTipsBarViewClick != null) {
                mChartTipsBarViewClick.onDeleteClick();
            }
        } else {
            if (mChartTipsBarViewClick != null) {
                mChartTipsBarViewClick.onContentClick();
            }
        }
    }

    @Click
    public void mLayoutDelete(View v) {
        if (mChartTipsBarViewClick != null) {
            mChartTipsBarViewClick.onDeleteClick();
        }
    }

    /**
     * A null callback is allowed, and both click paths check for it.
     */
    public void setChartTipsBarViewClick(ChartTipsBarViewClick chartTipsBarViewClick) {
        this.mChartTipsBarViewClick = chartTipsBarViewClick;
    }

    public interface ChartTipsBarViewClick {
        public void onDeleteClick();

        public void onContentClick();
    }
}
