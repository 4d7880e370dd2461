/*
 * Subclass that binds PatientArchivesTabItem's annotated views after construction. onFinishInflate
 * inflates nothing here, because the superclass constructor has already inflated
 * tab_item_patient_archives. It only fires the notifier, so onViewChanged binds the marker, icon
 * and title views and then calls afterView to apply the initial selection. build is the entry
 * point that runs this sequence.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PatientArchivesTabItem_
    extends PatientArchivesTabItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the binding and afterView run only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PatientArchivesTabItem_(Context context, String title, int[] imageResources, boolean isSelect) {
        super(context, title, imageResources, isSelect);
        init_();
    }

    public static PatientArchivesTabItem build(Context context, String title, int[] imageResources, boolean isSelect) {
        PatientArchivesTabItem_ instance = new PatientArchivesTabItem_(context, title, imageResources, isSelect);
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
        // Registration must target this instance's notifier, and the previous one is restored
        // right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImageChoose = ((ImageView) hasViews.internalFindViewById(R.id.mImageChoose));
        mImageTabIcon = ((ImageView) hasViews.internalFindViewById(R.id.mImageTabIcon));
        mTextTabName = ((TextView) hasViews.internalFindViewById(R.id.mTextTabName));
        // afterView needs all three views bound, since select and unSelect touch each of them.
        afterView();
    }

}
