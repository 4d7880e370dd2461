/*
 * Entry view that opens a self-check help page at a URL taken from shared preferences and records
 * each tap. It starts hidden when inflated. Once views are bound, it reads the URL and shows
 * itself only if the stored enable flag is 1.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity_;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class SelfCheckCauseView extends LinearLayout {
    private String mUrl;

    public SelfCheckCauseView(Context context) {
        super(context);
    }

    public SelfCheckCauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void initView() {
        CommonUtility.UIUtility.inflate(R.layout.view_self_check_cause, this);
        // Stays hidden until afterView has read the flag, so it does not appear while the feature
        // is off.
        setVisibility(View.GONE);
    }

    @AfterViews
    public void afterView() {
        // Missing keys default to 0 and the empty string, which keep the view hidden and make a
        // click open nothing.
        int enable = CommonUtility.SharedPreferencesUtility.getInt(getContext(), "SELF_CHECK_ENABLE", 0);
        mUrl = CommonUtility.SharedPreferencesUtility.getString(getContext(), "SELF_CHECK_URL", "");
        setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
    }

    @Click
    public void mEffectBtnSelfCheckCause(View view) {
        // The click is reported even when no URL is stored and no page opens.
        if (!TextUtils.isEmpty(mUrl)) {
            WebViewHelpActivity_.intent(getContext()).mTitle("自查原因").mUrl(mUrl).start();
        }
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1001", 54));
    }

}
