/*
 * Subclass that inflates the meal-record layout in its constructor and binds the value, unit and
 * picture fields, plus the shared ones, on the first onFinishInflate. init_ installs this view's
 * notifier, registers the view, runs inject() to inflate and then restores the previous notifier.
 * The notifier then calls onViewChanged, which fills each field by id and runs afterViews.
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

public final class MealRecordItemView_ extends MealRecordItemView implements HasViews, OnViewChangedListener {
  private boolean alreadyInflated_;
  private final OnViewChangedNotifier onViewChangedNotifier_;

  public MealRecordItemView_(Context context) {
    super(context);
    alreadyInflated_ = false;
    onViewChangedNotifier_ = new OnViewChangedNotifier();
    init_();
  }

  /**
   * A view created in code needs this onFinishInflate call to bind its fields. Without it, mImgPic
   * and the others stay null, and setData would throw on its first use of them.
   */
  public static MealRecordItemView build(Context context) {
    MealRecordItemView_ instance = new MealRecordItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Because of the flag, fields are bound only on the first call, and super.onFinishInflate runs
    // on every call.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The view's own notifier is current only during inject(), so the registration on the next
    // line attaches to this instance and the outer notifier is restored afterwards.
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
    // An id not present in the inflated layout leaves its field null, and a view of a different
    // class at an id throws ClassCastException here.
    mImgIcon = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgIcon);
    mArrowRight = (ImageLoaderView) hasViews.internalFindViewById(R.id.mArrowRight);
    mTextTime = (TextView) hasViews.internalFindViewById(R.id.mTextTime);
    mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
    mTextRemark = (TextView) hasViews.internalFindViewById(R.id.mTextRemark);
    mTextValue = (TextView) hasViews.internalFindViewById(R.id.mTextValue);
    mTextUnit = (TextView) hasViews.internalFindViewById(R.id.mTextUnit);
    mImgPic = (ImageLoaderView) hasViews.internalFindViewById(R.id.mImgPic);
    afterViews();
    afterViews();
  }
}
