/*
 * Concrete subclass that wires DoctorRecordPanelView to its layout: it inflates
 * view_doctor_record_pannel, binds the annotated fields, attaches the three click handlers and
 * then calls afterView. Construction registers this object with its own view-change notifier and
 * injects the wheel utility. build then calls onFinishInflate, which inflates once and fires the
 * notifier so onViewChanged runs. Outside XML inflation, callers use build, because onViewChanged
 * only runs once onFinishInflate is called.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.widget.InnerScrollEditText;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility_;
import com.alnedex.pd.chat.entity.CommonChatMessage;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorRecordPanelView_
    extends DoctorRecordPanelView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DoctorRecordPanelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The superclass constructor stores the message and patient id before init_, so they are in
     * place when afterView later runs.
     */
    public DoctorRecordPanelView_(Context context, CommonChatMessage commonChatMessage, long patientId) {
        super(context, commonChatMessage, patientId);
        init_();
    }

    public static DoctorRecordPanelView build(Context context, CommonChatMessage commonChatMessage, long patientId) {
        DoctorRecordPanelView_ instance = new DoctorRecordPanelView_(context, commonChatMessage, patientId);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_doctor_record_pannel, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registration lands on it, then
        // restores the previous notifier so other views being built are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mWheelViewUtility = WheelViewUtility_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static DoctorRecordPanelView build(Context context, AttributeSet attrs) {
        DoctorRecordPanelView_ instance = new DoctorRecordPanelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextActionTime = ((TextView) hasViews.internalFindViewById(R.id.mTextActionTime));
        mInnerEditText = ((InnerScrollEditText) hasViews.internalFindViewById(R.id.mInnerEditText));
        mChooseDoctorRecordTypeView = ((ChooseDoctorRecordTypeView) hasViews.internalFindViewById(R.id.mChooseDoctorRecordTypeView));
        View view_mRelativeTime = hasViews.internalFindViewById(R.id.mRelativeTime);
        View view_mTextCancel = hasViews.internalFindViewById(R.id.mTextCancel);
        View view_mTextSave = hasViews.internalFindViewById(R.id.mTextSave);
        // A click handler is attached only when the layout contains that id.
        if (view_mRelativeTime!= null) {
            view_mRelativeTime.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    DoctorRecordPanelView_.this.mRelativeTime();
                }

            }
            );
        }
        if (view_mTextCancel!= null) {
            view_mTextCancel.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    DoctorRecordPanelView_.this.mTextCancel();
                }

            }
            );
        }
        if (view_mTextSave!= null) {
            view_mTextSave.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    DoctorRecordPanelView_.this.mTextSave();
                }

            }
            );
        }
        // afterView runs last, after every field above has been bound.
        afterView();
    }

}
