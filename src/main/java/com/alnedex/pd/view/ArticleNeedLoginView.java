/*
 * A LinearLayout that shows a "please log in" prompt inside a container, with a button that opens
 * the login screen. The two static helpers swap the container's content: one replaces everything
 * with this prompt, and the other removes it and hides the container.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.utility.IntentUtility;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ArticleNeedLoginView extends LinearLayout {

    @ViewById FlexLayout mFlexLayout;
    @ViewById ImageLoaderView mImageTips;
    @ViewById TextView mTextTips;
    @ViewById TextView mTextGoTo;
    @ViewById EffectColorButton mEffectBtnLogin;


    public ArticleNeedLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleNeedLoginView(Context context) {
        super(context);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_need_login, this);
    }

    @AfterViews
    public void afterView() {

    }

    public static void addLoginView(Context context, ViewGroup linearLayout) {
        // Built through ArticleNeedLoginView_.build so that the fields and click handler are
        // bound. A plain constructor would not do this.
        ArticleNeedLoginView articleNeedLoginView = ArticleNeedLoginView_.build(context);
        // This tag is how removeLoginView finds the view again.
        articleNeedLoginView.setTag("LoginView");
        linearLayout.setVisibility(View.VISIBLE);
        // Clears the container first, so the prompt is its only child.
        linearLayout.removeAllViews();
        linearLayout.addView(articleNeedLoginView);
    }

    public static void removeLoginView(Context context, ViewGroup linearLayout) {
        View view = linearLayout.findViewWithTag("LoginView");
        if (view != null) {
            linearLayout.removeView(view);
        }
        // The container is hidden even when no prompt was found in it.
        linearLayout.setVisibility(View.GONE);
    }

    @Click
    public void mEffectBtnLogin() {
        IntentUtility.go2Login(getContext(), true);
    }
}
