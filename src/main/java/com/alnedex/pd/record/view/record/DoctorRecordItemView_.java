/*
 * Subclass that inflates the doctor-record layout in its constructor and binds the annotated
 * fields, including the picture and content views, on the first onFinishInflate. init_ installs
 * this view's notifier, registers the view, runs inject() to inflate and then restores the prior
 * notifier. Firing the notifier calls onViewChanged, which fills the fields by id and runs
 * afterViews.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorRecordItemView_ extends DoctorRecordItemView implements HasViews, OnViewChangedListener {
  private boolean alreadyInflated_;
  private final OnViewChangedNotifier onViewChangedNotifier_;

  public DoctorRecordItemView_(Context context) {
    super(context);
    alreadyInflated_ = false;
    onViewChangedNotifier_ = new OnViewChangedNotifier();
    init_();
  }

  /**
   * Calling onFinishInflate here is what binds the fields of a view made in code. Skipping it
   * leaves mTextContent and the rest null, and setData would then throw.
   */
  public static DoctorRecordItemView build(Context context) {
    DoctorRecordItemView_ instance = new DoctorRecordItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The flag ensures the fields are bound at most once per instance, while the parent's
    // onFinishInflate runs on every call.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The view's own notifier stays installed only while inject() inflates, so the registration is
    // tied to this instance and any outer notifier is back in place afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inject();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A layout without one of these ids leaves that field null, and a view of a different class at
    // an id fails this cast with ClassCastException.
    mImgIcon = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon);
    mArrowRight = (ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight);
    mTextTime = (TextView) hasViews.internalFindViewById(R.id.mTextTime);
    mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
    mTextRemark = (TextView) hasViews.internalFindViewById(R.id.mTextRemark);
    mTextContent = (TextView) hasViews.internalFindViewById(R.id.mTextContent);
    mImgLeftPic = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgLeftPic);
    afterViews();
    afterViews();
  }
}
