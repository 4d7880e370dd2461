/*
 * Shows a titled card with a chart of four reading counts and their sum, plus a consultation
 * button that appears only in the patient client. Construction inflates the layout first, then
 * afterView stores the application and sets the title and button visibility once the child views
 * are bound. setData fills the total and the chart after that. Tapping the button records a click
 * report and asks the chat service for the thread of the last valid service. It opens that chat
 * when it is a single chat, and otherwise opens the free consultation help page.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity_;
import com.alnedex.pd.api.IChatService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.view.chart.BloodSugarLowChartView;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EViewGroup
public class BloodSugarLowEventView extends LinearLayout {

    @ViewById
    AnalysisTitleView mAnalysisTitleView;
    @ViewById
    BloodSugarLowChartView mBloodSugarLowChart;
    @ViewById
    View mEffectBtnConsultation;
    @ViewById
    TextView mTextTotal;

    /**
     * Assigned in afterView and read by go2FreeConsultation, so the help page can only be opened
     * once the views have been bound.
     */
    PDApplication mApplication;

    public BloodSugarLowEventView(Context context) {
        super(context);
    }

    public BloodSugarLowEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        // Inflates into this view itself so the @ViewById children exist by the time view binding
        // and afterView run.
        CommonUtility.UIUtility.inflate(R.layout.view_blood_sugar_low_event, this);
    }

    @AfterViews
    public void afterView() {
        mApplication = (PDApplication) getContext().getApplicationContext();

        mAnalysisTitleView.setTitle("低血糖事件分析");
        // The button is shown only in the patient client; every other client hides it with GONE,
        // so it takes no layout space.
        if (CommonUtility.isPatientClient(getContext())) {
            mEffectBtnConsultation.setVisibility(View.VISIBLE);
        } else {
            mEffectBtnConsultation.setVisibility(View.GONE);
        }
    }

    @Click
    public void mEffectBtnConsultation(View view) {
        // The report arguments are passed through unchanged to the click record.
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1001", 10));
        // Only success is handled here. A response without a "domain" object, or a thread that is
        // not a single chat, falls back to the free consultation page.
        ApiProcess_.getInstance_(getContext()).execute(getContext(), ServiceManager.createService(getContext(), IChatService.class).getThreadByLastValidService(), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject domain) {
                if (domain.optJSONObject("domain") != null) {
                    ChatThreadEntity entity = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(domain.optJSONObject("domain"), ChatThreadEntity.class);
                    if (entity.isSingleChat()) {
                        IntentUtility.go2ChatActivity(getContext(), entity);
                    } else {
                        go2FreeConsultation();
                    }
                } else {
                    go2FreeConsultation();
                }
            }
        });
    }

    @Click
    public void mEffectBtnSelfCheck() {
    }

    public void go2FreeConsultation() {
        // The host prefix depends on the build: release builds use "www" and any other build uses
        // "stage". The page title is fixed.
        WebViewHelpActivity_.intent(getContext()).mTitle("免费咨询").mUrl(String.format("http://%s.sugarcare.example/m/help/redirect.php?code=free-qa",
                mApplication.isRelease() ? "www" : "stage")).start();
    }

    public void setData(int lowNum, int normalNum, int highNum, int emptyNum) {

        // The four counts are summed, not read from a stored total. For example, 2 low, 10 normal,
        // 3 high and 1 empty give the text "16", and the chart receives the four counts unchanged.
        String totalNum = "" + (lowNum + normalNum + highNum + emptyNum);

        mTextTotal.setText(totalNum);
        mBloodSugarLowChart.setValue(lowNum, normalNum, highNum, emptyNum);
    }
}
