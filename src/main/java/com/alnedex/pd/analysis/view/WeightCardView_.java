/*
 * Wires the WeightCardView base to its layout through AndroidAnnotations. The constructors run
 * afterInject while this card's notifier is active. The first onFinishInflate then binds the
 * weight, status and title views, attaches the see-button click and finally calls afterView. The
 * build methods exist for cards created in code, where no inflater would call onFinishInflate.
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

public final class WeightCardView_ extends WeightCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that view binding and afterView are not repeated on
     * later calls.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WeightCardView_(Context context)
    {
        super(context);
        init_();
    }

    public WeightCardView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public static WeightCardView build(Context context)
    {
        WeightCardView_ instance = new WeightCardView_(context);
        // Forcing onFinishInflate here binds the views and sets the title, so setValue can be used
        // as soon as build returns.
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
        // The notifier is swapped only for the duration of afterInject. Registration and any view
        // registrations made then go to this card, and the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    public static WeightCardView build(Context context, AttributeSet attributeset)
    {
        WeightCardView_ instance = new WeightCardView_(context, attributeset);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews)
    {
        mAnalysisTitleView = ((AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView));
        mTextWeight = ((TextView) hasViews.internalFindViewById(R.id.mTextWeight));
        mTextStatus = ((TextView) hasViews.internalFindViewById(R.id.mTextStatus));
        View effectBtnSee = hasViews.internalFindViewById(R.id.mEffectBtnSee);
        // The button may be absent from the layout. In that case it is skipped without error.
        if (effectBtnSee != null)
            effectBtnSee.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The clicked view is forwarded to the base handler, which ignores it and uses
                    // the stored patient and goal.
                    mEffectBtnSee(view);
                }
            });
        afterView();
    }
}
