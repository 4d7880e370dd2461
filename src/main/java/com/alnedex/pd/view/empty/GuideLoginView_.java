/*
 * Wires GuideLoginView. Each constructor runs init_, which inflates the layout through afterInject
 * while this instance's notifier is the active one. onFinishInflate then looks up the child views,
 * attaches the click listener and runs afterView. The build factories call onFinishInflate
 * themselves, and inflation from XML gets the same call from the framework. alreadyInflated_ makes
 * sure binding runs at most once per instance.
 */
package com.alnedex.pd.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideLoginView_ extends GuideLoginView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a second call does not look up views again, add another
     * listener or rerun afterView.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GuideLoginView_(Context context) {
        super(context);
        init_();
    }

    public GuideLoginView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GuideLoginView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A constructor alone leaves the child fields null, so onFinishInflate runs here before the
     * view is returned.
     */
    public static GuideLoginView build(Context context) {
        GuideLoginView_ instance = new GuideLoginView_(context);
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
        // With this instance's notifier made current, the listener registration and the inflation
        // in afterInject apply to this view. Restoring the previous notifier keeps any enclosing
        // view that is still being built on its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static GuideLoginView build(Context context, AttributeSet attrs) {
        GuideLoginView_ instance = new GuideLoginView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GuideLoginView build(Context context, AttributeSet attrs, int defStyle) {
        GuideLoginView_ instance = new GuideLoginView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run against the children inflated in afterInject. An id that is missing from the
        // layout leaves its field null.
        mTextDesc = (TextView) hasViews.internalFindViewById(R.id.mTextDesc);
        mEffectBtnLogin = (TextView) hasViews.internalFindViewById(R.id.mEffectBtnLogin);

        // The null check means a layout without the button gets no listener instead of a crash.
        if (mEffectBtnLogin != null) {
            mEffectBtnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuideLoginView_.this.mEffectBtnLogin(view);
                }
            });
        }
        // Runs last so that afterView sees bound views and can push any text set earlier.
        afterView();
    }

}
