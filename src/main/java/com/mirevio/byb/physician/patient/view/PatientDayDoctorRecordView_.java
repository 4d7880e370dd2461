/*
 * Completes PatientDayDoctorRecordView so its annotated view fields get bound. The constructor
 * registers this instance as a listener on its own notifier, and build() constructs the view and
 * calls onFinishInflate. The first onFinishInflate call fires that notifier, and the callback
 * onViewChanged looks up the four child views by id and attaches the picture click. Create
 * instances through build(): a view made with the constructor alone keeps null view fields until
 * onFinishInflate runs.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.widget.image.ImageLoaderView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PatientDayDoctorRecordView_ extends PatientDayDoctorRecordView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes binding happen once, since onFinishInflate can be reached both from build() and when
     * Android inflates the view from XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PatientDayDoctorRecordView_(Context context) {
        super(context);
        init_();
    }

    public static PatientDayDoctorRecordView build(Context context) {
        PatientDayDoctorRecordView_ instance = new PatientDayDoctorRecordView_(context);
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
        // Makes this instance's notifier current just long enough to register the listener into
        // it, then restores the previous notifier so other views being constructed keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier callback find child views through HasViews; it only casts the result
        // of findViewById.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextType = (TextView) hasViews.internalFindViewById(R.id.mTextType);
        mTextTime = (TextView) hasViews.internalFindViewById(R.id.mTextTime);
        mTextContent = (TextView) hasViews.internalFindViewById(R.id.mTextContent);
        mImagePic = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImagePic);
        // The click is wired only when the layout contains an mImagePic view; otherwise no
        // listener is set.
        if (mImagePic != null) {
            mImagePic.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    PatientDayDoctorRecordView_.this.mImagePic();
                }
            });
        }
    }

}
