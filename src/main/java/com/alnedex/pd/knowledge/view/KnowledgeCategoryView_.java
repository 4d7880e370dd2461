/*
 * Subclass that assigns KnowledgeCategoryView's child view fields by id. Each constructor
 * registers this view as a listener on its own notifier. build constructs the view and calls
 * onFinishInflate, which fires that notifier once so onViewChanged can assign the fields. A view
 * made with a constructor alone keeps null fields until onFinishInflate runs.
 */
package com.alnedex.pd.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KnowledgeCategoryView_
        extends KnowledgeCategoryView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes the binding run once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KnowledgeCategoryView_(Context context) {
        super(context);
        init_();
    }

    public KnowledgeCategoryView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static KnowledgeCategoryView build(Context context) {
        KnowledgeCategoryView_ instance = new KnowledgeCategoryView_(context);
        // A view built in code is not inflated from XML, so onFinishInflate is called here to
        // trigger the binding.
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
        // Swaps in this view's notifier so the registration lands on it. It then restores the
        // previous notifier so other views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static KnowledgeCategoryView build(Context context, AttributeSet attrs) {
        KnowledgeCategoryView_ instance = new KnowledgeCategoryView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each view inflated in init by id; an id missing from the layout leaves its
        // field null.
        mEffectLayoutCategory = (EffectColorLinearLayout) hasViews.internalFindViewById(R.id.mEffectLayoutCategory);
        mTextCount = (TextView) hasViews.internalFindViewById(R.id.mTextCount);
        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        mTextCategory = (TextView) hasViews.internalFindViewById(R.id.mTextCategory);
        mTypePic = (ImageLoaderView) hasViews.internalFindViewById(R.id.mTypePic);
    }
}
