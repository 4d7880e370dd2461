/*
 * Subclass that performs the injection for SelectChartDateView: construction inflates the layout,
 * and the first onFinishInflate binds the indicator views, attaches click listeners to the three
 * tap areas and then calls initAfterViews. The build methods create an instance in code and call
 * onFinishInflate at once, because no XML inflation of this view will do it for them.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectChartDateView_ extends SelectChartDateView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so binding happens once even if it is reached both through build and
     * through the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier that holds this view as its listener until the first onFinishInflate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectChartDateView_(Context context) {
        super(context);
        init_();
    }

    public SelectChartDateView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SelectChartDateView build(Context context) {
        SelectChartDateView_ instance = new SelectChartDateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Binding runs before super.onFinishInflate, so fields are set before the parent's
            // hook runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's one while registering and
        // inflating, so the registration lands on this instance; the previously active notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's target type decides which view class is expected.
        return (T) findViewById(id);
    }

    public static SelectChartDateView build(Context context, AttributeSet attrs) {
        SelectChartDateView_ instance = new SelectChartDateView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMonthPosition = hasViews.internalFindViewById(R.id.mMonthPosition);
        mWeekPosition = hasViews.internalFindViewById(R.id.mWeekPosition);
        mDayPosition = hasViews.internalFindViewById(R.id.mDayPosition);
        View view_mLayoutMonth = hasViews.internalFindViewById(R.id.mLayoutMonth);
        View view_mLayoutWeek = hasViews.internalFindViewById(R.id.mLayoutWeek);
        View view_mLayoutDay = hasViews.internalFindViewById(R.id.mLayoutDay);
        // Each tap area is wired only if the layout contains it; a missing one is skipped without
        // error.
        if (view_mLayoutMonth != null) {
            view_mLayoutMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectChartDateView_.this.mLayoutMonth();
                }
            });
        }
        if (view_mLayoutWeek != null) {
            view_mLayoutWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectChartDateView_.this.mLayoutWeek();
                }
            });
        }
        if (view_mLayoutDay != null) {
            view_mLayoutDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectChartDateView_.this.mLayoutDay();
                }
            });
        }
        // Runs after all bindings, so initAfterViews can use the bound fields.
        initAfterViews();
    }

}
