/*
 * Lets PatientDayItemRecordInfoView be created through build(), which constructs it and calls
 * onFinishInflate once. No listener is registered while this instance's notifier is current, so
 * the notifier step calls nothing. All behaviour comes from the parent's setData and click
 * handling.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PatientDayItemRecordInfoView_ extends PatientDayItemRecordInfoView implements HasViews {

    /**
     * Keeps the notifier step to a single run even when onFinishInflate is called both by build()
     * and by Android's XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PatientDayItemRecordInfoView_(Context context) {
        super(context);
        init_();
    }

    public PatientDayItemRecordInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PatientDayItemRecordInfoView build(Context context) {
        PatientDayItemRecordInfoView_ instance = new PatientDayItemRecordInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static PatientDayItemRecordInfoView build(Context context, AttributeSet attrs) {
        PatientDayItemRecordInfoView_ instance = new PatientDayItemRecordInfoView_(context, attrs);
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
        // Swaps this instance's notifier in and straight back out without registering anything, so
        // the previous notifier stays current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
