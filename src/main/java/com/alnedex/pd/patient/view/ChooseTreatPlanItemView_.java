/*
 * Generated subclass that adds build factories and a one-time view-changed notification. The base
 * constructors already do all the inflation and wiring, so init_ only swaps the notifier in and
 * back out.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseTreatPlanItemView_
    extends ChooseTreatPlanItemView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseTreatPlanItemView_(Context context) {
        super(context);
        init_();
    }

    public ChooseTreatPlanItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Built in code, this view gets no inflation callback, so onFinishInflate is called by hand.
     * The Context-only constructor inflates the children, with no attributes to read.
     */
    public static ChooseTreatPlanItemView build(Context context) {
        ChooseTreatPlanItemView_ instance = new ChooseTreatPlanItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard so the notifier fires only once, even though build calls onFinishInflate by hand
        // and the method may run again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Nothing runs between the swap and the restore, so the previous notifier is current again
        // at once.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // HasViews lookup: findViewById with an unchecked cast to the caller's type.
        return ((T) findViewById(id));
    }

    public static ChooseTreatPlanItemView build(Context context, AttributeSet attrs) {
        ChooseTreatPlanItemView_ instance = new ChooseTreatPlanItemView_(context, attrs);
        // As in build(Context), onFinishInflate is called by hand; on this path the attributes
        // supply the text and colors.
        instance.onFinishInflate();
        return instance;
    }

}
