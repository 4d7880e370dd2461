/*
 * Subclass of ChooseDoctorRecordTypeView that inflates its layout once, binds the six item views
 * by id and then runs afterView. The constructors register the instance for view-change
 * notification. onFinishInflate inflates the layout and fires that notification, which reaches
 * onViewChanged.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.alnedex.pd.patient.view.ChooseTreatPlanItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseDoctorRecordTypeView_ extends ChooseDoctorRecordTypeView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation when onFinishInflate is called both by XML inflation and by
     * build.
     */
    private boolean                                        alreadyInflated_ = false;

    private final OnViewChangedNotifier                    onViewChangedNotifier_      = new OnViewChangedNotifier();

    public ChooseDoctorRecordTypeView_(Context context) {
        super(context);
        init_();
    }

    public ChooseDoctorRecordTypeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ChooseDoctorRecordTypeView build(Context context) {
        ChooseDoctorRecordTypeView_ instance = new ChooseDoctorRecordTypeView_(context);
        // Views built in code get no framework onFinishInflate, so it is called here to inflate
        // the layout, bind the items and set them up.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_choose_doctor_record_type, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is swapped in only while this view registers as its listener,
        // then the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up children through this view's own findViewById.
        return (T) findViewById(id);
    }

    public static ChooseDoctorRecordTypeView build(Context context, AttributeSet attrs) {
        ChooseDoctorRecordTypeView_ instance = new ChooseDoctorRecordTypeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids here must match the item ids in the inflated layout; a missing one leaves its
        // field null and afterView fails on it.
        mItem1 = ((ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem1));
        mItem2 = ((ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem2));
        mItem3 = ((ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem3));
        mItem4 = ((ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem4));
        mItem5 = ((ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem5));
        mItem6 = ((ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem6));
        // afterView runs only after all six fields are assigned, because it adds them to the list
        // and sets their tags and listeners.
        afterView();
    }
}
