/*
 * A LinearLayout that inflates a consultation button, sizes it, and shows itself only in the
 * patient client. Clicking the button logs a report action, then asks the chat service for the
 * thread of the last valid service. A single-chat thread opens the chat screen, and any other
 * answer opens a web help page. When the view comes from XML, the button width and mSource come
 * from the HealthAnalysis attributes; otherwise the width defaults to the 168dp dimension.
 * initView inflates the layout in the @AfterInject step, before the @AfterViews step, afterView,
 * which reads the bound button.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EViewGroup
public class ConsultationPhysicianView extends LinearLayout {


    PDApplication mApplication;

    /**
     * The annotation library binds this field by matching its name to a view id after inflation.
     */
    @ViewById
    View mEffectBtnConsultation;

    public ConsultationPhysicianView(Context context) {
        super(context);
        // Field initializers below run right after super() and before this assignment, so the
        // value set here is the one kept.
        mConsultationPhysicianButtonWidth = getResources().getDimensionPixelSize(R.dimen.size_dp_168);
    }

    /**
     * Defaults to 0 when the attribute is absent or the code-only constructor is used.
     */
    int mSource = 0;

    int mConsultationPhysicianButtonWidth = 0;

    public ConsultationPhysicianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HealthAnalysis, 0, 0);
        mSource = typedArray.getInt(R.styleable.HealthAnalysis_ConsultationPhysicianSource, 0);
        mConsultationPhysicianButtonWidth = typedArray.getDimensionPixelSize(
                R.styleable.HealthAnalysis_ConsultationPhysicianButtonWidth, getResources().getDimensionPixelSize(R.dimen.size_dp_168));
        // The attribute values are read before recycle because the TypedArray must not be used
        // after it.
        typedArray.recycle();
    }

    @AfterInject
    public void initView() {
        CommonUtility.UIUtility.inflate(R.layout.view_consultation_physician, this);
    }

    @SuppressWarnings("ResourceType")
    @AfterViews
    public void afterView() {
        // go2FreeConsultation reads isRelease from this application object, so afterView must have
        // run before a click reaches it.
        mApplication = (PDApplication) getContext().getApplicationContext();
        ViewGroup.LayoutParams layoutParams = mEffectBtnConsultation.getLayoutParams();
        // Replaces the width from the inflated layout with the attribute or default width.
        layoutParams.width = mConsultationPhysicianButtonWidth;
        mEffectBtnConsultation.setLayoutParams(layoutParams);
        // Only shown in the patient client
        if (CommonUtility.isPatientClient(getContext())) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("ResourceType")
    @Click
    public void mEffectBtnConsultation() {
        // The click is logged before the request, so it is recorded even if the call later fails.
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1001", 10));
        ApiProcess_.getInstance_(getContext()).execute(getContext(),
                ServiceManager.createService(getContext(), IChatService.class).getThreadByLastValidService(), new
                        OnApiCallBackListener<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // A response with no "domain" object also falls back to the free
                                // consultation page.
                                if (jsonObject.optJSONObject("domain") != null) {
                                    ChatThreadEntity chatThreadEntity = CommonUtility.JSONObjectUtility.convertJSONObject2Obj
                                            (jsonObject.optJSONObject("domain"), ChatThreadEntity.class);


                                    // Only a single-chat thread opens the chat screen; any other
                                    // thread goes to the free consultation page.
                                    if (chatThreadEntity.isSingleChat()) {
                                        IntentUtility.go2ChatActivity(getContext(), chatThreadEntity);
                                    } else {
                                        go2FreeConsultation();
                                    }

                                } else {
                                    go2FreeConsultation();
                                }
                            }
                        });

    }


    public void go2FreeConsultation() {
        // The host prefix is "www" for a release build and "stage" otherwise.
        String url = String.format("http://%s.healthapp.example/m/help/redirect.php?code=free-qa", mApplication.isRelease() ? "www" : "stage");
        // Opens the web help screen with a fixed title and the chosen URL.
        WebViewHelpActivity_.intent(getContext()).mTitle("免费咨询").mUrl(url).start();
    }

}
