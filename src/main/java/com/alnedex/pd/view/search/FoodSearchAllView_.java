/*
 * Builds a FoodSearchAllView and binds its views in a fixed order. The constructor calls init_,
 * which makes this instance's notifier current, registers the view and runs afterInject to inflate
 * the shared layout before restoring the previous notifier. The first onFinishInflate, triggered
 * by build or by XML inflation, notifies the view. onViewChanged then looks up the title, "more"
 * and container views, wires the "more" click and calls initAfterView last, so the type is set
 * only once the fields exist.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodSearchAllView_
    extends FoodSearchAllView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the binding one-time; repeated onFinishInflate calls skip the notification.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodSearchAllView_(Context context) {
        super(context);
        init_();
    }

    public FoodSearchAllView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FoodSearchAllView build(Context context) {
        FoodSearchAllView_ instance = new FoodSearchAllView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FoodSearchAllView build(Context context, AttributeSet attrs) {
        FoodSearchAllView_ instance = new FoodSearchAllView_(context, attrs);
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
        // The notifier is swapped in only around afterInject, so registrations made during
        // inflation go to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view class throws ClassCastException at the assignment, and a
        // missing id gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMoreView = hasViews.internalFindViewById(R.id.mMoreView);
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
        mTextMore = ((TextView) hasViews.internalFindViewById(R.id.mTextMore));
        mLayoutContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.mLayoutContainer));
        // Without mMoreView in the layout, no click is wired, but the rest of the setup proceeds.
        if (mMoreView != null) {
            mMoreView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mMoreView();
                }

            }
            );
            mMoreView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mMoreView();
                }

            }
            );
        }
        // Needs mTextTitle and the other fields already assigned, which is why it comes after
        // every lookup.
        initAfterView();
    }

}
