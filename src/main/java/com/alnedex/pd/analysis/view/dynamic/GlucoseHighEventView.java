/*
 * Shows the high-glucose event card: three counters, a risk-cause list, and a chart drawn by a web
 * page inside the X5WebView. afterInject inflates the layout, and afterView sets the title, loads
 * the chart page and installs a client. Chart data may arrive before or after the page finishes
 * loading. setHighBloodData stores the payload and pushes it only once isPageFinish is true, and
 * onPageFinished pushes whatever payload is already stored. Whichever of the two happens second
 * delivers the data. A load error shows mLayoutH5Error, and tapping it hides that layout and
 * reloads the page.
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
public class GlucoseHighEventView
        extends LinearLayout {


    /**
     * The %s placeholder receives the host prefix chosen in afterView.
     */
    public static final String M_LOW_BLOODSUGAR_URL = "https://%s.glucoapp.example/webapp/offline/index.html#/highbloodsugar/chart";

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
     * Set in onPageFinished, and tells setHighBloodData whether it can call into the page right
     * away.
     */
    private boolean isPageFinish;
    /**
     * Last chart payload, kept so onPageFinished can send it if it arrived before the page loaded.
     * It is null until setHighBloodData runs.
     */
    private String mHighData;

    public GlucoseHighEventView(Context context) {
        super(context);
    }

    public GlucoseHighEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        // Called from the subclass's init_ before the views are bound, so the children exist by
        // the time the ids are looked up.
        CommonUtility.UIUtility.inflate(R.layout.view_glucose_high_event, this);
    }

    @AfterViews
    public void afterView() {
        mAnalysisTitleView.setTitle("高血糖分析");
        PDApplication mApplication = (PDApplication) getContext().getApplicationContext();
        // The prefix is "www" when the application reports a release build and "stage" otherwise.
        mX5WebView.loadUrl(String.format(M_LOW_BLOODSUGAR_URL, mApplication.isRelease() ? "www" : "stage"));
        mX5WebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isPageFinish = true;
                CommonUtility.DebugLog.e("mark", "=======================>>>>>>>>>onPageFinished------------>");
                // Skipped when no data has arrived yet; setHighBloodData will push it later.
                if(!TextUtils.isEmpty(mHighData))
                    mX5WebView.loadUrl("javascript:updateChart(" + mHighData + ")");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Only the error layout is made visible here. Its click handler restores the web
                // view and reloads.
                mLayoutH5Error.setVisibility(VISIBLE);
            }
        });
    }

    public void setData(String times, String averageTime, String risk) {
        // The four nested small tags shrink only the unit. For times "3", the view shows a
        // full-size 3 followed by a much smaller 次.
        mTextTimes.setText(Html.fromHtml(times + "<small><small><small><small>次</small></small></small></small>"));
        mTextAverageTime.setText(Html.fromHtml(averageTime + "<small><small><small><small>分钟</small></small></small></small>"));
        mTextRiskCoefficinet.setText(Html.fromHtml(risk + "<small><small><small><small>%</small></small></small></small>"));
    }

    public void setHighBloodData(double high, List<List<SGAnalyzeData.BloodEventBean.BloodSugarEventBean.EventBloodSugarBean>> data, SGAnalyzeData.DietSleepPlan dietSleepPlan) {
        // The string is a JavaScript object literal passed straight as the argument of
        // updateChart. For high 10.0 it reads {high:10.0,highData:<Gson JSON of the nested
        // lists>,timeSpots:<value from getTimeSpots>}.
        mHighData = "{high:" + high + ",highData:" + CommonUtility.JSONObjectUtility.GSON.toJson(data)
                + ",timeSpots:" + SGAnalyzeData.DietSleepPlan.getTimeSpots(dietSleepPlan) + "}";
        // If the page has not finished loading, onPageFinished sends this same stored payload
        // instead.
        if (isPageFinish)
            mX5WebView.loadUrl("javascript:updateChart(" + mHighData + ")");
    }

    public void setRiskPeriodCauseAnalysis(Fragment fragment, List<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem> riskItems) {
        // Passes 1 as the second argument, where the low-event view passes 0.
        mRiskPeriodCauseAnalysisView.setData(fragment, 1, riskItems);
    }

    @Click
    public void mLayoutH5Error() {
        mLayoutH5Error.setVisibility(View.GONE);
        mX5WebView.setVisibility(View.VISIBLE);
        mX5WebView.reload();
    }

}
