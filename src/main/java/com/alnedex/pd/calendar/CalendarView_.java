/*
 * Concrete CalendarView that binds its annotated fields. Construction registers the instance with
 * a view-change notifier and supplies mUserUtility; when inflation finishes, the notifier calls
 * onViewChanged, which finds each child by id and then runs initData. The build factories call
 * onFinishInflate themselves for views made in code, and notifyDataChanged is routed to the UI
 * thread.
 */
package com.alnedex.pd.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.wheel.WheelView;
import com.alnedex.pd.R;
import com.alnedex.pd.user.utility.UserUtility_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarView_
        extends CalendarView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards binding so onViewChanged and initData run once, even if onFinishInflate is called
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CalendarView_(Context context) {
        super(context);
        init_();
    }

    public CalendarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CalendarView build(Context context, AttributeSet attrs) {
        CalendarView_ instance = new CalendarView_(context, attrs);
        // A view made in code is not inflated from XML, so this call is what binds the fields; the
        // layout's children already exist because the parent constructor inflated them.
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
        // Swaps in this instance's notifier so the registration goes to it, then restores the
        // previous one; this runs after the parent constructor, so attributes are already read.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserUtility = UserUtility_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    public static CalendarView build(Context context) {
        CalendarView_ instance = new CalendarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup uses an id named after its field; mLineVertical is missing here because the
        // parent's init sets it. initData comes last because it uses these fields.
        mWheelViewYear = ((WheelView) hasViews.internalFindViewById(R.id.mWheelViewYear));
        mListViewMonth = ((ListView) hasViews.internalFindViewById(R.id.mListViewMonth));
        mLayoutCalendarContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.mLayoutCalendarContainer));
        mLayoutDateContainer = hasViews.internalFindViewById(R.id.mLayoutDateContainer);
        mLayoutMonth = hasViews.internalFindViewById(R.id.mLayoutMonth);
        mLayoutYMD = hasViews.internalFindViewById(R.id.mLayoutYMD);
        mTextYear = ((TextView) hasViews.internalFindViewById(R.id.mTextYear));
        mTextMonth = ((TextView) hasViews.internalFindViewById(R.id.mTextMonth));
        mTextDay = ((TextView) hasViews.internalFindViewById(R.id.mTextDay));
        mEffectBtnYearOK = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnYearOK));
        initData();
    }

    @Override
    public void notifyDataChanged() {
        // Passes the parent's refresh to UiThreadExecutor with no delay, so the adapter is
        // notified on the UI thread whatever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CalendarView_.super.notifyDataChanged();
            }
        }, 0L);
    }

}
