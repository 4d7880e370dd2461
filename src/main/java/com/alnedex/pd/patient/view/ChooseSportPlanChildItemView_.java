/*
 * Generated subclass that adds build factories and a one-time view-changed notification. With an
 * Rmd, the base constructor has already inflated and filled the row before init_ and
 * onFinishInflate run. init_ only swaps the notifier in and back out.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.db.entity.Rmd;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseSportPlanChildItemView_
    extends ChooseSportPlanChildItemView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseSportPlanChildItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChooseSportPlanChildItemView_(Context context, Rmd rmd) {
        super(context, rmd);
        init_();
    }

    public static ChooseSportPlanChildItemView build(Context context, Rmd rmd) {
        ChooseSportPlanChildItemView_ instance = new ChooseSportPlanChildItemView_(context, rmd);
        // A row built in code gets no inflation callback, so onFinishInflate is called by hand to
        // fire the notifier.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard so the notifier fires only once, even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ChooseSportPlanChildItemView build(Context context, AttributeSet attrs) {
        // On this path the row stays unfilled, because its base constructor doesn't call
        // afterInject.
        ChooseSportPlanChildItemView_ instance = new ChooseSportPlanChildItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
