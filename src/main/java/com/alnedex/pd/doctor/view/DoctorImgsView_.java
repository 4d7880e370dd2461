/*
 * AndroidAnnotations subclass of DoctorImgsView that adds the library's view-change notification.
 * The build factories construct the view and call onFinishInflate themselves, because a view
 * created in code is never finished by an inflater. alreadyInflated_ makes the notification fire
 * only once, even if onFinishInflate runs again.
 */
package com.alnedex.pd.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorImgsView_ extends DoctorImgsView implements HasViews {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DoctorImgsView_(Context context) {
        super(context);
        init_();
    }

    public DoctorImgsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static DoctorImgsView build(Context context) {
        DoctorImgsView_ instance = new DoctorImgsView_(context);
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
        // This view's notifier is installed and the previous one restored straight away, with
        // nothing run in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static DoctorImgsView build(Context context, AttributeSet attrs) {
        DoctorImgsView_ instance = new DoctorImgsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }
}
