/*
 * Card for one blood report: a title, a start-to-end date range and a grid of summary tiles.
 * setData fills the card and keeps the item. Tapping the info area builds a help-page URL from
 * that item, choosing the professional or standard code. Non-release builds switch to the staging
 * host, and the page opens in WebViewHelpActivity.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.flexlayout.FlexboxLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.BloodReportItem;
import com.alnedex.pd.entity.MyBloodReportItem;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class MyReportItemView extends LinearLayout {

    @ViewById
    TextView mTextTitle;
    @ViewById
    TextView mTextDate;
    @ViewById
    FlexboxLayout mFlexLayoutData;
    /**
     * Set by setData; mLayoutInfo dereferences it, so setData must come before any tap.
     */
    private MyBloodReportItem mMyBloodReportItem;
    PDApplication mPDApplication;

    public MyReportItemView(Context context) {
        super(context);
    }

    public MyReportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.item_my_report_view, this);
    }

    @AfterViews
    public void initAfterViews() {
        // The cast requires the application object to be a PDApplication, or a ClassCastException
        // is thrown.
        mPDApplication = (PDApplication) getContext().getApplicationContext();
    }


    @Click
    public void mLayoutInfo() {
        // The id is formatted as a string. The standard code replaces the professional one when
        // isProfessionalEdition is false.
        String url = String.format("http://www.health-app.example/m/help/redirect.php?code=%s&id=%s", "view_libre_report", mMyBloodReportItem.getId());
        if (!mMyBloodReportItem.isProfessionalEdition()) {
            url = String.format("http://www.health-app.example/m/help/redirect.php?code=%s&id=%s", "view_standard_libre_report", mMyBloodReportItem.getId());
        }
        if (!mPDApplication.isRelease()) {
            // Every "www" in the URL is replaced, not only the host part.
            url = url.replace("www", "stage");
        }
        WebViewHelpActivity.go2Page(getContext(), mMyBloodReportItem.getReportName(), url);
    }

    public void setData(MyBloodReportItem bloodReportItem) {
        mMyBloodReportItem = bloodReportItem;
        mTextTitle.setText(bloodReportItem.getReportName());
        mTextDate.setText(CommonUtility.formatString(bloodReportItem.getStartTime(), "~", bloodReportItem.getEndTime()));
        // Clears old tiles so a reused card does not pile up tiles from earlier data.
        mFlexLayoutData.removeAllViews();
        // A null or empty summary leaves the grid empty.
        if (bloodReportItem.getSynthesisSummary() != null && bloodReportItem.getSynthesisSummary().size() > 0) {
            // Three tiles per row: for a screen width of 1080 and 40dp = 120px, each tile is (1080
            // - 120) / 3 = 320px wide.
            int width = (CommonUtility.UIUtility.getScreenWidth(getContext()) - getResources().getDimensionPixelOffset(R.dimen.size_dp_40)) / 3;
            int height = getResources().getDimensionPixelOffset(R.dimen.size_dp_60);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(width, height);
            for (BloodReportItem item : bloodReportItem.getSynthesisSummary()) {
                ReportItemView liteReportItemView = ReportItemView_.build(getContext());
                liteReportItemView.setData(item);
                mFlexLayoutData.addView(liteReportItemView, lp);
            }
        }
    }

}
