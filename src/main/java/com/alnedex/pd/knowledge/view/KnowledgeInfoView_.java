/*
 * Subclass that adds build factories and a typed findViewById lookup to KnowledgeInfoView. build
 * constructs the view and calls onFinishInflate once. It registers no view listener, so no fields
 * are assigned here. The parent already finds its own views in initView.
 */
package com.alnedex.pd.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KnowledgeInfoView_
        extends KnowledgeInfoView
        implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KnowledgeInfoView_(Context context) {
        super(context);
        init_();
    }

    public KnowledgeInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static KnowledgeInfoView build(Context context) {
        KnowledgeInfoView_ instance = new KnowledgeInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Lets the notify step run once even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps this view's notifier in and straight back out, registering nothing in between.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static KnowledgeInfoView build(Context context, AttributeSet attrs) {
        KnowledgeInfoView_ instance = new KnowledgeInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }
}
