/*
 * Lets PatientDayDrugView be created through build(), which constructs it and calls
 * onFinishInflate once. No listener is registered while this instance's notifier is current, so
 * notifyViewChanged has nothing to call. This class binds no child views, and all content comes
 * from setData.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PatientDayDrugView_ extends PatientDayDrugView
    implements HasViews
{

    /**
     * Keeps the notifier step to a single run even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PatientDayDrugView_(Context context) {
        super(context);
        init_();
    }

    public PatientDayDrugView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PatientDayDrugView build(Context context) {
        PatientDayDrugView_ instance = new PatientDayDrugView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static PatientDayDrugView build(Context context, AttributeSet attrs) {
        PatientDayDrugView_ instance = new PatientDayDrugView_(context, attrs);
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
        // Swaps this instance's notifier in and straight back out, so the previous notifier stays
        // current for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
