/*
 * Subclass that carries out the setup requested by the annotations on BloodSugarLowEventView. Each
 * constructor calls init_, which installs this instance's notifier, registers the instance, runs
 * afterInject to inflate the layout, and then restores the previous notifier. When onFinishInflate
 * first runs, either from a build factory or from layout inflation, the notifier calls
 * onViewChanged. That method looks up the child views, attaches both click listeners and finally
 * calls afterView.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.view.chart.BloodSugarLowChartView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BloodSugarLowEventView_ extends com.alnedex.pd.analysis.view.BloodSugarLowEventView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes view binding and afterView happen only on the first onFinishInflate call, even if the
     * method is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BloodSugarLowEventView_(Context context) {
        super(context);
        init_();
    }

    public BloodSugarLowEventView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BloodSugarLowEventView build(Context context) {
        BloodSugarLowEventView_ instance_ = new BloodSugarLowEventView_(context);
        // Called directly because a view built in code is not inflated from XML, and nothing else
        // would trigger view binding.
        instance_.onFinishInflate();
        return instance_;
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
        // Swapping the static notifier scopes the registration to this instance. Restoring it
        // afterwards means an enclosing view that is being built keeps its own notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static BloodSugarLowEventView build(Context context, AttributeSet attrs) {
        BloodSugarLowEventView_ instance_ = new BloodSugarLowEventView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mAnalysisTitleView = (AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView);
        mBloodSugarLowChart = (BloodSugarLowChartView) hasViews.internalFindViewById(R.id.mBloodSugarLowChart);
        mEffectBtnConsultation = hasViews.internalFindViewById(R.id.mEffectBtnConsultation);
        mTextTotal = (TextView) hasViews.internalFindViewById(R.id.mTextTotal);
        View view_mEffectBtnSelfCheck = hasViews.internalFindViewById(R.id.mEffectBtnSelfCheck);
        // The null checks let the layout leave out either button without crashing; a missing
        // button simply gets no listener.
        if (mEffectBtnConsultation != null) {
            mEffectBtnConsultation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BloodSugarLowEventView_.this.mEffectBtnConsultation(view);
                }
            });
        }
        if (view_mEffectBtnSelfCheck != null) {
            view_mEffectBtnSelfCheck.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BloodSugarLowEventView_.this.mEffectBtnSelfCheck();
                }
            });
        }
        // Runs last so that afterView sees every field already assigned.
        afterView();
    }

}
