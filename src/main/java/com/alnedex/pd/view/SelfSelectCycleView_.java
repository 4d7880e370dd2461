/*
 * Subclass that performs the injection for SelfSelectCycleView: construction inflates the layout,
 * and the first onFinishInflate binds the container and both wheels, attaches the OK and Cancel
 * click handlers and then runs initView. The build methods call onFinishInflate at once, so an
 * instance made in code is ready to use.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfSelectCycleView_ extends SelfSelectCycleView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps binding and initView from running a second time if onFinishInflate is called again,
     * which would reconfigure the wheels and reset the default range.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelfSelectCycleView_(Context context) {
        super(context);
        init_();
    }

    public SelfSelectCycleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SelfSelectCycleView build(Context context) {
        SelfSelectCycleView_ instance = new SelfSelectCycleView_(context);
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
        // This instance's notifier is made current only while registering and inflating; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SelfSelectCycleView build(Context context, AttributeSet attrs) {
        SelfSelectCycleView_ instance = new SelfSelectCycleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLayoutContainer = hasViews.internalFindViewById(R.id.mLayoutContainer);
        // The casts throw ClassCastException if the layout uses another view type for these ids.
        mThreeWheelViewStart = (ThreeWheelView) hasViews.internalFindViewById(R.id.mThreeWheelViewStart);
        mThreeWheelViewEnd = (ThreeWheelView) hasViews.internalFindViewById(R.id.mThreeWheelViewEnd);
        View view_mEffectBtnOk = hasViews.internalFindViewById(R.id.mEffectBtnOk);
        View view_mEffectBtnCancel = hasViews.internalFindViewById(R.id.mEffectBtnCancel);
        // Buttons missing from the layout are skipped, which leaves their actions unreachable.
        if (view_mEffectBtnOk != null) {
            view_mEffectBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelfSelectCycleView_.this.mEffectBtnOk(view);
                }
            });
        }
        if (view_mEffectBtnCancel != null) {
            view_mEffectBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelfSelectCycleView_.this.mEffectBtnCancel(view);
                }
            });
        }
        // initView runs last because it uses both bound wheels; calling it before binding would
        // throw a NullPointerException.
        initView();
    }

}
