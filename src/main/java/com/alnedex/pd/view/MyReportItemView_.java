/*
 * Concrete subclass of MyReportItemView that carries out its annotations. init_ inflates the item
 * layout with this instance's notifier installed. The first onFinishInflate binds the title, date
 * and grid views, attaches the info click to mLayoutInfo and calls initAfterViews. The build
 * methods create a ready-to-fill card from code.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.flexlayout.FlexboxLayout;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyReportItemView_ extends MyReportItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps binding and click wiring to a single pass across repeated onFinishInflate calls.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyReportItemView_(Context context) {
        super(context);
        init_();
    }

    public MyReportItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Callers such as list adapters get a view that is already bound, so setData can run straight
     * away.
     */
    public static MyReportItemView build(Context context) {
        MyReportItemView_ instance = new MyReportItemView_(context);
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
     * Registers for view-change notifications before afterInject inflates, then restores the outer
     * notifier.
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

    public static MyReportItemView build(Context context, AttributeSet attrs) {
        MyReportItemView_ instance = new MyReportItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        mTextDate = (TextView) hasViews.internalFindViewById(R.id.mTextDate);
        mFlexLayoutData = (FlexboxLayout) hasViews.internalFindViewById(R.id.mFlexLayoutData);
        // The info area is bound only to attach the click; with no such view in the layout, taps
        // never reach mLayoutInfo.
        View view_mLayoutInfo = hasViews.internalFindViewById(R.id.mLayoutInfo);
        if (view_mLayoutInfo != null) {
            view_mLayoutInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutInfo();
                }
            });
        }
        // Called after binding so mPDApplication is set before any tap can need it.
        initAfterViews();
    }
}
