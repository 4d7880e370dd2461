/*
 * Subclass that inflates view_service_finish into ServiceFinishView and routes the give button's
 * clicks to its onClick. build constructs the view, registering it with its own notifier during
 * init_, then calls onFinishInflate, which inflates the layout once and triggers onViewChanged.
 * onViewChanged attaches the click listener when the button exists and finally calls the empty
 * afterView.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mirevio.byb.physician.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceFinishView_
    extends ServiceFinishView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and rebinding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ServiceFinishView_(Context context, long patientId) {
        super(context, patientId);
        init_();
    }

    public ServiceFinishView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ServiceFinishView build(Context context, long patientId) {
        ServiceFinishView_ instance = new ServiceFinishView_(context, patientId);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_service_finish, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier current so registerOnViewChangedListener
        // attaches to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ServiceFinishView build(Context context, AttributeSet attrs) {
        ServiceFinishView_ instance = new ServiceFinishView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_mEffectBtnGive = hasViews.internalFindViewById(R.id.mEffectBtnGive);
        // No listener is set if the layout lacks the button id.
        if (view_mEffectBtnGive!= null) {
            view_mEffectBtnGive.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ServiceFinishView_.this.onClick(view);
                }

            }
            );
        }
        afterView();
    }

}
