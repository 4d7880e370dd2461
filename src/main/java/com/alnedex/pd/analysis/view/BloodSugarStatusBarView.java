/*
 * Shows high, normal and low reading counts, each followed by a small unit suffix, and each
 * count's share of a caller-given total as a whole percentage. The layout is inflated on
 * construction, and the text views must be bound before setData is called.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BloodSugarStatusBarView extends LinearLayout {

    @ViewById
    public TextView mTextHighNum, mTextNormalNum, mTextLowNum;
    @ViewById
    public TextView mTextRateHigh, mTextRateNormal, mTextRateLow;
    
    /**
     * The unit suffix is appended after each count and shrunk by three nested small tags.
     */
    String mTemp = "<font color='#111111'><small><small><small>次</small></small></small></font>";

    public BloodSugarStatusBarView(Context context) {
        this(context, null);
    }

    public BloodSugarStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_status_bar, this);
    }

    /**
     * The total comes from the caller and is not computed from the three counts, so the rates need
     * not add up to 100.
     */
    public void setData(int highNum, int normalNum, int lowNum, int total) {

        mTextHighNum.setText(Html.fromHtml(highNum + mTemp));
        mTextNormalNum.setText(Html.fromHtml(normalNum + mTemp));
        mTextLowNum.setText(Html.fromHtml(lowNum + mTemp));

        String rateHigh = "0";
        String rateNormal = "0";
        String rateLow = "0";
        // A total of zero or below leaves every rate at "0", which avoids dividing by zero. For
        // example, 3 high, 6 normal and 1 low out of 10 give 30, 60 and 10. Each rate is rounded
        // on its own, so 1, 1 and 1 out of 3 show 33 each.
        if (total > 0) {
            // Multiplying by 1f forces float division; integer division would give 0 for any count
            // below the total.
            rateHigh = String.format("%.0f", (highNum * 1f / total) * 100);
            rateNormal = String.format("%.0f", (normalNum * 1f / total) * 100);
            rateLow = String.format("%.0f", (lowNum * 1f / total) * 100);
        }

        mTextRateHigh.setText(Html.fromHtml("偏高 - " + rateHigh + "%"));
        mTextRateNormal.setText(Html.fromHtml("正常 - " + rateNormal + "%"));
        mTextRateLow.setText(Html.fromHtml("偏低 - " + rateLow + "%"));
        
    }
}
