/*
 * Concrete subclass of MoveChartDateView that carries out its annotations. init_ inflates the
 * layout with this instance's notifier installed. The first onFinishInflate binds the four views,
 * wires the check button click and runs initAfterViews. setSelectDate and sendListener are
 * overridden to pass the parent logic to UiThreadExecutor, so callers on any thread end up
 * touching views on the UI thread.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.constants.PDConstants;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoveChartDateView_ extends MoveChartDateView
        implements HasViews, OnViewChangedListener {

    /**
     * Limits view binding and initAfterViews to the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MoveChartDateView_(Context context) {
        super(context);
        init_();
    }

    public MoveChartDateView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Code-created instances need this explicit onFinishInflate so their views are bound before
     * use.
     */
    public static MoveChartDateView build(Context context) {
        MoveChartDateView_ instance = new MoveChartDateView_(context);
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

    /**
     * afterInject runs while this instance's notifier is current, and the previous notifier is
     * restored afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MoveChartDateView build(Context context, AttributeSet attrs) {
        MoveChartDateView_ instance = new MoveChartDateView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextCheck = (TextView) hasViews.internalFindViewById(R.id.mTextCheck);
        mLayoutMoveView = (MoveView) hasViews.internalFindViewById(R.id.mLayoutMoveView);
        mLineView = hasViews.internalFindViewById(R.id.mLineView);
        mLayoutToCheck = hasViews.internalFindViewById(R.id.mLayoutToCheck);
        // The click listener is attached only if the layout has that view, so a layout without it
        // does not throw here.
        if (mLayoutToCheck != null) {
            mLayoutToCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutToCheck();
                }
            });
        }
        // Runs last because initAfterViews uses mLayoutMoveView, which must be bound first.
        initAfterViews();
    }

    @Override
    public void setSelectDate(final PDConstants.SelectDate selectDate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MoveChartDateView_.super.setSelectDate(selectDate);
            }
        }, 0L);
    }

    @Override
    public void sendListener() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MoveChartDateView_.super.sendListener();
            }
        }, 0L);
    }
}
