/*
 * Performs the injection for ArticleNeedLoginView. Each constructor calls init_, which registers
 * this view on its own notifier and inflates the layout through afterInject. The first
 * onFinishInflate then fires that notifier, and onViewChanged binds the fields, attaches the login
 * click and calls afterView. Views made in code have no XML inflation to trigger onFinishInflate,
 * so build calls it directly.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleNeedLoginView_ extends ArticleNeedLoginView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure field binding happens once, whether onFinishInflate comes from the XML inflater
     * or from build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleNeedLoginView_(Context context) {
        super(context);
        init_();
    }

    public ArticleNeedLoginView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ArticleNeedLoginView build(Context context) {
        ArticleNeedLoginView_ instance = new ArticleNeedLoginView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // While afterInject runs, this instance's notifier is the current one, so the registration
        // above goes to it. The previous notifier is restored for any outer view still being
        // built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ArticleNeedLoginView build(Context context, AttributeSet attrs) {
        ArticleNeedLoginView_ instance = new ArticleNeedLoginView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in this view and is null if the inflated layout lacks that
        // id. That is why the click listener is attached only when the button is found.
        mFlexLayout = hasViews.internalFindViewById(R.id.mFlexLayout);
        mImageTips = hasViews.internalFindViewById(R.id.mImageTips);
        mTextTips = hasViews.internalFindViewById(R.id.mTextTips);
        mTextGoTo = hasViews.internalFindViewById(R.id.mTextGoTo);
        mEffectBtnLogin = hasViews.internalFindViewById(R.id.mEffectBtnLogin);
        if (mEffectBtnLogin != null) {
            mEffectBtnLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleNeedLoginView_.this.mEffectBtnLogin();
                }
            });
        }
        // Called only after every field is bound.
        afterView();
    }

}
