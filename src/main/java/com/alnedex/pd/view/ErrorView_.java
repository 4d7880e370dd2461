/*
 * Sets up ErrorView. The constructors inflate the layout through afterInject while this instance's
 * notifier is installed. The first onFinishInflate then binds the four child views, attaches the
 * button's click handler and runs initAfterViews. The build methods construct and call
 * onFinishInflate at once, so setData can be called on the result straight away.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ErrorView_
    extends ErrorView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure binding and the click hookup happen once, so repeat calls add no second handler.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ErrorView_(Context context) {
        super(context);
        init_();
    }

    public ErrorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ErrorView build(Context context) {
        ErrorView_ instance = new ErrorView_(context);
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
        // This instance's notifier is made current so the registration lands on it. The old
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * The mixin builder for {@link ErrorView}.
     * 
     */
    public static ErrorView build(Context context, AttributeSet attrs) {
        ErrorView_ instance = new ErrorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its id in the inflated layout. A missing id leaves that field
        // null.
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
        mTextDesc = ((TextView) hasViews.internalFindViewById(R.id.mTextDesc));
        mImageError = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImageError));
        mEffectBtn = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtn));
        // The handler is attached only when the button exists in the layout.
        if (mEffectBtn != null) {
            mEffectBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Passes the press to the base method, which then informs the listener.
                    mEffectBtn();
                }
            });
        }
        // Runs last, so every field above is already bound.
        initAfterViews();
    }

}
