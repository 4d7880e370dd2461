/*
 * Shows a glucose fluctuation card made of a status text, a variation coefficient shown as a
 * percentage, a fluctuation chart and a risk-period cause analysis. Each setter only forwards its
 * data to one child view. The child views are bound after construction, so callers should use the
 * setters only on a card that has finished building. Otherwise the fields are still null.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.view.AnalysisTitleView;
import com.alnedex.pd.entity.BloodSugarFluctuateResponseBean;
import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;
import com.alnedex.pd.view.chart.BloodFluctuationLevelChartView;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class GlucoseFluctuationLevelCardView extends LinearLayout {

    @ViewById
    TextView mTextStatus;//血糖波动水平TextView
    @ViewById
    TextView mTextVariationCoefficient;//血糖变异系数
    @ViewById
    BloodFluctuationLevelChartView mBloodFluctuationLevelChartView;//血糖波动水平图标

    @ViewById
    RiskPeriodCauseAnalysisView mRiskPeriodCauseAnalysisView;//血糖风险时段原因分析
    @ViewById
    AnalysisTitleView  mAnalysisTitleView;

    public GlucoseFluctuationLevelCardView(Context context) {
        super(context);
    }

    public GlucoseFluctuationLevelCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject()
    {
        // Inflates the card layout into this LinearLayout itself, so the bound child views are
        // found among its own children.
        CommonUtility.UIUtility.inflate(R.layout.view_glucose_fluctuation_level_card, this);
    }

    @AfterViews
    public void afterView()
    {
        // Runs after the child views are bound, which is why the title view is usable here.
        mAnalysisTitleView.setTitle("血糖波动水平");
    }

    /**
     * 血糖波动水平
     * @param status
     * @param variationCoefficient
     */
    public void setData(String status,String variationCoefficient)
    {
        mTextStatus.setText(status);
        // The four nested small tags shrink only the trailing percent sign. For example, 12.5
        // shows as a full-size 12.5 followed by a much smaller %.
        mTextVariationCoefficient.setText(Html.fromHtml(variationCoefficient + "<small><small><small><small>%</small></small></small></small>"));
    }

    /**
     * 血糖波动水平图标数据
     * @param dataList
     */
    public void setChartData(List<BloodSugarFluctuateResponseBean.DomainBean.FluctuatesBean> dataList)
    {
        // The list goes to the chart unchanged; any filtering or empty-list handling is left to
        // the chart view.
        mBloodFluctuationLevelChartView.setValue(dataList);
    }

    /**
     * 血糖风险时段原因分析
     * @param fragment
     * @param riskItems
     */
    public void setRiskPeriodCauseAnalysis(Fragment fragment,List<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem> riskItems)
    {
        // The fragment and the risk items are handed over as given, together with the fixed value
        // 2.
        mRiskPeriodCauseAnalysisView.setData(fragment,2,riskItems);
    }
}
