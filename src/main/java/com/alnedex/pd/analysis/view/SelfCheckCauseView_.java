/*
 * Subclass of SelfCheckCauseView that wires its single click target and runs the base hooks in
 * order. The constructors call init_, which registers with this instance's own notifier and runs
 * initView to inflate and hide the view. The first onFinishInflate, from build or from the
 * framework, notifies once. onViewChanged then attaches the click handler and calls afterView,
 * which decides visibility.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfCheckCauseView_
    extends SelfCheckCauseView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the notify step to a single run per instance when onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelfCheckCauseView_(Context context) {
        super(context);
        init_();
    }

    public SelfCheckCauseView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SelfCheckCauseView build(Context context) {
        SelfCheckCauseView_ instance = new SelfCheckCauseView_(context);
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // initView inflates the layout and hides the view while this instance's notifier is
        // current.
        initView();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    public static SelfCheckCauseView build(Context context, AttributeSet attrs) {
        SelfCheckCauseView_ instance = new SelfCheckCauseView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks this id, no handler is attached and the button does nothing.
        View view_mEffectBtnSelfCheckCause = hasViews.internalFindViewById(R.id.mEffectBtnSelfCheckCause);
        if (view_mEffectBtnSelfCheckCause!= null) {
            view_mEffectBtnSelfCheckCause.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelfCheckCauseView_ .this.mEffectBtnSelfCheckCause(view);
                }
            }
            );
        }
        // afterView runs last, after the listener is set, and shows or hides the view from the
        // stored flag.
        afterView();
    }

}
