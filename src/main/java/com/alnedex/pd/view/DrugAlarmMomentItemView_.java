/*
 * Sets up DrugAlarmMomentItemView through its lifecycle. Each constructor injects the wheel helper
 * and runs afterInject while this instance's notifier is installed, and the first onFinishInflate
 * fires that notifier so afterView attaches the listeners. The build methods construct and then
 * call onFinishInflate at once, so a built row is ready to use. A row inflated from XML gets
 * afterView when the framework finishes inflating it.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.widget.wheel.utility.WheelViewUtility_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrugAlarmMomentItemView_
    extends DrugAlarmMomentItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure afterView runs only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DrugAlarmMomentItemView_(Context context, int drugMethod) {
        super(context, drugMethod);
        init_();
    }

    public DrugAlarmMomentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Builds with a drug method, so isPatient is read from the context and the dose cap follows
     * drugMethod.
     */
    public static DrugAlarmMomentItemView build(Context context, int drugMethod) {
        DrugAlarmMomentItemView_ instance = new DrugAlarmMomentItemView_(context, drugMethod);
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
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in first. The previous notifier is restored afterwards so outer views keep their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Assigned before afterInject, so the wheel helper already exists when listeners use it.
        mWheelViewUtility = WheelViewUtility_.getInstance_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * The mixin builder for {@link DrugAlarmMomentItemView}.
     * 
     */
    public static DrugAlarmMomentItemView build(Context context, AttributeSet attrs) {
        DrugAlarmMomentItemView_ instance = new DrugAlarmMomentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once the children exist, which afterView needs for its listeners.
        afterView();
    }

}
