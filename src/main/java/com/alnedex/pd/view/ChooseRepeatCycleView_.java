/*
 * Runs ChooseRepeatCycleView's annotated setup in order. Each constructor's init_ installs this
 * instance's notifier, registers the instance, calls afterInject to inflate the layout, and then
 * restores the prior notifier. The first onFinishInflate, from build or from the framework after
 * XML inflation, triggers onViewChanged. That method looks up the seven day items and the all item
 * and then calls afterView. afterView must follow these lookups, because it fills mItemWeeks and
 * attaches listeners to the items it finds.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.R;
import com.alnedex.pd.patient.view.ChooseTreatPlanItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseRepeatCycleView_
        extends ChooseRepeatCycleView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps binding and afterView to one run. A second afterView would add the seven items to
     * mItemWeeks again, giving fourteen entries.
     */
    private boolean alreadyInflated_ = false;

    public ChooseRepeatCycleView_(Context context) {
        super(context);
        init_();
    }

    public ChooseRepeatCycleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Builds the view in code. Calling onFinishInflate here does what the framework would do after
     * inflating the view from XML.
     */
    public static ChooseRepeatCycleView build(Context context) {
        ChooseRepeatCycleView_ instance = new ChooseRepeatCycleView_(context);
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ChooseRepeatCycleView build(Context context, AttributeSet attrs) {
        ChooseRepeatCycleView_ instance = new ChooseRepeatCycleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mItem1 = (ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem1);
        mItem2 = (ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem2);
        mItem3 = (ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem3);
        mItem4 = (ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem4);
        mItem5 = (ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem5);
        mItem6 = (ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem6);
        mItem7 = (ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItem7);
        mItemAll = (ChooseTreatPlanItemView) hasViews.internalFindViewById(R.id.mItemAll);
        afterView();
    }

}
