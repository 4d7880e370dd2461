/*
 * Shows the low-glucose event card: three counters, a risk-cause list, and a chart drawn by a web
 * page inside the X5WebView. afterInject inflates the layout, and afterView sets the title, loads
 * the chart page and installs a client. setLowBloodData stores a payload and sends it immediately
 * only when isPageFinish is set. onPageFinished sends any payload stored earlier, so the data
 * reaches the page whichever event comes first. A load error shows mLayoutH5Error, and clicking it
 * hides that layout and reloads.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.entity.SGAnalyzeData;
import com.alnedex.pd.analysis.view.AnalysisTitleView;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;
import com.alnedex.pd.view.X5WebView;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class GlucoseLowEventView extends LinearLayout {


    /**
     * The %s placeholder receives "www" or "stage", chosen in afterView.
     */
    public static final String M_LOW_BLOODSUGAR_URL = "https://%s.glucoapp.example/webapp/offline/index.html#/lowbloodsugar/chart";

    @ViewById
    AnalysisTitleView mAnalysisTitleView;
    @ViewById
    X5WebView mX5WebView;
    @ViewById
    View mLayoutH5Error;
    @ViewById
    TextView mTextTimes, mTextAverageTime, mTextRiskCoefficinet;
    @ViewById
    RiskPeriodCauseAnalysisView mRiskPeriodCauseAnalysisView;
    /**
     * Flips to true in onPageFinished and lets setLowBloodData push data without waiting.
     */
    private boolean isPageFinish;
    /**
     * Pending or last-sent chart payload. It is null until setLowBloodData runs, and
     * onPageFinished then sends nothing.
     */
    private String mLowData;

    public GlucoseLowEventView(Context context) {
        super(context);
    }

    public GlucoseLowEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        // Runs from the subclass's init_, before views are bound, so the ids resolve afterwards.
        CommonUtility.UIUtility.inflate(R.layout.view_glucose_low_event, this);
    }

    @AfterViews
    public void afterView() {
        mAnalysisTitleView.setTitle("低血糖分析");
        PDApplication mApplication = (PDApplication) getContext().getApplicationContext();
        // The release flag of the application picks the host prefix: "www" for release, "stage"
        // otherwise.
        mX5WebView.loadUrl(String.format(M_LOW_BLOODSUGAR_URL, mApplication.isRelease() ? "www" : "stage"));
        mX5WebView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isPageFinish = true;
                CommonUtility.DebugLog.e("mark", "=======================>>>>>>>>>onPageFinished------------>");
                // With no stored data nothing is sent now; setLowBloodData sends it once it
                // arrives.
                if(!TextUtils.isEmpty(mLowData))
                    mX5WebView.loadUrl("javascript:updateChart(" + mLowData + ")");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Shows the retry layout over the failed page. The click handler below reverses
                // this and reloads.
                mLayoutH5Error.setVisibility(VISIBLE);
            }
        });
    }

    public void setData(String times, String averageTime, String risk) {
        // Only the unit is wrapped in four small tags. For averageTime "25", the view shows 25 at
        // full size with a much smaller 分钟.
        mTextTimes.setText(Html.fromHtml(times + "<small><small><small><small>次</small></small></small></small>"));
        mTextAverageTime.setText(Html.fromHtml(averageTime + "<small><small><small><small>分钟</small></small></small></small>"));
        mTextRiskCoefficinet.setText(Html.fromHtml(risk + "<small><small><small><small>%</small></small></small></small>"));
    }

    public void setSuggest(String suggest) {
    }

    public void setLowBloodData(double low, List<List<SGAnalyzeData.BloodEventBean.BloodSugarEventBean.EventBloodSugarBean>> data, SGAnalyzeData.DietSleepPlan dietSleepPlan) {
        // Built by concatenation as a JavaScript object literal for updateChart. For low 3.9 it
        // reads {low:3.9,lowData:<Gson JSON of the lists>,timeSpots:<getTimeSpots result>}.
        mLowData = "{low:" + low + ",lowData:" + CommonUtility.JSONObjectUtility.GSON.toJson(data)
                +",timeSpots:" +SGAnalyzeData.DietSleepPlan.getTimeSpots(dietSleepPlan)+"}";
        // Before the page has loaded, the payload just waits in mLowData for onPageFinished.
        if (isPageFinish)
            mX5WebView.loadUrl("javascript:updateChart(" + mLowData + ")");
    }

    public void setRiskPeriodCauseAnalysis(Fragment fragment, List<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem> riskItems) {
        // Passes 0 as the second argument, where the high-event view passes 1.
        mRiskPeriodCauseAnalysisView.setData(fragment, 0, riskItems);
    }

    @Click
    public void mLayoutH5Error() {
        mLayoutH5Error.setVisibility(View.GONE);
        mX5WebView.setVisibility(View.VISIBLE);
        mX5WebView.reload();
    }
}
