/*
 * Subclass that inflates the drug-record layout in its constructor and binds the value and unit
 * fields, along with the shared ones, on the first onFinishInflate. init_ puts this view's
 * notifier in place, registers the view, runs inject() and then restores the previous notifier.
 * When the notifier fires, onViewChanged fills the fields by id and then runs afterViews, which
 * fetches the Medicine DAO.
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

public final class DrugRecordItemView_ extends DrugRecordItemView implements HasViews, OnViewChangedListener {
  private boolean alreadyInflated_;
  private final OnViewChangedNotifier onViewChangedNotifier_;

  public DrugRecordItemView_(Context context) {
    super(context);
    alreadyInflated_ = false;
    onViewChangedNotifier_ = new OnViewChangedNotifier();
    init_();
  }

  /**
   * Because a view built in code gets no onFinishInflate call from the framework, build calls it
   * itself. Without that call, the fields stay null and the DAO is never fetched.
   */
  public static DrugRecordItemView build(Context context) {
    DrugRecordItemView_ instance = new DrugRecordItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The guard keeps binding and the DAO fetch to a single run per instance, while
    // super.onFinishInflate is called every time.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registration goes to the notifier that is current, so this instance's notifier is installed
    // just for the inflation and the outer one is put back afterwards.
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
    // Each lookup returns null for an id absent from the layout, and the cast throws
    // ClassCastException when the view at an id has another class.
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
