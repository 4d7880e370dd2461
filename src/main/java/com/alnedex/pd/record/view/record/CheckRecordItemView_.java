/*
 * Builds a check-record row: the constructor inflates its layout, and the first onFinishInflate
 * binds the view fields it inherits. The constructor creates a private notifier, and init_
 * installs it as the current notifier, registers this view with it, runs inject() to inflate and
 * then restores the previous notifier. The first call to onFinishInflate, from build or from the
 * framework, fires that notifier. This calls onViewChanged, which looks up each field by id and
 * then runs afterViews.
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

public final class CheckRecordItemView_ extends CheckRecordItemView implements HasViews, OnViewChangedListener {
  private boolean alreadyInflated_;
  private final OnViewChangedNotifier onViewChangedNotifier_;

  public CheckRecordItemView_(Context context) {
    super(context);
    alreadyInflated_ = false;
    onViewChangedNotifier_ = new OnViewChangedNotifier();
    init_();
  }

  /**
   * A view created with new gets no onFinishInflate call from the framework, so build makes that
   * call here. Without it every bound field would stay null.
   */
  public static CheckRecordItemView build(Context context) {
    CheckRecordItemView_ instance = new CheckRecordItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The flag limits binding to a single run even if onFinishInflate is called again, while
    // super.onFinishInflate still runs on every call.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The listener registered on the next line goes to whichever notifier is current, so this
    // view's own notifier is installed first and the outer one is restored after inflation.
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
    // An id missing from the inflated layout leaves its field null, and a view of another class at
    // an id throws ClassCastException at this cast.
    mImgIcon = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon);
    mArrowRight = (ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight);
    mTextTime = (TextView) hasViews.internalFindViewById(R.id.mTextTime);
    mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
    mTextRemark = (TextView) hasViews.internalFindViewById(R.id.mTextRemark);
    mImgLeftPic = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgLeftPic);
    afterViews();
    afterViews();
  }
}
