/*
 * Shows a seven-day glucose overview card. It holds an embedded web page that draws the AGP chart,
 * a title range, a valid-days subtitle, analysis and suggestion texts, and four label views. The
 * chart data is passed to the page as a JavaScript call, and timing is handled through two fields.
 * setAGPData caches the payload and pushes it at once if the page has finished loading; otherwise
 * onPageFinished pushes the cached payload when loading ends. A load error shows an overlay, and
 * tapping the overlay hides it and reloads the page. The labels start with placeholder values, and
 * callers can update them through the getters.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.graphics.Color;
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
import com.alnedex.pd.analysis.view.AnalysisLabelView;
import com.alnedex.pd.analysis.view.AnalysisTitleView;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.view.X5WebView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EViewGroup
public class GlucoseGeneralSituationCardView extends LinearLayout {

    @ViewById
    X5WebView mX5WebView;

    @ViewById
    AnalysisTitleView mAnalysisTitleView; //标题View

    @ViewById
    TextView mTextSubTitle;             //有效数据天数

    @ViewById
    TextView mTextComprehensiveAnalysis; //血糖综合情况分析

    @ViewById
    TextView mTextTitleSuggest; //血糖综合情况分析建议标题

    @ViewById
    TextView    mTextSuggest; //建议内容

    @ViewById
    AnalysisLabelView   mAnalysisLabelView1; //分析标签1

    @ViewById
    AnalysisLabelView   mAnalysisLabelView2; //分析标签2

    @ViewById
    AnalysisLabelView   mAnalysisLabelView3; //分析标签3

    @ViewById
    AnalysisLabelView   mAnalysisLabelView4; //分析标签4

    @ViewById
    View mLayoutH5Error;

    /**
     * The placeholder takes a host prefix chosen in afterView from the application's release flag.
     */
    private static final String M_AGP_URL = "https://%s.healthapp.example/webapp/offline/index.html#/agp/chart";
    /**
     * Latest chart payload as a JavaScript object literal. It is cached so it can be pushed once
     * the page is ready, and pushed again after a reload.
     */
    private String mAGPData;//首次加载时间轴数据

    /**
     * Becomes true after the first finished page load and is never reset. From then on, setAGPData
     * pushes data straight to the page.
     */
    private boolean isPageFinish;
    PDApplication mApplication;

    public GlucoseGeneralSituationCardView(Context context) {
        super(context);
    }

    public GlucoseGeneralSituationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void initView(){
        CommonUtility.UIUtility.inflate(R.layout.view_glucose_general_situation_card, this);
    }

    @AfterViews
    public void afterView() {
        mApplication = (PDApplication) getContext().getApplicationContext();

        // Release builds use the www prefix and all other builds use stage.
        String format = String.format(M_AGP_URL, mApplication.isRelease()?"www":"stage");
        mX5WebView.loadUrl(format);
        mX5WebView.getSettings().setJavaScriptEnabled(true);
        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isPageFinish = true;
                // Data that arrived before loading finished is pushed here. If no data has come
                // yet, the later setAGPData call does the push instead.
                if(!TextUtils.isEmpty(mAGPData))
                    mX5WebView.loadUrl("javascript:updateChart(" + mAGPData +")");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The error overlay is shown on any reported load error. Tapping it retries the
                // load.
                mLayoutH5Error.setVisibility(VISIBLE);
            }

        });

        DateTime currentDate = DateTime.now();
        // The end is today at midnight and the start is seven days earlier. So if today is the
        // 15th, the default title covers the 8th to the 15th.
        DateTime endDate = currentDate.withTime(0, 0, 0, 0);
        DateTime startDate = endDate.minusDays(7);
        mAnalysisTitleView.setTitle(String.format("%s至%s", startDate.toString("yyyy-MM-dd"), endDate.toString("yyyy-MM-dd")));

        // The labels start with placeholder values until callers set real figures through the
        // getters.
        mAnalysisLabelView1.setTextName("血糖达标率");
        mAnalysisLabelView1.setTextValue("0");
        mAnalysisLabelView1.setTextUnit("%");

        mAnalysisLabelView2.setTextName("平均血糖值");
        mAnalysisLabelView2.setTextValue("0");
        mAnalysisLabelView2.setTextUnit("mmol/L");

        mAnalysisLabelView3.setTextName("低血糖频率");
        mAnalysisLabelView3.setTextValue("0");
        mAnalysisLabelView3.setTextUnit("次/天");

        mAnalysisLabelView4.setTextName("血糖波动水平");
        mAnalysisLabelView4.setTextValue("--");
        // The fluctuation label shows only a word, so its unit text is hidden.
        mAnalysisLabelView4.getTextUnit().setVisibility(GONE);
    }

    /**
     * 标题View
     * @param startDate
     */
    public void setTitleView(String startDate){
        if(mAnalysisTitleView != null) {
            // The end of the range is always the current day in the same date format. Only the
            // start comes from the caller.
            mAnalysisTitleView.setTitle(String.format("%s至%s", startDate, DateTime.now().toString("yyyy-MM-dd")));
        }
    }

    /**
     * 有效数据天数
     * @param totalDay
     */
    public void setSubTitle(int validityDay,int totalDay){
        if(mTextSubTitle != null){
            // For example, validityDay 5 and totalDay 7 fill the subtitle with 5 and 7 days.
            mTextSubTitle.setText(String.format("有效数据天数：%s天/%s天",validityDay,totalDay));
        }
    }

    /**
     * 血糖综合情况分析
     * @param comprehensiveAnalysis
     */
    public void setComprehensiveAnalysis(String comprehensiveAnalysis){
        if(mTextComprehensiveAnalysis != null) {
            mTextComprehensiveAnalysis.setText(comprehensiveAnalysis);
        }
    }

    /**
     * 血糖综合情况分析建议标题
     * @param type
     * @param label
     */
    public void setTextTitleSuggest(int type,String label){
        try{
            mTextTitleSuggest.setText(label);
            // parseColor throws on a color string it cannot read. The catch also covers calls made
            // before the views are bound, so such failures are only printed.
            mTextTitleSuggest.setTextColor(Color.parseColor(getColorByType(type)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取不同颜色
     * @param type
     * @return
     */
    private String getColorByType(int type){
        String color;
        // Type 1 and any unlisted type give the same color, while types 2 and 3 each give their
        // own color.
        switch (type) {
            case 1:
                color = "#00c27e";
                break;
            case 2:
                color = "#fdcd5a";
                break;
            case 3:
                color = "#f43f3f";
                break;
            default:
                color = "#00c27e";
                break;
        }
        return color;
    }

    /**
     * @param max
     * @param high
     * @param low
     * @param quartileData
     */
    public void setAGPData(double max, double high, double low, SGAnalyzeData.AgpDataBean.QuartileDataBean quartileData, SGAnalyzeData.DietSleepPlan dietSleepPlan){
        if(mX5WebView != null){
            // Keys are left unquoted. For example, max 10.0, high 7.8 and low 3.9 give
            // {max:10.0,high:7.8,low:3.9,quartileData:…,timeSpots:…}. The quartile data is
            // serialized with Gson, and the time spots are inserted exactly as getTimeSpots
            // returns them.
            mAGPData = "{" +
                    "max:" + max +","+
                    "high:" + high +","+
                    "low:" + low +","+
                    "quartileData:" + CommonUtility.JSONObjectUtility.GSON.toJson(quartileData)+","+
                    "timeSpots:"+ SGAnalyzeData.DietSleepPlan.getTimeSpots(dietSleepPlan)+
                    "}";
            CommonUtility.DebugLog.e("mark","setAGPData ===================>>>>isPageFinish："+isPageFinish+";json:"+mAGPData);
            // Before the first finished load, the payload is only cached, and onPageFinished sends
            // it later.
            if(isPageFinish) {
                mX5WebView.loadUrl("javascript:updateChart(" +mAGPData +")");
            }
        }
    }

    @Click
    public void mLayoutH5Error(){
        mLayoutH5Error.setVisibility(GONE);
        mX5WebView.setVisibility(VISIBLE);
        // The reload fires onPageFinished again, which re-sends the cached payload to the fresh
        // page.
        mX5WebView.reload();
    }

    /**
     * 建议内容
     * @param suggest
     */
    public void setSuggest(String suggest){
        // Writes the text with no null check, so call it only after the views are bound.
        mTextSuggest.setText(suggest);
    }

    /**
     * Gives callers direct access to the label views so they can replace the placeholder values
     * set in afterView.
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
}
