/*
 * Subclass of ConsultationPhysicianView that wires the consultation button and runs the base
 * class's setup hooks in a fixed order. Each constructor ends in init_, which registers this
 * instance with its own OnViewChangedNotifier and runs initView. onFinishInflate then fires that
 * notifier once, whether the framework calls it after XML inflation or build calls it directly.
 * That makes onViewChanged look up the button, attach its click handler and then call afterView.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsultationPhysicianView_
    extends ConsultationPhysicianView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so binding and afterView run at most once, even if build
     * has already called onFinishInflate and the framework calls it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ConsultationPhysicianView_(Context context) {
        super(context);
        init_();
    }

    public ConsultationPhysicianView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ConsultationPhysicianView build(Context context) {
        ConsultationPhysicianView_ instance = new ConsultationPhysicianView_(context);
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
        // replaceNotifier makes this instance's notifier the current one and returns the one it
        // displaced, so the registration below lands in this view's own list.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initView();
        // Puts the displaced notifier back, so the static current notifier is left as it was
        // before this constructor ran.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    public static ConsultationPhysicianView build(Context context, AttributeSet attrs) {
        ConsultationPhysicianView_ instance = new ConsultationPhysicianView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field and the click method share the name mEffectBtnConsultation; if the layout
        // lacks this id the field stays null and no listener is attached.
        mEffectBtnConsultation = hasViews.internalFindViewById(R.id.mEffectBtnConsultation);
        if (mEffectBtnConsultation!= null) {
            mEffectBtnConsultation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConsultationPhysicianView_ .this.mEffectBtnConsultation();
                }
            }
            );
        }
        afterView();
    }

}
