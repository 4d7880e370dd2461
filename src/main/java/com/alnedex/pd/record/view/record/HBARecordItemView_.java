/*
 * Subclass that inflates the HbA1c-record layout in its constructor and binds the value, unit and
 * shared fields on the first onFinishInflate. init_ installs this view's notifier, registers the
 * view, runs inject() and then restores the earlier notifier. When the notifier fires,
 * onViewChanged fills each field by id and then runs afterViews.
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

public final class HBARecordItemView_ extends HBARecordItemView implements HasViews, OnViewChangedListener {
  private boolean alreadyInflated_;
  private final OnViewChangedNotifier onViewChangedNotifier_;

  public HBARecordItemView_(Context context) {
    super(context);
    alreadyInflated_ = false;
    onViewChangedNotifier_ = new OnViewChangedNotifier();
    init_();
  }

  /**
   * The explicit onFinishInflate call is what binds a view created in code. Without it, mTextValue
   * and the other fields stay null and setData would throw.
   */
  public static HBARecordItemView build(Context context) {
    HBARecordItemView_ instance = new HBARecordItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Binding happens only once per instance because of this flag, and the parent's
    // onFinishInflate still runs on each call.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Installing this instance's notifier around inject() links the registration to this view, and
    // restoring the earlier one leaves any enclosing binding unchanged.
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
    // A missing id leaves the field null, and a mismatched view class at an id throws
    // ClassCastException at this cast.
    mImgIcon = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon);
    mArrowRight = (ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight);
    mTextTime = (TextView) hasViews.internalFindViewById(R.id.mTextTime);
    mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
    mTextRemark = (TextView) hasViews.internalFindViewById(R.id.mTextRemark);
    mTextValue = (TextView) hasViews.internalFindViewById(R.id.mTextValue);
    mTextUnit = (TextView) hasViews.internalFindViewById(R.id.mTextUnit);
    afterViews();
    afterViews();
  }
}
