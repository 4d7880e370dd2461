/*
 * A subclass that wires up the sport reminder row. Both constructors call init_, which registers
 * this instance with its own notifier, fetches the SyncService_ instance and calls inject() to
 * inflate the layout. The first onFinishInflate fires that notifier, which leads to onViewChanged:
 * every child field is bound there and init() then runs. The build factories call onFinishInflate
 * themselves, so the view they return is ready for setData.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.sync.service.SyncService_;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SportManagementPlanView44_ extends SportManagementPlanView44 implements HasViews,
        OnViewChangedListener {
    /**
     * Ensures binding happens once even if onFinishInflate runs both from build and later from the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SportManagementPlanView44_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SportManagementPlanView44_(Context context, Patient patient) {
        super(context, patient);
        init_();
    }

    /**
     * Nothing inflates this view from XML here, so onFinishInflate is called by hand to bind the
     * children before returning.
     */
    public static SportManagementPlanView44 build(Context context, Patient patient) {
        SportManagementPlanView44_ instance = new SportManagementPlanView44_(context, patient);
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
        // Swaps in this instance's notifier so the registration below targets it, then puts back
        // the previous one so an enclosing view's pending notifier is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSyncService = SyncService_.getInstance_(getContext());
        // Runs after mSyncService is set, and inflates the layout before any binding is attempted.
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Same as the patient factory but for the attribute-set constructor, which leaves mPatient
     * null.
     */
    public static SportManagementPlanView44 build(Context context, AttributeSet attrs) {
        SportManagementPlanView44_ instance = new SportManagementPlanView44_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's view with that id has the matching type, otherwise a
        // ClassCastException is thrown.
        mTextRemindTime = (TextView) hasViews.internalFindViewById(R.id.mTextRemindTime);
        mTextSportName = (TextView) hasViews.internalFindViewById(R.id.mTextSportName);
        mTextDuration = (TextView) hasViews.internalFindViewById(R.id.mTextDuration);
        mTextFrequency = (TextView) hasViews.internalFindViewById(R.id.mTextFrequency);
        mTextNotes = (TextView) hasViews.internalFindViewById(R.id.mTextNotes);
        mLinearItem = (ViewGroup) hasViews.internalFindViewById(R.id.mLinearItem);
        // Called last so init() runs only when every bound field has been assigned.
        init();
    }

}
