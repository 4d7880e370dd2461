/*
 * Shows the overall blood sugar card: a title, four label cards, an HTML suggestion and a divider
 * line. The layout is inflated in initView. After the views are bound, afterView gives each card
 * its name, a placeholder value and a unit, then shows the divider only on the patient client.
 * Callers fill in real values through the four getters and setSuggest.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class BloodSugarLevelView extends LinearLayout {
    @ViewById
    AnalysisTitleView mAnalysisTitleView;
    @ViewById
    AnalysisLabelView mAnalysisLabelView1, mAnalysisLabelView2, mAnalysisLabelView3, mAnalysisLabelView4;
    @ViewById
    TextView mTextSuggest;
    @ViewById
    View mViewLine;

    public BloodSugarLevelView(Context context) {
        super(context);
    }

    public BloodSugarLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void initView() {
        // Attaches the layout to this group so the @ViewById fields can be found afterwards.
        CommonUtility.UIUtility.inflate(R.layout.view_blood_glucose_level, this);
    }

    @AfterViews
    public void afterView() {
        mAnalysisTitleView.setTitle("血糖总体情况");
        mAnalysisLabelView1.setTextName("血糖达标率");
        mAnalysisLabelView1.setTextValue("0");
        mAnalysisLabelView1.setTextUnit("%");
        mAnalysisLabelView2.setTextName("平均血糖值");
        mAnalysisLabelView2.setTextValue("0");
        mAnalysisLabelView2.setTextUnit("mmol/L");
        mAnalysisLabelView3.setTextName("低血糖次数");
        mAnalysisLabelView3.setTextValue("0");
        mAnalysisLabelView3.setTextUnit("次");
        mAnalysisLabelView4.setTextName("血糖波动水平");
        // The fourth card shows "--" and hides its unit view, because this metric is given no
        // unit.
        mAnalysisLabelView4.setTextValue("--");
        mAnalysisLabelView4.getTextUnit().setVisibility(GONE);
        // The divider's visibility depends on which client the app runs as, read from the context.
        if (CommonUtility.isPatientClient(getContext())) {
            mViewLine.setVisibility(VISIBLE);
        } else {
            mViewLine.setVisibility(GONE);
        }
    }


    /**
     * The getters return the bound cards so callers can overwrite the placeholder values set in
     * afterView. They are null until the views are bound.
     */
    public AnalysisLabelView getAnalysisLabelView1() {
        return mAnalysisLabelView1;
    }

    public AnalysisLabelView getAnalysisLabelView2() {
        return mAnalysisLabelView2;
    }

    public AnalysisLabelView getAnalysisLabelView3() {
        return mAnalysisLabelView3;
    }

    public AnalysisLabelView getAnalysisLabelView4() {
        return mAnalysisLabelView4;
    }

    public void setSuggest(String suggest) {
        // Skips the call when the view has not been bound yet. The suggestion is read as HTML, so
        // tags such as br and font take effect.
        if (mTextSuggest != null) {
            mTextSuggest.setText(Html.fromHtml(suggest));
        }
    }
}
