/*
 * Shows a prompt asking the user to log in: it inflates view_guide_login into itself, shows a
 * description and a button label, and the button opens the login screen. Text given before the
 * child views are bound is kept in fields and applied in afterView. Text given after binding goes
 * straight to the views. The subclass calls afterInject while it is being constructed and
 * afterView once the child views are looked up.
 */
package com.alnedex.pd.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.utility.IntentUtility;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class GuideLoginView extends LinearLayout {

    @ViewById
    TextView mEffectBtnLogin;
    @ViewById
    TextView mTextDesc;

    PDApplication mPDApplication;

    /**
     * Pending texts: they keep values set before binding, when the TextViews are still null, so
     * that afterView can apply them later.
     */
    private String mDescText;
    private String mLoginText;

    public GuideLoginView(Context context) {
        super(context);
    }

    public GuideLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_guide_login, this);
    }

    @AfterViews
    public void afterView() {
        // The cast assumes the application class is PDApplication; any other application class
        // throws ClassCastException here.
        mPDApplication = (PDApplication) getContext().getApplicationContext();
        mTextDesc.setText(mDescText);
        mEffectBtnLogin.setText(mLoginText);
    }

    @Click
    public void mEffectBtnLogin(View view) {
        IntentUtility.go2Login(getContext());
    }

    public void setTextDesc(String desc) {
        mDescText = desc;
        // Before onViewChanged binds mTextDesc it is null, so the value is only stored and
        // afterView shows it later.
        if (null != mTextDesc) {
            mTextDesc.setText(desc);
        }
    }

    public void setBtnLoginText(String str) {
        mLoginText = str;
        if (null != mEffectBtnLogin) {
            mEffectBtnLogin.setText(str);
        }
    }
}
