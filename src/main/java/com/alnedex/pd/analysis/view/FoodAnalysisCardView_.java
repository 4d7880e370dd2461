/*
 * Subclass of FoodAnalysisCardView that binds its views and click handler and drives its setup
 * hooks. Each constructor ends in init_, which registers this instance with its own notifier and
 * calls afterInject to inflate the layout. onFinishInflate then fires the notifier once. As a
 * result, onViewChanged fills mAnalysisTitleView, mTextHot and mTextSugar, wires the see button
 * and finally calls afterView.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodAnalysisCardView_
    extends FoodAnalysisCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the notification so binding and afterView happen once, even when build and the
     * framework both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodAnalysisCardView_(Context context) {
        super(context);
        init_();
    }

    public FoodAnalysisCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FoodAnalysisCardView build(Context context) {
        FoodAnalysisCardView_ instance = new FoodAnalysisCardView_(context);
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
        // Swaps in this instance's notifier so the registration goes to it, then restores the
        // previous one after afterInject has inflated the layout.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type is inferred from the caller, so a view of the wrong class fails
        // with ClassCastException where the result is used.
        return ((T)(findViewById(id)));
    }

    public static FoodAnalysisCardView build(Context context, AttributeSet attrs) {
        FoodAnalysisCardView_ instance = new FoodAnalysisCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mAnalysisTitleView = ((AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView));
        mTextHot = ((TextView) hasViews.internalFindViewById(R.id.mTextHot));
        mTextSugar = ((TextView) hasViews.internalFindViewById(R.id.mTextSugar));
        // Kept as a local because only the click listener needs it; a missing id leaves the button
        // unwired.
        View view_mEffectBtnSee = hasViews.internalFindViewById(R.id.mEffectBtnSee);
        if (view_mEffectBtnSee!= null) {
            view_mEffectBtnSee.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FoodAnalysisCardView_ .this.mEffectBtnSee();
                }
            }
            );
        }
        // Runs after every field above is assigned, which afterView relies on to set the title.
        afterView();
    }

}
