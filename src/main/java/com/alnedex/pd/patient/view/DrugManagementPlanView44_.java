/*
 * Carries out the annotation lifecycle for DrugManagementPlanView44. Each constructor calls init_,
 * which installs this instance's notifier, registers itself as a listener and calls inject() to
 * inflate the layout, then restores the previous notifier. The first call to onFinishInflate
 * notifies that listener, and onViewChanged binds the three views by id and calls initViews. Until
 * onFinishInflate runs, the views are null, so instances should come from build().
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrugManagementPlanView44_ extends DrugManagementPlanView44 implements HasViews, OnViewChangedListener {

    /**
     * Ensures that view binding and initViews run only once per instance, even if onFinishInflate
     * is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DrugManagementPlanView44_(Context context, Patient mPatient) {
        super(context, mPatient);
        init_();
    }

    public DrugManagementPlanView44_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Builds a view with its patient set and its views bound; calling the constructor alone leaves
     * the views unbound.
     */
    public static DrugManagementPlanView44 build(Context context, Patient mPatient) {
        DrugManagementPlanView44_ instance = new DrugManagementPlanView44_(context, mPatient);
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
        // The notifier is swapped only around inject(), so registration goes to this instance and
        // the outer notifier is left as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever type the caller expects, so a wrong type fails with a
        // ClassCastException at the call site.
        return (T) findViewById(id);
    }

    public static DrugManagementPlanView44 build(Context context, AttributeSet attrs) {
        DrugManagementPlanView44_ instance = new DrugManagementPlanView44_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in the layout inflated by inject(); findViewById returns null for
        // any that do not.
        mItemNameAndClock = (ItemLayout) hasViews.internalFindViewById(R.id.mItemNameAndClock);
        mTextUnits = (TextView) hasViews.internalFindViewById(R.id.mTextUnits);
        mTextNotes = (TextView) hasViews.internalFindViewById(R.id.mTextNotes);
        initViews();
    }

}
