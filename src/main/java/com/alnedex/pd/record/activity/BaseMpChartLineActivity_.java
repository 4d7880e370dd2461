/*
 * Subclass that does the wiring for BaseMpChartLineActivity. On create it fills the manager and
 * utility fields from their getInstance_ singletons and copies any intent extras into fields.
 * After setContentView it looks up the chart views, attaches their click handlers and calls
 * initData. The loading view and the chart refresh are passed to the UI thread executor, while
 * getData runs on a background executor. The nested IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads, and setIntent reads the extras again.
 */
package com.alnedex.pd.record.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mpandroidchart.charts.charts.LineChart;
import com.mpandroidchart.charts.data.Entry;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.managergoal.ManageGoal_;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.secret.UserSecret_;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility_;
import com.alnedex.pd.R;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.goal.utility.ManageGoalUtility_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.push.JPushUtility_;
import com.alnedex.pd.view.MoveChartDateView;
import com.alnedex.pd.view.SelectChartDateView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseMpChartLineActivity_ extends BaseMpChartLineActivity
    implements HasViews, OnViewChangedListener {

  /**
   * These keys are shared by the IntentBuilder_ setters and injectExtras_. Renaming a key on one
   * side only would leave that field at its default when the screen opens.
   */
  public static final String M_PATIENT_EXTRA = "mPatient";
  public static final String M_MANAGE_GOAL_ENTITY_EXTRA = "mManageGoalEntity";
  public static final String M_PATIENT_ID_EXTRA = "mPatientId";
  public static final String M_DAY_COUNT_EXTRA = "mDayCount";
  public static final String M_END_TIME_EXTRA = "mEndTime";
  public static final String M_START_TIME_EXTRA = "mStartTime";
  public static final String M_LAST_VALUE_DATE_EXTRA = "mLastValueDate";
  public static final String M_COLORS_EXTRA = "mColors";
  public static final String M_MAX_VALUE_EXTRA = "mMaxValue";
  public static final String M_MIN_VALUE_EXTRA = "mMinValue";
  public static final String M_QUALIFIED_VALUE_EXTRA = "mQualifiedValue";
  public static final String M_MAX_RCD_VALUE_EXTRA = "mMaxRcdValue";
  public static final String M_ENTRY_EXTRA = "mEntry";
  public static final String M_SG_ENTRY_LIST_EXTRA = "mSGEntryList";
  public static final String LOW_EXTRA = "low";
  public static final String NORMAL_EXTRA = "normal";
  public static final String HIGH_EXTRA = "high";
  public static final String IS_BACK_HOME_EXTRA = "isBackHome";

  /**
   * Owned by this instance. init_ registers onto it because onCreate installs it as the current
   * notifier before calling init_.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes registerOnViewChangedListener in init_ attach to this activity's notifier.
    // Restoring the previous notifier afterwards leaves the global current notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ must run before super.onCreate. If the base onCreate calls setContentView, the
    // listener has to be registered already, or no views would be bound and no handlers attached.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked. An id whose view has another type fails with ClassCastException where
    // onViewChanged casts the result.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Each helper comes from its own getInstance_ call with this activity as the context.
    mRequestInterceptor = RequestInterceptor_.getInstance_(this);
    mApiProcess = ApiProcess_.getInstance_(this);
    mUserSecret = UserSecret_.getInstance_(this);
    mWheelViewUtility = WheelViewUtility_.getInstance_(this);
    mNetManager = NetManager_.getInstance_(this);
    mUserUtility = UserUtility_.getInstance_(this);
    mJPushUtility = JPushUtility_.getInstance_(this);
    mManagerGoal = ManageGoal_.getInstance_(this);
    mManageGoalUtility = ManageGoalUtility_.getInstance_(this);
    // Extras are read last, still before super.onCreate. A field whose key is absent keeps the
    // default set in the base class.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notify comes after super so the layout exists when onViewChanged looks up views. Every
    // setContentView call binds the views again and reruns initData.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * The three factories only record which starter startForResult will use: a plain context, a
   * framework fragment, or a support fragment.
   */
  public static BaseMpChartLineActivity_.IntentBuilder_ intent(Context context) {
    return new BaseMpChartLineActivity_.IntentBuilder_(context);
  }

  public static BaseMpChartLineActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new BaseMpChartLineActivity_.IntentBuilder_(fragment);
  }

  public static BaseMpChartLineActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new BaseMpChartLineActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any id missing from the layout yields null. The listener blocks below skip null views, so a
    // layout without some of them still binds the rest.
    mLineChart = ((LineChart) hasViews.internalFindViewById(R.id.mLineChart));
    mTextDate = ((TextView) hasViews.internalFindViewById(R.id.mTextDate));
    mTextZJ = ((TextView) hasViews.internalFindViewById(R.id.mTextZJ));
    mTextSG = ((TextView) hasViews.internalFindViewById(R.id.mTextSG));
    mSelectChartDateView = ((SelectChartDateView) hasViews.internalFindViewById(R.id.mSelectChartDateView));
    mEffectBtnAll = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnAll));
    mEffectBtnZJ = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnZJ));
    mEffectBtnSG = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnSG));
    mLayoutMore = ((FlexLayout) hasViews.internalFindViewById(R.id.mLayoutMore));
    mImgSetting = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgSetting));
    mMoveChartDateView = ((MoveChartDateView) hasViews.internalFindViewById(R.id.mMoveChartDateView));
    mGuideLayout = hasViews.internalFindViewById(R.id.mGuideLayout);
    // These three views are needed only for their click handlers, so they stay local instead of
    // being stored on the activity.
    View view_mImgClose = hasViews.internalFindViewById(R.id.mImgClose);
    View view_mTextBackNew = hasViews.internalFindViewById(R.id.mTextBackNew);
    View view_mEffectBtnIKnow = hasViews.internalFindViewById(R.id.mEffectBtnIKnow);
    if (view_mImgClose != null) {
      view_mImgClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaseMpChartLineActivity_.this.mImgClose();
        }
      });
    }
    if (view_mTextBackNew != null) {
      view_mTextBackNew.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaseMpChartLineActivity_.this.mTextBackNew();
        }
      });
    }
    if (mImgSetting != null) {
      mImgSetting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaseMpChartLineActivity_.this.mImgSetting();
        }
      });
    }
    if (mEffectBtnAll != null) {
      mEffectBtnAll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaseMpChartLineActivity_.this.mEffectBtnAll();
        }
      });
    }
    if (mEffectBtnZJ != null) {
      mEffectBtnZJ.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaseMpChartLineActivity_.this.mEffectBtnZJ();
        }
      });
    }
    if (mEffectBtnSG != null) {
      mEffectBtnSG.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaseMpChartLineActivity_.this.mEffectBtnSG();
        }
      });
    }
    if (mLayoutMore != null) {
      mLayoutMore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaseMpChartLineActivity_.this.mLayoutMore();
        }
      });
    }
    if (view_mEffectBtnIKnow != null) {
      view_mEffectBtnIKnow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaseMpChartLineActivity_.this.mEffectBtnIKnow();
        }
      });
    }
    if (mGuideLayout != null) {
      mGuideLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaseMpChartLineActivity_.this.mGuideLayout();
        }
      });
    }
    // initData runs last, after every view field and click handler above has been set.
    initData();
  }

  private void injectExtras_() {
    // getExtras returns null when the intent carries no extras. In that case every field keeps its
    // current value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // Each read is guarded by containsKey, so a missing key never overwrites a field with the
      // type's default value (false, 0 or null).
      if (extras_.containsKey(IS_BACK_HOME_EXTRA)) {
        isBackHome = (extras_.getBoolean(IS_BACK_HOME_EXTRA));
      }
      if (extras_.containsKey(M_PATIENT_EXTRA)) {
        mPatient = ((Patient) extras_.getSerializable(M_PATIENT_EXTRA));
      }
      if (extras_.containsKey(M_MANAGE_GOAL_ENTITY_EXTRA)) {
        mManageGoalEntity = ((ManageGoalEntity) extras_.getSerializable(M_MANAGE_GOAL_ENTITY_EXTRA));
      }
      if (extras_.containsKey(M_PATIENT_ID_EXTRA)) {
        mPatientId = (extras_.getString(M_PATIENT_ID_EXTRA));
      }
      if (extras_.containsKey(M_DAY_COUNT_EXTRA)) {
        mDayCount = (extras_.getInt(M_DAY_COUNT_EXTRA));
      }
      if (extras_.containsKey(M_END_TIME_EXTRA)) {
        mEndTime = (extras_.getLong(M_END_TIME_EXTRA));
      }
      if (extras_.containsKey(M_START_TIME_EXTRA)) {
        mStartTime = (extras_.getLong(M_START_TIME_EXTRA));
      }
      if (extras_.containsKey(M_LAST_VALUE_DATE_EXTRA)) {
        mLastValueDate = (extras_.getLong(M_LAST_VALUE_DATE_EXTRA));
      }
      if (extras_.containsKey(M_COLORS_EXTRA)) {
        mColors = (extras_.getIntegerArrayList(M_COLORS_EXTRA));
      }
      if (extras_.containsKey(M_MAX_VALUE_EXTRA)) {
        mMaxValue = (extras_.getFloat(M_MAX_VALUE_EXTRA));
      }
      if (extras_.containsKey(M_MIN_VALUE_EXTRA)) {
        mMinValue = (extras_.getFloat(M_MIN_VALUE_EXTRA));
      }
      if (extras_.containsKey(M_QUALIFIED_VALUE_EXTRA)) {
        mQualifiedValue = (extras_.getFloat(M_QUALIFIED_VALUE_EXTRA));
      }
      if (extras_.containsKey(M_MAX_RCD_VALUE_EXTRA)) {
        mMaxRcdValue = (extras_.getFloat(M_MAX_RCD_VALUE_EXTRA));
      }
      if (extras_.containsKey(M_ENTRY_EXTRA)) {
        // mEntry is read as a Parcelable list. The nested mSGEntryList below is read as a
        // Serializable with an unchecked cast, so an element of another shape fails only when it
        // is used.
        mEntry = (extras_.getParcelableArrayList(M_ENTRY_EXTRA));
      }
      if (extras_.containsKey(M_SG_ENTRY_LIST_EXTRA)) {
        mSGEntryList = ((ArrayList<ArrayList<Entry>> ) extras_.getSerializable(M_SG_ENTRY_LIST_EXTRA));
      }
      if (extras_.containsKey(LOW_EXTRA)) {
        low = (extras_.getFloat(LOW_EXTRA));
      }
      if (extras_.containsKey(NORMAL_EXTRA)) {
        normal = (extras_.getFloat(NORMAL_EXTRA));
      }
      if (extras_.containsKey(HIGH_EXTRA)) {
        high = (extras_.getFloat(HIGH_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Extras are injected again so the fields follow the new intent. A key missing from the new
    // intent keeps the value read from the old one.
    injectExtras_();
  }

  @Override
  public void hideLoadingView() {
    // The base method goes through the UI thread executor with no delay, so this can be called
    // from a background thread and the view is still touched on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        BaseMpChartLineActivity_.super.hideLoadingView();
      }
    }, 0L);
  }

  @Override
  public void showLoadingView() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        BaseMpChartLineActivity_.super.showLoadingView();
      }
    }, 0L);
  }

  @Override
  public void notifyChart() {
    // The chart refresh goes through the UI thread executor in the same way, since chart views
    // must be updated on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        BaseMpChartLineActivity_.super.notifyChart();
      }
    }, 0L);
  }

  @Override
  public void getData() {
    // The base getData runs on the background executor, and this call returns at once. Any
    // Throwable is passed to the default uncaught exception handler, so a failure is reported as a
    // crash instead of disappearing inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          BaseMpChartLineActivity_.super.getData();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Each setter stores an extra under the same key that injectExtras_ reads and returns the
   * builder for chaining. For example, intent(ctx).mDayCount(7).start() opens the screen with
   * mDayCount already set to 7.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<BaseMpChartLineActivity_.IntentBuilder_> {

    /**
     * At most one of these two fields is set, depending on which constructor was used.
     * startForResult checks them in order to pick who starts the activity.
     */
    private android.support.v4.app.Fragment fragmentSupport_;
    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, BaseMpChartLineActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), BaseMpChartLineActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), BaseMpChartLineActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of choice: support fragment, then framework fragment, then Activity, then any other
      // context. With a plain context, startActivity is used, so requestCode is dropped and no
      // result comes back.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          // The options Bundle is passed to the fragment only on API 16 and up, because that
          // overload of startActivityForResult starts there.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            // ActivityCompat chooses the call that fits the running API level when passing the
            // options.
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            // Options are passed only on API 16 and up; below that the options are dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
      // The returned starter is bound to the builder's context, not to the fragment that started
      // the activity.
      return new PostActivityStarter(context);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ isBackHome(boolean isBackHome) {
      return super.extra(IS_BACK_HOME_EXTRA, isBackHome);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mPatient(Patient mPatient) {
      return super.extra(M_PATIENT_EXTRA, mPatient);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mManageGoalEntity(ManageGoalEntity mManageGoalEntity) {
      return super.extra(M_MANAGE_GOAL_ENTITY_EXTRA, mManageGoalEntity);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mPatientId(String mPatientId) {
      return super.extra(M_PATIENT_ID_EXTRA, mPatientId);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mDayCount(int mDayCount) {
      return super.extra(M_DAY_COUNT_EXTRA, mDayCount);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mEndTime(long mEndTime) {
      return super.extra(M_END_TIME_EXTRA, mEndTime);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mStartTime(long mStartTime) {
      return super.extra(M_START_TIME_EXTRA, mStartTime);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mLastValueDate(long mLastValueDate) {
      return super.extra(M_LAST_VALUE_DATE_EXTRA, mLastValueDate);
    }

    /**
     * The colors travel as an integer list and are read back with getIntegerArrayList.
     */
    public BaseMpChartLineActivity_.IntentBuilder_ mColors(ArrayList<Integer> mColors) {
      return super.extra(M_COLORS_EXTRA, mColors);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mMaxValue(float mMaxValue) {
      return super.extra(M_MAX_VALUE_EXTRA, mMaxValue);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mMinValue(float mMinValue) {
      return super.extra(M_MIN_VALUE_EXTRA, mMinValue);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mQualifiedValue(float mQualifiedValue) {
      return super.extra(M_QUALIFIED_VALUE_EXTRA, mQualifiedValue);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mMaxRcdValue(float mMaxRcdValue) {
      return super.extra(M_MAX_RCD_VALUE_EXTRA, mMaxRcdValue);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ mEntry(ArrayList<Entry> mEntry) {
      return super.extra(M_ENTRY_EXTRA, mEntry);
    }

    /**
     * This nested list is read back with getSerializable and an unchecked cast, so its inner
     * element type is not checked on arrival.
     */
    public BaseMpChartLineActivity_.IntentBuilder_ mSGEntryList(ArrayList<ArrayList<Entry>> mSGEntryList) {
      return super.extra(M_SG_ENTRY_LIST_EXTRA, mSGEntryList);
    }

    /**
     * low, normal and high each travel as a float under their own key. A threshold never set here
     * keeps the base class default on the receiving side.
     */
    public BaseMpChartLineActivity_.IntentBuilder_ low(float low) {
      return super.extra(LOW_EXTRA, low);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ normal(float normal) {
      return super.extra(NORMAL_EXTRA, normal);
    }

    public BaseMpChartLineActivity_.IntentBuilder_ high(float high) {
      return super.extra(HIGH_EXTRA, high);
    }

  }

}
