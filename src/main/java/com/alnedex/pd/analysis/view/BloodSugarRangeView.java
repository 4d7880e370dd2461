/*
 * Shows a titled pair of high and low blood sugar values, each followed by a small unit label.
 * After binding, both values start as "--" placeholders, and setData replaces them with
 * caller-supplied strings.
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
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BloodSugarRangeView extends LinearLayout {

    @ViewById
    AnalysisTitleView mAnalysisTitleView;
    @ViewById
    TextView mTextHigh;
    @ViewById
    TextView mTextLow;
    
    /**
     * Has one %s slot for the value, followed by the unit shrunk by six nested small tags.
     */
    String temp = "<font color='#4D5E58'>%s</font><small><small><small><small><small><small><font color='#111111'>mmol/L</font></small></small></small></small></small></small>";
    
    
    public BloodSugarRangeView(Context context) {
        super(context);
    }

    public BloodSugarRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_range, this);
    }

    @AfterViews
    public void afterView() {
        mAnalysisTitleView.setTitle("血糖范围");
        
        // Placeholders fill both fields until setData is called.
        mTextHigh.setText(Html.fromHtml(String.format(temp, "--")));
        mTextLow.setText(Html.fromHtml(String.format(temp, "--")));
        
    }
    
    /**
     * The null checks let setData be called before the views are bound without throwing, although
     * those values are then lost when afterView writes the placeholders. The strings are inserted
     * unchanged, with no number formatting.
     */
    public void setData(String high,String low){
        if(mTextHigh!=null){
            mTextHigh.setText(Html.fromHtml(String.format(temp, high)));
        }
        
        if(mTextLow!=null){
            mTextLow.setText(Html.fromHtml(String.format(temp, low)));
        }
    }
    
}
