/*
 * Binds the card's child views to the fields it inherits and wires a click on the H5 error layout,
 * using the AndroidAnnotations notifier. Each constructor runs init_, which installs this
 * instance's notifier, registers the instance as its listener and calls initView. build then calls
 * onFinishInflate, which fires the notifier once. That makes onViewChanged look up every child by
 * id, attach the click listener and finally call afterView, so afterView sees fully assigned
 * fields.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.analysis.view.AnalysisLabelView;
import com.alnedex.pd.analysis.view.AnalysisTitleView;
import com.alnedex.pd.view.X5WebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlucoseGeneralSituationCardView_
    extends GlucoseGeneralSituationCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the notifier fires only on the first onFinishInflate call, even if the framework
     * calls it again after build already has.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier that holds the listeners registered during init_ until onFinishInflate
     * fires them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GlucoseGeneralSituationCardView_(Context context) {
        super(context);
        init_();
    }

    public GlucoseGeneralSituationCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view constructed in code is not inflated from XML, so nothing else calls onFinishInflate.
     * Without this call the view fields would stay null and afterView would never run.
     */
    public static GlucoseGeneralSituationCardView build(Context context) {
        GlucoseGeneralSituationCardView_ instance = new GlucoseGeneralSituationCardView_(context);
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
        // The current notifier is static shared state. It is swapped in before registering so that
        // registerOnViewChangedListener adds this instance to its own notifier. Restoring the
        // previous notifier afterwards leaves any enclosing registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initView();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast gives callers the type they assign to. A mismatched view type fails
        // with ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    public static GlucoseGeneralSituationCardView build(Context context, AttributeSet attrs) {
        GlucoseGeneralSituationCardView_ instance = new GlucoseGeneralSituationCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the inflated hierarchy leave the matching field null.
        mAnalysisTitleView = ((AnalysisTitleView) hasViews.internalFindViewById(R.id.mAnalysisTitleView));
        mTextSubTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextSubTitle));
        mX5WebView = ((X5WebView) hasViews.internalFindViewById(R.id.mX5WebView));
        mLayoutH5Error = hasViews.internalFindViewById(R.id.mLayoutH5Error);
        mTextTitleSuggest = ((TextView) hasViews.internalFindViewById(R.id.mTextTitleSuggest));
        mTextSuggest = ((TextView) hasViews.internalFindViewById(R.id.mTextSuggest));
        mAnalysisLabelView1 = ((AnalysisLabelView) hasViews.internalFindViewById(R.id.mAnalysisLabelView1));
        mAnalysisLabelView2 = ((AnalysisLabelView) hasViews.internalFindViewById(R.id.mAnalysisLabelView2));
        mAnalysisLabelView3 = ((AnalysisLabelView) hasViews.internalFindViewById(R.id.mAnalysisLabelView3));
        mAnalysisLabelView4 = ((AnalysisLabelView) hasViews.internalFindViewById(R.id.mAnalysisLabelView4));
        mTextComprehensiveAnalysis = ((TextView) hasViews.internalFindViewById(R.id.mTextComprehensiveAnalysis));
        // The click wiring is skipped when the layout has no error view, which avoids a
        // NullPointerException.
        if (mLayoutH5Error!= null) {
            mLayoutH5Error.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GlucoseGeneralSituationCardView_.this.mLayoutH5Error();
                }
            });
        }
        // Runs last so the inherited setup can use every field assigned above.
        afterView();
    }

}
