/*
 * Ties PatientDayBMIView to the AndroidAnnotations view-change notifier. The static build methods
 * construct an instance and call onFinishInflate themselves, and the first such call notifies
 * listeners registered on its notifier. internalFindViewById serves view lookups for HasViews.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PatientDayBMIView_
    extends PatientDayBMIView
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PatientDayBMIView_(Context context) {
        super(context);
        init_();
    }

    public PatientDayBMIView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PatientDayBMIView build(Context context) {
        PatientDayBMIView_ instance = new PatientDayBMIView_(context);
        // The instance is built in code rather than from XML, so onFinishInflate is invoked here
        // by hand.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits notification to the first call; later calls only reach the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this notifier in and at once restores the previous one, so nothing registers on it
        // in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static PatientDayBMIView build(Context context, AttributeSet attrs) {
        PatientDayBMIView_ instance = new PatientDayBMIView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
