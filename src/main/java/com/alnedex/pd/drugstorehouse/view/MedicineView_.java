/*
 * Subclass of MedicineView that does its view wiring: construction runs init_, which inflates the
 * layout through inject(), and the first onFinishInflate then fills mTextType, mTextDescribe and
 * view_line from the inflated children. The static build methods construct an instance and call
 * onFinishInflate themselves, so a view created in code is ready for setData when build returns.
 */
package com.alnedex.pd.drugstorehouse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MedicineView_
    extends MedicineView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MedicineView_(Context context) {
        super(context);
        init_();
    }

    public MedicineView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MedicineView build(Context context) {
        MedicineView_ instance = new MedicineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits notification to once even if onFinishInflate runs both from build and
        // from layout inflation.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registration and inject() bind to it,
        // then puts back whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so a wrong expected type fails with ClassCastException where the
     * result is assigned.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static MedicineView build(Context context, AttributeSet attrs) {
        MedicineView_ instance = new MedicineView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mTextType = ((TextView) hasViews.internalFindViewById(R.id.mTextType));
        mTextDescribe = ((TextView) hasViews.internalFindViewById(R.id.mTextDescribe));
        view_line = hasViews.internalFindViewById(R.id.view_line);
    }

}
