/*
 * Subclass of GlucoseNoDataCardView that binds its child views and click handling through the
 * AndroidAnnotations notifier. Construction runs init_, which registers this object as a listener
 * on its own notifier and calls afterInject. The first onFinishInflate then fires onViewChanged,
 * which looks up the title, subtitle and consultation button by id, attaches the click handler and
 * calls afterView. The build factories call onFinishInflate themselves, so instances created in
 * code get the same binding as ones inflated from XML.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.analysis.view.AnalysisTitleView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlucoseNoDataCardView_ extends GlucoseNoDataCardView implements HasViews, OnViewChangedListener {

    /**
     * Makes sure onViewChanged runs only once, even if onFinishInflate is called more than once on
     * the same instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GlucoseNoDataCardView_(Context context) {
        super(context);
        init_();
    }

    public GlucoseNoDataCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * An instance created in code has no inflater to call onFinishInflate, so it is called here to
     * bind the views before the instance is returned.
     */
    public static GlucoseNoDataCardView build(Context context) {
        GlucoseNoDataCardView_ instance = new GlucoseNoDataCardView_(context);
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
        // The static notifier is swapped for this instance's own, so the registration below lands
        // on it. The previous notifier is put back afterwards, so views constructed later are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static GlucoseNoDataCardView build(Context context, AttributeSet attrs) {
        GlucoseNoDataCardView_ instance = new GlucoseNoDataCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mAnalysisTitleView = (AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView);
        mTextSubTitle = (TextView) hasViews.internalFindViewById(R.id.mTextSubTitle);
        // The click listener is attached only when the layout contains this id. If the id is
        // missing, the button is simply left unbound.
        View view_mEffectBtnConsultation = hasViews.internalFindViewById(R.id.mEffectBtnConsultation);
        if (view_mEffectBtnConsultation != null) {
            view_mEffectBtnConsultation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mEffectBtnConsultation();
                }
            }
                    );
        }
        // afterView runs after all the fields above are assigned. Any of them can still be null if
        // its id is absent from the layout.
        afterView();
    }

}
