/*
 * One row of a blood report. The layout is inflated in afterInject, and once the views are bound
 * the value's default text colours are recorded. setData then fills the title, the bold value, an
 * optional colour and the unit from a BloodReportItem.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.BloodReportItem;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ReportItemView extends LinearLayout {

    public ReportItemView(Context context) {
        super(context);
    }

    public ReportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewById
    TextView mTextTitle, mTextValue, mTextUnit;

    private ColorStateList mDefaultValueColors;

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.item_report_view, this);
    }

    @AfterViews
    public void initAfterViews() {
        // Captured before any setData call changes the colour, so a later bad colour can fall back
        // to the layout's own colours.
        mDefaultValueColors = mTextValue.getTextColors();
    }

    public void setData(BloodReportItem bloodReportItem) {
        mTextTitle.setText(bloodReportItem.getText());
        // The value is wrapped in three nested bold tags and parsed as HTML, so any markup inside
        // the value is rendered as well.
        mTextValue.setText(Html.fromHtml(CommonUtility.formatString("<b><b><b>", bloodReportItem.getValue(), "</b></b></b>")));

        // A null or unparsable colour throws. The exception is caught, and the value returns to
        // its default text colour.
        try {
            mTextValue.setTextColor(Color.parseColor(bloodReportItem.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
            mTextValue.setTextColor(mDefaultValueColors);
        }

        // An empty or null unit hides the unit view. VISIBLE is set again in the other case, since
        // an earlier call may have hidden it.
        if (TextUtils.isEmpty(bloodReportItem.getUnit())) {
            mTextUnit.setVisibility(GONE);
        } else {
            mTextUnit.setVisibility(VISIBLE);
            mTextUnit.setText(bloodReportItem.getUnit());
        }
    }
}
