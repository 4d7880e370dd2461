/*
 * Generated subclass that adds build factories and a one-time view-changed notification. The
 * constructors of ChooseManagementStyleView already inflate and wire the view.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseManagementStyleView_
    extends ChooseManagementStyleView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseManagementStyleView_(Context context) {
        super(context);
        init_();
    }

    public ChooseManagementStyleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ChooseManagementStyleView build(Context context) {
        ChooseManagementStyleView_ instance = new ChooseManagementStyleView_(context);
        // Called by hand because a view built in code gets no inflation callback; the call fires
        // the notifier.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard so the notifier fires only on the first call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in and straight back out. Nothing runs in between, since
        // the base constructor has already done the setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ChooseManagementStyleView build(Context context, AttributeSet attrs) {
        ChooseManagementStyleView_ instance = new ChooseManagementStyleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
