/*
 * Subclass that performs the injection MonthView declares with AndroidAnnotations. Each
 * constructor calls init_, which registers the view with its own notifier and injects
 * mUserUtility. The first onFinishInflate then fires onViewChanged, which looks up the title and
 * day container and runs initData to add the week rows. The build factories create instances in
 * code and call onFinishInflate themselves, and freshCache is dispatched to BackgroundExecutor.
 */
package com.alnedex.pd.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.user.utility.UserUtility_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonthView_
    extends MonthView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against adding the week rows twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    public MonthView_(Context context) {
        super(context);
        init_();
    }

    public MonthView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Constructing in code does not inflate from XML, so onFinishInflate is called here to bind
     * the views.
     */
    public static MonthView build(Context context) {
        MonthView_ instance = new MonthView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Notifies the view listeners only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserUtility = UserUtility_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static MonthView build(Context context, AttributeSet attrs) {
        MonthView_ instance = new MonthView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextYMTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextYMTitle));
        mLayoutDays = ((LinearLayout) hasViews.internalFindViewById(R.id.mLayoutDays));
        // Runs after both lookups, because initData adds rows to mLayoutDays.
        initData();
    }

    @Override
    void freshCache(final List<Rcd> rcds) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MonthView_.super.freshCache(rcds);
                } catch (Throwable e) {
                    // Any Throwable from the body is passed to the default uncaught-exception
                    // handler on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
