/*
 * Subclass of SimulationHbA1cView that binds its six views and three click handlers and then calls
 * afterView. The base constructor has already inflated the layout by the time init_ runs, so init_
 * only registers this instance with its own notifier and restores the previous one.
 * onFinishInflate fires that notifier once, guarded by alreadyInflated_. build calls it directly
 * for views created in code, while XML inflation gets it from the framework.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimulationHbA1cView_
    extends SimulationHbA1cView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the first onFinishInflate the only one that binds views and runs afterView.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimulationHbA1cView_(Context context) {
        super(context);
        init_();
    }

    public SimulationHbA1cView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SimulationHbA1cView build(Context context) {
        SimulationHbA1cView_ instance = new SimulationHbA1cView_(context);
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
        // No setup method runs between the two swaps; the layout comes from the base constructor's
        // init.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the result type comes from the call site, so a view of another class
        // fails with ClassCastException there.
        return ((T)(findViewById(id)));
    }

    public static SimulationHbA1cView build(Context context, AttributeSet attrs) {
        SimulationHbA1cView_ instance = new SimulationHbA1cView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextDesc = ((TextView) hasViews.internalFindViewById(R.id.mTextDesc));
        mTextHba = ((TextView) hasViews.internalFindViewById(R.id.mTextHba));
        mTextHbaTips = ((TextView) hasViews.internalFindViewById(R.id.mTextHbaTips));
        mImageNoHba = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImageNoHba));
        // Assigned without a cast because the field is a plain View.
        mLayoutFunction = hasViews.internalFindViewById(R.id.mLayoutFunction);
        mTextSuggest = ((TextView) hasViews.internalFindViewById(R.id.mTextSuggest));
        // Click targets are looked up first and wired below; any missing id just leaves that
        // target inert.
        View view_mEffectBtnSupportHbA1c = hasViews.internalFindViewById(R.id.mEffectBtnSupportHbA1c);
        View view_mEffectBtnAddCheck = hasViews.internalFindViewById(R.id.mEffectBtnAddCheck);
        View view_mLinearBloodTitle = hasViews.internalFindViewById(R.id.mLinearBloodTitle);
        if (view_mEffectBtnSupportHbA1c!= null) {
            view_mEffectBtnSupportHbA1c.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SimulationHbA1cView_ .this.mEffectBtnSupportHbA1c(view);
                }
            }
            );
        }
        if (view_mEffectBtnAddCheck!= null) {
            view_mEffectBtnAddCheck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SimulationHbA1cView_ .this.mEffectBtnAddCheck(view);
                }
            }
            );
        }
        if (view_mLinearBloodTitle!= null) {
            view_mLinearBloodTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SimulationHbA1cView_ .this.mLinearBloodTitle(view);
                }
            }
            );
        }
        // afterView needs mLayoutFunction, mTextDesc and mTextSuggest, so it runs only after all
        // lookups.
        afterView();
    }

}
