/*
 * Wires the SportAnalysisCardView base to its layout through AndroidAnnotations. Construction runs
 * afterInject while this card's own notifier is active. The first onFinishInflate then looks up
 * the child views, hooks the see-effect button and runs afterView. The static build methods are
 * the entry points for code that creates the card without an XML inflater, because they force that
 * first onFinishInflate themselves.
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

public final class SportAnalysisCardView_ extends SportAnalysisCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the child views are bound and afterView runs only once, even if onFinishInflate
     * is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SportAnalysisCardView_(Context context)
    {
        super(context);
        init_();
    }

    public SportAnalysisCardView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public static SportAnalysisCardView build(Context context)
    {
        SportAnalysisCardView_ instance = new SportAnalysisCardView_(context);
        // A card created in code never gets onFinishInflate from an inflater, so it is called here
        // to bind the views before the card is returned.
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this card's notifier makes the listener registration, and any views
        // registered during afterInject, attach to this card. Restoring the previous notifier
        // afterwards leaves the outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    public static SportAnalysisCardView build(Context context, AttributeSet attributeset)
    {
        SportAnalysisCardView_ instance = new SportAnalysisCardView_(context, attributeset);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews)
    {
        mAnalysisTitleView = ((AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView));
        mTextStep = ((TextView) hasViews.internalFindViewById(R.id.mTextStep));
        mTextDuration = ((TextView) hasViews.internalFindViewById(R.id.mTextDuration));
        View effectBtnSee = hasViews.internalFindViewById(R.id.mEffectBtnSee);
        // The button is optional in the layout. If it is missing, no click handler is set and the
        // other fields are still bound.
        if (effectBtnSee != null)
            effectBtnSee.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mEffectBtnSee();
                }
            });
        afterView();
    }
}
