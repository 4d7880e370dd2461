/*
 * Hosts a patient's record charts, with a title drop-down for switching the record type.
 * initChartMain wires the nav views and the popup, then calls onSelect with the starting mIndex,
 * and each later choice in the popup comes back through onSelect. The left nav button closes the
 * screen. The right button gets this listener, but onClick here does nothing for it.
 */
package com.alnedex.pd.bloodsugar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.bloodsugar.views.ChartTitlePopupWindow;
import com.alnedex.pd.bloodsugar.views.ChartTitlePopupWindow_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 说明: 患者记录. The nav title names the record type shown (mIndex, 0 to 9 as in
 * ChartTitlePopupWindow); tapping it opens the type menu, and a choice goes to onSelect, where the
 * subclass shows that type's fragment in content_layout.
 */
@EActivity
public class BaseChartMainActivity extends PDBaseActivity implements ChartTitlePopupWindow.OnChartTitleSelectListener {

    /**
     * Starts as the type from the intent extra, and afterwards tracks the type last selected.
     */
    @Extra
    public int mIndex;
    public FragmentManager mFragmentManager;
    public TextView mTextTitle;
    private ChartTitlePopupWindow mChartTitlePopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_main);
    }

    @AfterViews
    public void initChartMain() {
        mFragmentManager = getSupportFragmentManager();
        mTextTitle = (TextView) findViewById(R.id.text_nav);
        mTextTitle.setOnClickListener(this);
        findViewById(R.id.ll_nav_left).setOnClickListener(this);
        findViewById(R.id.ll_nav_right).setOnClickListener(this);
        // The popup must exist before onSelect runs, because onSelect reads the popup's item list
        // for the title.
        mChartTitlePopupWindow = ChartTitlePopupWindow_.getInstance_(activity);
        mChartTitlePopupWindow.setOnChartTitleSelectListener(this);
        onSelect(mIndex);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_nav_left) {
            finish();
        } else if (view.getId() == R.id.text_nav) {
            // On each open the popup is given the current mIndex and rebuilt before it shows below
            // the title.
            mChartTitlePopupWindow.setParams(false, mIndex);
            mChartTitlePopupWindow.initViewData();
            mChartTitlePopupWindow.showAsDropDown(view);
        }
    }

    @Override
    public void onSelect(int position) {
        mIndex = position;
        // position indexes getData(), and a value outside the list throws
        // IndexOutOfBoundsException. Overrides should call through so that mIndex and the title
        // stay in step.
        mTextTitle.setText(mChartTitlePopupWindow.getData().get(position).getTitle());
        if (mChartTitlePopupWindow.isShowing()) {
            mChartTitlePopupWindow.dismiss();
        }
    }
}
