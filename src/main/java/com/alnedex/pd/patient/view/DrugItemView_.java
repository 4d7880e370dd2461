/*
 * A final subclass of DrugItemView that binds its annotated views and runs its hooks in a fixed
 * order. Construction runs init_, which makes this view's notifier current, registers the view as
 * its listener, inflates the layout through afterInject and then restores the previous notifier.
 * The first onFinishInflate, called by build or by the layout system, fires the notifier and so
 * reaches onViewChanged. That method looks up mTextTime1 and mViewLine1 and only then calls
 * afterView, so the text is filled once both the data and the views exist.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrugItemView_
    extends DrugItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the view lookup and afterView to a single run, even if onFinishInflate is called
     * twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DrugItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DrugItemView_(Context context, DrugUseMomentAlarmContent drugUseMomentAlarmContent, String drugUnit) {
        super(context, drugUseMomentAlarmContent, drugUnit);
        init_();
    }

    public static DrugItemView build(Context context, DrugUseMomentAlarmContent drugUseMomentAlarmContent, String drugUnit) {
        DrugItemView_ instance = new DrugItemView_(context, drugUseMomentAlarmContent, drugUnit);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Notifies the view listeners only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Fields of this class, onViewChangedNotifier_ included, are set only after the superclass
     * constructor returns. init_ therefore runs after them and after DrugItemView has stored its
     * data.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The listener is registered while this view's own notifier is the current one, so it
        // attaches to that notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static DrugItemView build(Context context, AttributeSet attrs) {
        DrugItemView_ instance = new DrugItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null.
        mTextTime1 = ((TextView) hasViews.internalFindViewById(R.id.mTextTime1));
        mViewLine1 = ((View) hasViews.internalFindViewById(R.id.mViewLine1));
        afterView();
    }

}
