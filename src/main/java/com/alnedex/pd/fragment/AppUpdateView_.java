/*
 * Subclass of AppUpdateView that binds its annotated members. Each constructor runs init_, which
 * makes this instance's notifier current, registers the instance as a listener, calls inject to
 * inflate the layout, then restores the previous notifier. The build methods then call
 * onFinishInflate, whose first call fires the notifier. onViewChanged then looks up the children,
 * attaches click handlers and finally calls afterViews, so afterViews runs once per instance with
 * its fields in place.
 */
package com.alnedex.pd.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.numberprogressbar.NumberProgressBar;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class AppUpdateView_ extends AppUpdateView
                                  implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the view lookup and afterViews run only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AppUpdateView_(Context context) {
        super(context);
        init_();
    }

    public AppUpdateView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AppUpdateView_(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
        init_();
    }

    public static AppUpdateView build(Context context) {
        AppUpdateView_ instance = new AppUpdateView_(context);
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
     * The listener must be registered while this instance's notifier is current, or onViewChanged
     * would attach to the previous one. Restoring it afterwards leaves any enclosing view's
     * binding unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Of the three build methods, only this one supplies the update data that afterViews reads.
     */
    public static AppUpdateView build(Context context, JSONObject jsonObject) {
        AppUpdateView_ instance = new AppUpdateView_(context, jsonObject);
        instance.onFinishInflate();
        return instance;
    }

    public static AppUpdateView build(Context context, AttributeSet attrs) {
        AppUpdateView_ instance = new AppUpdateView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id has the same name as its field. findViewById returns null for an id missing from
        // the layout, leaving that field null.
        mTextVersionName = (TextView) hasViews.internalFindViewById(R.id.mTextVersionName);
        mLine = hasViews.internalFindViewById(R.id.mLine);
        mClose = hasViews.internalFindViewById(R.id.mClose);
        mTextUpdateLog = (TextView) hasViews.internalFindViewById(R.id.mTextUpdateLog);
        mNumberProgressBar = (NumberProgressBar) hasViews.internalFindViewById(R.id.mNumberProgressBar);
        mBtnUpdate = (EffectColorButton) hasViews.internalFindViewById(R.id.mBtnUpdate);
        // Click handlers are attached only to views that were found, so a layout without one of
        // them skips it.
        if (mClose != null) {
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUpdateView_.this.mClose();
                }
            }
            );
        }
        if (mBtnUpdate != null) {
            mBtnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUpdateView_.this.mBtnUpdate(view);
                }
            }
            );
        }
        // Runs last so afterViews can rely on every field and click handler being set.
        afterViews();
    }

}
