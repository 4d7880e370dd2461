/*
 * Concrete subclass of MonitorPlanTimesView that carries out its annotations at runtime. The
 * constructors call init_, which installs this instance's notifier, registers for view changes,
 * sets the WheelViewUtility bean and inflates the layout. The first onFinishInflate then fires the
 * notifier, and onViewChanged binds the eight TextViews and calls initView. The build methods are
 * the way to create the view in code.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.wheel.utility.WheelViewUtility_;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonitorPlanTimesView_ extends MonitorPlanTimesView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure views are bound and initView runs once, even if onFinishInflate is called both by
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MonitorPlanTimesView_(Context context) {
        super(context);
        init_();
    }

    public MonitorPlanTimesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view made in code is not inflated from XML, so nothing else calls onFinishInflate; build
     * calls it to bind the views.
     */
    public static MonitorPlanTimesView build(Context context) {
        MonitorPlanTimesView_ instance = new MonitorPlanTimesView_(context);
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
        // Swaps in this instance's notifier only while afterInject inflates the layout, then puts
        // the previous one back so enclosing views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before afterInject, so the bean exists before any view callback can reach
        // selectTime.
        mWheelViewUtility = WheelViewUtility_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MonitorPlanTimesView build(Context context, AttributeSet attrs) {
        MonitorPlanTimesView_ instance = new MonitorPlanTimesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound before initView, which dereferences all eight and would throw if one
        // were still null.
        mTextBeforeDawn = (TextView) hasViews.internalFindViewById(R.id.mTextBeforeDawn);
        mTextBeforeBreakfast = (TextView) hasViews.internalFindViewById(R.id.mTextBeforeBreakfast);
        mTextAfterBreakfast = (TextView) hasViews.internalFindViewById(R.id.mTextAfterBreakfast);
        mTextBeforeLunch = (TextView) hasViews.internalFindViewById(R.id.mTextBeforeLunch);
        mTextAfterLunch = (TextView) hasViews.internalFindViewById(R.id.mTextAfterLunch);
        mTextBeforeDinner = (TextView) hasViews.internalFindViewById(R.id.mTextBeforeDinner);
        mTextAfterDinner = (TextView) hasViews.internalFindViewById(R.id.mTextAfterDinner);
        mTextBeforeSleep = (TextView) hasViews.internalFindViewById(R.id.mTextBeforeSleep);
        initView();
    }
}
