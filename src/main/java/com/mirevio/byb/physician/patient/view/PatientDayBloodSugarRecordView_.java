/*
 * Subclass that adds AndroidAnnotations view-notification handling to the blood sugar chart. Both
 * build factories construct an instance and call onFinishInflate at once, so a chart made in code
 * gets the same single notification as one inflated from a layout. The alreadyInflated_ flag makes
 * the notifier fire only on the first call, while the parent's onFinishInflate runs on every call.
 * init_ swaps this instance's notifier in and straight back out, leaving the global notifier
 * unchanged.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PatientDayBloodSugarRecordView_ extends PatientDayBloodSugarRecordView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PatientDayBloodSugarRecordView_(Context context) {
        super(context);
        init_();
    }

    public PatientDayBloodSugarRecordView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PatientDayBloodSugarRecordView build(Context context) {
        PatientDayBloodSugarRecordView_ instance = new PatientDayBloodSugarRecordView_(context);
        // Without this call a chart built in code would never notify, because it is not inflated.
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // Guards against a second notification if the framework calls onFinishInflate again after
        // build.
        if ((!alreadyInflated_)) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier returned here is restored on the next line, so construction leaves the
        // static notifier as it found it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static PatientDayBloodSugarRecordView build(Context context, AttributeSet attrs) {
        PatientDayBloodSugarRecordView_ instance = new PatientDayBloodSugarRecordView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
