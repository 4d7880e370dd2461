/*
 * Adds to EditDrugPlanActivity the dependency and view wiring that the parent relies on. Before
 * the parent's onCreate runs, onCreate fills the helper fields with shared instances and copies
 * intent extras into fields. Each setContentView call then triggers onViewChanged. That method
 * looks up the form views, attaches click handlers and calls afterView. The nested IntentBuilder_
 * writes extras under the same keys that injectExtras_ reads. It can start the screen from a
 * Context, a platform Fragment or a support Fragment.
 */
package com.alnedex.pd.patient.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.managergoal.ManageGoal_;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.secret.UserSecret_;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.widget.InnerScrollEditText;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.UISwitchButton;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility_;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.goal.utility.ManageGoalUtility_;
import com.alnedex.pd.record.utility.WAlarmUtility_;
import com.alnedex.pd.sync.service.SyncService_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.push.JPushUtility_;
import com.alnedex.pd.view.ChooseRepeatCycleView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditDrugPlanActivity_
    extends EditDrugPlanActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ (writing) and injectExtras_ (reading), so both sides
     * always use the same names.
     */
    public static final String IS_BACK_HOME_EXTRA = "isBackHome";
    public static final String M_MANAGE_GOAL_ENTITY_EXTRA = "mManageGoalEntity";
    public static final String M_PATIENT_EXTRA = "mPatient";
    public static final String M_PATIENT_ID_EXTRA = "mPatientId";
    public static final String M_RMD_EXTRA = "mRmd";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so the registration in init_ attaches to
        // it. The previous notifier is restored after super.onCreate, so other instances created
        // later do not report into this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before super.onCreate, because the parent's onCreate may call
        // setContentView. That in turn calls onViewChanged and afterView, which need the helpers
        // and extras already set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the real view class, or a
        // ClassCastException is thrown at the assignment.
        return ((T) findViewById(id));
    }

    /**
     * Fills every helper field with the instance returned by its getInstance_ for this context,
     * then reads the extras. The extras come last, so afterView sees helpers and extras together.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRequestInterceptor = RequestInterceptor_.getInstance_(this);
        mApiProcess = ApiProcess_.getInstance_(this);
        mUserSecret = UserSecret_.getInstance_(this);
        mWheelViewUtility = WheelViewUtility_.getInstance_(this);
        mNetManager = NetManager_.getInstance_(this);
        mUserUtility = UserUtility_.getInstance_(this);
        mJPushUtility = JPushUtility_.getInstance_(this);
        mManagerGoal = ManageGoal_.getInstance_(this);
        mManageGoalUtility = ManageGoalUtility_.getInstance_(this);
        mSyncService = SyncService_.getInstance_(this);
        mAlarmUtility = WAlarmUtility_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super.setContentView has inflated the layout, so lookups in
        // onViewChanged can find the views. Each further setContentView call binds views again and
        // runs afterView again.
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
     * Entry points for starting this screen. Chain the extra setters, then call start or
     * startForResult.
     */
    public static EditDrugPlanActivity_ .IntentBuilder_ intent(Context context) {
        return new EditDrugPlanActivity_ .IntentBuilder_(context);
    }

    public static EditDrugPlanActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new EditDrugPlanActivity_ .IntentBuilder_(fragment);
    }

    public static EditDrugPlanActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditDrugPlanActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Binds fields by view id. An id missing from the current layout leaves its field null. For
     * that reason each click handler below is attached only when its view exists.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mOverScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.mOverScrollView));
        mRadioGroupMethod = ((RadioGroup) hasViews.internalFindViewById(R.id.mRadioGroupMethod));
        mItemMedicineName = ((ItemLayout) hasViews.internalFindViewById(R.id.mItemMedicineName));
        mTextTotalBaseUnit = ((TextView) hasViews.internalFindViewById(R.id.mTextTotalBaseUnit));
        mLayoutContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.mLayoutContainer));
        mChooseRepeatCycleView = ((ChooseRepeatCycleView) hasViews.internalFindViewById(R.id.mChooseRepeatCycleView));
        mTextLabel = ((TextView) hasViews.internalFindViewById(R.id.mTextLabel));
        mEffectRelBasicAmount = hasViews.internalFindViewById(R.id.mEffectRelBasicAmount);
        mEffectBtnDelete = hasViews.internalFindViewById(R.id.mEffectBtnDelete);
        mBloodSugarTipLayout = hasViews.internalFindViewById(R.id.mBloodSugarTipLayout);
        mLinearRepeatView = hasViews.internalFindViewById(R.id.mLinearRepeatView);
        mSwitchIsRemind = ((UISwitchButton) hasViews.internalFindViewById(R.id.mSwitchIsRemind));
        mTextNoteLabel = ((TextView) hasViews.internalFindViewById(R.id.mTextNoteLabel));
        mInnerEditText = ((InnerScrollEditText) hasViews.internalFindViewById(R.id.mInnerEditText));
        mRadioKfy = hasViews.internalFindViewById(R.id.mRadioKfy);
        mRadioYdsz = hasViews.internalFindViewById(R.id.mRadioYdsz);
        mRadioYdsb = hasViews.internalFindViewById(R.id.mRadioYdsb);
        if (mEffectRelBasicAmount!= null) {
            mEffectRelBasicAmount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards the click to the parent's same-named handler method, so the handler
                    // logic lives in the parent.
                    EditDrugPlanActivity_.this.mEffectRelBasicAmount();
                }

            }
            );
        }
        if (mEffectBtnDelete!= null) {
            mEffectBtnDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditDrugPlanActivity_.this.mEffectBtnDelete();
                }

            }
            );
        }
        if (mItemMedicineName!= null) {
            mItemMedicineName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditDrugPlanActivity_.this.mItemMedicineName();
                }

            }
            );
        }
        // Called last, so afterView can rely on every view field and click handler already being
        // set.
        afterView();
    }

    /**
     * Overwrites a field only when its key is present. Fields whose key is absent keep their
     * current values, including those left by an earlier intent. A Bundle with no extras changes
     * nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_BACK_HOME_EXTRA)) {
                isBackHome = ((boolean) extras_.getBoolean(IS_BACK_HOME_EXTRA));
            }
            if (extras_.containsKey(M_PATIENT_EXTRA)) {
                mPatient = ((Patient) extras_.getSerializable(M_PATIENT_EXTRA));
            }
            if (extras_.containsKey(M_MANAGE_GOAL_ENTITY_EXTRA)) {
                mManageGoalEntity = ((ManageGoalEntity) extras_.getSerializable(M_MANAGE_GOAL_ENTITY_EXTRA));
            }
            if (extras_.containsKey(M_PATIENT_ID_EXTRA)) {
                mPatientId = ((String) extras_.getString(M_PATIENT_ID_EXTRA));
            }
            if (extras_.containsKey(M_RMD_EXTRA)) {
                mRmd = ((Rmd) extras_.getSerializable(M_RMD_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new intent. Views are not rebound, so the
        // screen keeps what afterView showed earlier.
        injectExtras_();
    }

    /**
     * Collects extras into an intent aimed at EditDrugPlanActivity_. It remembers which fragment,
     * if any, should start it, so results return to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditDrugPlanActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditDrugPlanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context. The fragment itself is
            // kept for startForResult.
            super(fragment.getActivity(), EditDrugPlanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditDrugPlanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key constant and returns the builder, so
         * calls can be chained.
         */
        public EditDrugPlanActivity_.IntentBuilder_ isBackHome(boolean isBackHome) {
            return super.extra(IS_BACK_HOME_EXTRA, isBackHome);
        }

        public EditDrugPlanActivity_.IntentBuilder_ mPatient(Patient mPatient) {
            return super.extra(M_PATIENT_EXTRA, mPatient);
        }

        public EditDrugPlanActivity_.IntentBuilder_ mManageGoalEntity(ManageGoalEntity mManageGoalEntity) {
            return super.extra(M_MANAGE_GOAL_ENTITY_EXTRA, mManageGoalEntity);
        }

        public EditDrugPlanActivity_.IntentBuilder_ mPatientId(String mPatientId) {
            return super.extra(M_PATIENT_ID_EXTRA, mPatientId);
        }

        public EditDrugPlanActivity_.IntentBuilder_ mRmd(Rmd mRmd) {
            return super.extra(M_RMD_EXTRA, mRmd);
        }

    }

}
