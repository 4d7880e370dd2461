/*
 * A subclass of the drug plan row that adds build factories and a one-time onFinishInflate. init_
 * swaps in its own notifier and restores the previous one without registering anything, so firing
 * that notifier binds no fields here. The context path still comes back ready for use, because the
 * parent constructor already ran initView.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemDrugPlanView_ extends SystemDrugPlanView implements HasViews {
    /**
     * Guards against firing the notifier a second time when the framework calls onFinishInflate
     * again after build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SystemDrugPlanView_(Context context) {
        super(context);
        init_();
    }

    public SystemDrugPlanView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }


    /**
     * The returned row is already inflated and wired, so setDrugPlan can be called on it directly.
     */
    public static SystemDrugPlanView build(Context context) {
        SystemDrugPlanView_ instance = new SystemDrugPlanView_(context);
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
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }


    /**
     * The row returned here has not run initView, so that must be called before setDrugPlan.
     */
    public static SystemDrugPlanView build(Context context, AttributeSet attrs) {
        SystemDrugPlanView_ instance = new SystemDrugPlanView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
