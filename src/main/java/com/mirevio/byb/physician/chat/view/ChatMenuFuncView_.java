/*
 * A subclass that does the view binding the annotations on ChatMenuFuncView ask for. It inflates
 * view_chat_menu_func into itself once, looks up the three views, then calls initView.
 * Construction registers the instance with its own OnViewChangedNotifier. When build or the
 * framework calls onFinishInflate, inflation notifies that notifier, which runs onViewChanged. The
 * alreadyInflated_ flag keeps a repeated onFinishInflate from inflating a second time.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.alnedex.common.widget.viewpager.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatMenuFuncView_ extends ChatMenuFuncView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatMenuFuncView_(Context context, long patientId) {
        super(context, patientId);
        init_();
    }

    public ChatMenuFuncView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The constructor alone never inflates, which leaves the view fields null and initView never
     * run; build calls onFinishInflate for that reason.
     */
    public static ChatMenuFuncView build(Context context, long patientId) {
        ChatMenuFuncView_ instance = new ChatMenuFuncView_(context, patientId);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_menu_func, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in only long enough to register the instance, then the
        // previous one is restored, so other registrations are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ChatMenuFuncView build(Context context, AttributeSet attrs) {
        ChatMenuFuncView_ instance = new ChatMenuFuncView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // @ViewById gives no explicit ids, so each lookup uses an id named after its field.
        mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.mViewPager);
        mPageIndicator = (CirclePageIndicator) hasViews.internalFindViewById(R.id.mPageIndicator);
        mLayoutFunctions = (View) hasViews.internalFindViewById(R.id.mLayoutFunctions);
        // initView runs only once all three fields are set, and the fetch callback it starts needs
        // mLayoutFunctions and mViewPager.
        initView();
    }
}
