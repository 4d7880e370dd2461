/*
 * Edits a patient's management plan: chosen exercise, exercise frequency and duration, management
 * style, a list of system drug plans and a list of patient drug plans. Patient data in mPatient
 * fills the exercise rows and system plans on every resume and after each
 * EventTypeUpdatePatientInfo event, while patient plan views are built once when the views are
 * bound. Plan views report deletions and edit targets back through the
 * OnManagementPlanOperationListener callbacks. Deleting a system plan resends the remaining ID
 * list at once, whereas patient plans are gathered from their container and uploaded in one
 * request when the user leaves by back or the nav-left button.
 */
package com.alnedex.pd.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility.DebugLog;
import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.Drug;
import com.alnedex.pd.db.entity.DrugPlanDao;
import com.alnedex.pd.db.entity.Sport;
import com.alnedex.pd.drug.activity.DrugTypeActivity_;
import com.alnedex.pd.drug.event.EventTypeDrug;
import com.alnedex.pd.i.OnManagementPlanOperationListener;
import com.alnedex.pd.patient.entity.DrugPlan;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.patient.view.DrugManagementPlanView;
import com.alnedex.pd.patient.view.SystemDrugPlanView;
import com.alnedex.pd.record.activity.SportLibraryActivity_;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class BaseManagementPlanActivity extends UpdateUserInfoBaseActivity implements ThreeWheelView.OnWheelValueSelectedListener, OnManagementPlanOperationListener {
    /**
     * The patient plan view being edited; when non-null, the next drug chosen in the EventTypeDrug
     * handler replaces this view's plan instead of adding a new view. Set by
     * setCurrentOperatePlanView, cleared when add is tapped and after each drug event.
     */
    private DrugManagementPlanView mCurrentOperatePlanView;

    @ViewById
    public ItemLayout mItemActivity;
    @ViewById
    public ItemLayout mItemExerciseFrequency;
    @ViewById
    public ItemLayout mItemLayoutManagementStyle;
    @ViewById
    public ItemLayout mItemTheMovementTime;
    @ViewById
    public View mLayoutDrugContainer;
    @ViewById
    public ViewGroup mLayoutDrugProgram;
    @ViewById
    public ViewGroup mLayoutSystemDrugPlan;
    @ViewById
    public View mLayoutSystemDrugPlanContainer;

    /**
     * Field name sent by onValueSelected; onClick sets it to "exerciseFrequency" or
     * "exerciseDuration" as the matching wheel opens, so each wheel selection is stored under the
     * field of the row that opened it.
     */
    private String mChangeKey;

    private Sport currentSport;
    /**
     * IDs of the system drug plans on screen; onDelete removes entries and getIdStr serializes
     * what remains. Reassigned from mPatient on each initSomeData call.
     */
    private List<Long> mSystemDrugPlanIDList;
    /**
     * Rebuilt on each uploadDrugPlan call with the plan of every view in the patient plan
     * container, changed or not.
     */
    private List<DrugPlan> mDrugPlans = new ArrayList<>();
    /**
     * Set once a patient plan is deleted, so onDestroy broadcasts the edited patient to other
     * screens.
     */
    private boolean isOperateDelete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_management_plan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume picks up changes made in screens started from here, such as the
        // management style chooser.
        initSomeData();
        checkDrugPlanStatus();
    }


    @AfterViews
    public void initViews() {
        initActionBar();
        mActionBar.setNavTitle("管理方案");
        ((TextView) findViewById(R.id.mTextAdd)).setText("添加用药");
        findViewById(R.id.mEffectLayoutAdd).setOnClickListener(this);
        // Patient plan views are built only here, not on resume, so views added or edited on this
        // screen survive returns from child activities.
        initDrugManagement(mPatient.drugPlans);
        findViewById(R.id.textSystemDrugPlan).setOnClickListener(this);
    }

    public void initSomeData() {
        mSystemDrugPlanIDList = mPatient.getSystemDrugPlanList();
        if (mSystemDrugPlanIDList != null && mSystemDrugPlanIDList.size() > 0) {
            mLayoutSystemDrugPlanContainer.setVisibility(View.VISIBLE);
            DrugPlanDao mDrugPlanDao = mApplication.getDaoSession().getDrugPlanDao();
            // Loads the plan rows from the local database by ID; an ID with no stored row yields
            // no view.
            List<DrugPlan> systemDrugList = mDrugPlanDao.queryBuilder().where(DrugPlanDao.Properties.Id.in(mPatient.getSystemDrugPlanList())).list();
            DebugLog.e("mark", "system drug list:" + systemDrugList.size());
            initSystemDrugPlan(systemDrugList);
        } else {
            mLayoutSystemDrugPlanContainer.setVisibility(View.GONE);
        }


        if (TextUtils.isEmpty(mPatient.getExerciseName())) {
            mItemActivity.getTextRight2().setText("请选择");
        } else {
            mItemActivity.getTextRight2().setText(mPatient.getExerciseName());
        }
        // When the check fails the frequency text is cleared; for example a frequency of 3 shows
        // as 3 followed by EXERCISE_UNITS.
        if (isThanZero(mPatient.exerciseFrequency, mItemExerciseFrequency.getTextRight2())) {// 运动频率
            mItemExerciseFrequency.getTextRight2().setText(mPatient.exerciseFrequency + PDConstants.Units.EXERCISE_UNITS);
        } else {
            mItemExerciseFrequency.getTextRight2().setText(null);
        }
        if (isThanZero(mPatient.exerciseDuration, mItemTheMovementTime.getTextRight2())) {//运动时长
            mItemTheMovementTime.getTextRight2().setText(mPatient.exerciseDuration + PDConstants.Units.TIME_UNITS);
        }
        // Shows the label that the "ID_MANAGEMENT_STYLE" dictionary maps to the patient's
        // treatPlanId.
        mItemLayoutManagementStyle.getTextRight2().setText((CharSequence) PDConstants.getDict("ID_MANAGEMENT_STYLE").get(mPatient.getTreatPlanId()));
    }

    public void checkDrugPlanStatus() {
        if (mPatient.isShowDrugPlan()) {
            mLayoutDrugContainer.setVisibility(View.VISIBLE);
        } else {
            mLayoutDrugContainer.setVisibility(View.GONE);
        }
    }


    public void initSystemDrugPlan(List<DrugPlan> list) {
        // Clearing first keeps the repeated calls from onResume and update events from stacking
        // duplicate rows.
        mLayoutSystemDrugPlan.removeAllViews();
        SystemDrugPlanView view;
        for (DrugPlan bean : list) {
            view = new SystemDrugPlanView(activity);
            view.setDrugPlan(bean);
            view.setOnManagementPlanOperationListener(this);
            mLayoutSystemDrugPlan.addView(view);
        }
    }

    public void initDrugManagement(List<DrugPlan> drugPlans) {
        for (DrugPlan drugPlan : drugPlans) {
            addDrugPlanView(drugPlan);
        }
    }

    public void addDrugPlanView(DrugPlan drugPlan) {
        DrugManagementPlanView view = new DrugManagementPlanView(activity);
        // Each view gets the patient's current treatPlanId together with its plan, and reports
        // deletes and edit targets back to this activity.
        view.setDrugPlan(drugPlan, mPatient.getTreatPlanId());
        view.setOnManagementPlanOperationListener(this);
        mLayoutDrugProgram.addView(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mItemActivity) {
            // Request code 0 routes the chosen sport back to onResult.
            SportLibraryActivity_.intent(activity).startForResult(0);
        } else if (id == R.id.mItemExerciseFrequency) {
            mWheelViewUtility.showWheelView(activity, "运动频率", mItemExerciseFrequency.getTextRight2(), PDConstants.Units.EXERCISE_UNITS, this, mWheelViewUtility.mItemExerciseFrequence);
            mChangeKey = "exerciseFrequency";
        } else if (id == R.id.mItemTheMovementTime) {
            mWheelViewUtility.showWheelView(activity, "运动时长", mItemTheMovementTime.getTextRight2(), PDConstants.Units.TIME_UNITS, this, mWheelViewUtility.mItemExerciseMovementTime);
            mChangeKey = "exerciseDuration";
        } else if (id == R.id.mEffectLayoutAdd) {
            // Clearing the edit target makes the next drug event add a new plan rather than
            // overwrite an existing one.
            mCurrentOperatePlanView = null;
            DrugTypeActivity_.intent(activity).start();
        } else if (id == R.id.mItemLayoutManagementStyle) {
            ActionInfo actionInfo = new ActionInfo(46, "management_style_entry");
            PDApplication.mReport.saveOnClick(activity, actionInfo);
            ChooseActivity_.intent(activity).mSelectorId(mPatient.getTreatPlanId() + "")
                    .changeKey("treatPlanId")
                    .mTitle("选择管理方案")
                    .mDataId("ID_MANAGEMENT_STYLE")
                    .mPatient(mPatient)
                    .start();
        } else if (id == R.id.ll_nav_left) {
            // The nav-left button leaves through the same upload path as onBackPressed.
            uploadDrugPlan();
        } else if (id == R.id.textSystemDrugPlan) {
            if (isPatientClient) {
                SystemMedicationPlanActivity_.intent(activity).start();
            } else {
                SystemMedicationPlanActivity_.intent(activity).mPatient(mPatient).mPatientId(mPatient.getUserId()).start();
            }
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        int tag = event.getTag();
        if (R.id.request_7 == tag) {
            UIUtility.toast(activity, "用药方案更新成功");
            // request_7 tags the batch upload from uploadDrugPlan. The server's itemList replaces
            // the local plans only when it is non-empty, so an empty or missing list keeps the
            // local copy.
            ArrayList<DrugPlan> tempList = JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), DrugPlan.class);
            if (!Utility.isNull(tempList) && tempList.size() > 0) { //设置更新后的值
                mPatient.drugPlans = tempList;
                this.mUserUtility.updateLocalUser(mPatient);
            }
            finish();
            // Posted after finish so other screens refresh with the patient as it stands now.
            EventBus.getDefault().post(new EventTypeUpdatePatientInfo(mPatient));
        }
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        int tag = event.getTag();
        if (R.id.request_7 == tag) {
            // On failure the screen still closes after the toast.
            UIUtility.toast(activity, "保存失败,请稍后重试");
            finish();
        }
    }


    @Override
    public void onValueSelected(TextView textView, Object... unit) {
        // The wheel delivers its first value as a numeric string, e.g. "3" becomes 3 before it is
        // sent under mChangeKey; a non-numeric string would throw NumberFormatException.
        String value = (String) unit[0];
        int intValue = Integer.parseInt(value);
        if (isPatientClient) {
            updateUserInfo(mChangeKey, intValue, false);
        } else {
            updatePatientInfo(mChangeKey, intValue, false);
        }
        // The text view that triggered the selection picks the unit suffix, so "30" on the
        // duration row shows as "30" followed by TIME_UNITS.
        if (textView == mItemExerciseFrequency.getTextRight2()) {
            textView.setText(value + PDConstants.Units.EXERCISE_UNITS);
        } else if (textView == mItemTheMovementTime.getTextRight2()) {
            textView.setText(value + PDConstants.Units.TIME_UNITS);
        }
    }

    @Override
    public void onDelete(View view, int type) {
        switch (type) {
            case DRUG_PLAN_TYPE_SYSTEM:
                if (!Utility.isNull(view)) {
                    DrugPlan plan = (DrugPlan) UIUtility.getObjFromView(view);
                    // Boxing to Long makes remove match the ID by value rather than treat it as a
                    // list index.
                    mSystemDrugPlanIDList.remove(Long.valueOf(plan.getId()));
                    // The system plan view stays on screen until the server confirms the new ID
                    // list.
                    updateSystemDrugPlans(view);
                }
                break;
            case DRUG_PLAN_TYPE_PATIENT:
                if (!Utility.isNull(view)) {
                    // Patient plan deletion is local only: the view and the list entry are removed
                    // and the local user is saved; detaching the listener stops the removed view
                    // from calling back.
                    mLayoutDrugProgram.removeView(view);
                    mPatient.drugPlans.remove(((DrugManagementPlanView) view).getDrugPlan());
                    this.mUserUtility.updateLocalUser(mPatient);
                    ((DrugManagementPlanView) view).setOnManagementPlanOperationListener(null);
                    isOperateDelete = true;
                }
                break;
        }
    }

    /**
     * Operation types passed by plan views to onDelete and setCurrentOperatePlanView.
     */
    private static final int DRUG_PLAN_TYPE_SYSTEM = 0;
    private static final int DRUG_PLAN_TYPE_PATIENT = 1;


    public String getIdStr() {
        StringBuilder builder = new StringBuilder();
        for (Long id : mSystemDrugPlanIDList) {
            builder.append(id).append("|");
        }
        // Joins the IDs with "|" and drops the trailing separator, e.g. [12, 7] gives "12|7"; an
        // empty list gives "0", which updateSystemDrugPlans reads as no system plans left.
        return builder.length() <= 0 ? "0" : builder.deleteCharAt(builder.length() - 1).toString();
    }


    /**
     * 将剩余的系统用药方案提交到服务器，成功后移除对应的视图
     *
     * @param view 被删除的系统用药方案视图
     */
    private void updateSystemDrugPlans(final View view) {
        // Computed before the request and captured as final so the success callback stores exactly
        // the string that was sent.
        final String system = getIdStr();
        Params params = NetUtility.getJSONPostMap();
        params.isJustJson(true);
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the doctor side names the patient; on the patient client the request carries no
            // patient ID.
            if (!isPatientClient) {
                jsonObject.put("patientUserId", mPatient.getUserId());
            }
            DebugLog.e("mark", "system:" + system);
            jsonObject.put("system", system);

        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.e("mark", "json:" + jsonObject.toString());
        params.json(jsonObject.toString());
        mRequestInterceptor.requestByHandler("/weitang/public/modify_all_drug_plans", params, false, new RequestHandler(activity, new HandlerCallback() {
            @Override
            public void onSuccess(Object data) {
                UIUtility.toast(activity, "删除成功");
                // The patient keeps the sent string; "0" also hides the whole system plan section.
                mPatient.setSystemDrugPlans(system);
                if (system.equals("0")) {
                    mLayoutSystemDrugPlanContainer.setVisibility(View.GONE);
                }
                // Only on the patient client is the edited patient saved as the local user.
                if (isPatientClient) {
                    mUserUtility.updateLocalUser(mPatient);

                }
                mLayoutSystemDrugPlan.removeView(view);
            }
        }));

    }

    // ---------------  Start : 用药计划 ----------------------//

    public void onEvent(EventTypeDrug eventTypeDrug) {
        // The drug arrives over EventBus from the drug type screen started in onClick. Drugs not
        // flagged as other get their short strength appended after a space to form the plan name.
        Drug drug = (Drug) eventTypeDrug.getObject();
        DrugPlan drugPlan = new DrugPlan();
        if (drug.isOther()) {
            drugPlan.setDrugName(drug.getName());
        } else {
            drugPlan.setDrugName(new StringBuffer(drug.getName()).append(" ").append(drug.getShort_strength()).toString());
        }
        drugPlan.setDrugUnit(drug.getUnit());
        drugPlan.setUserId(mPatient.getUserId());
        // With no edit target a new view is added; otherwise the targeted view's plan is replaced
        // and later counted by uploadDrugPlan.
        if (Utility.isNull(mCurrentOperatePlanView)) {
            addDrugPlanView(drugPlan);
        } else {
            mCurrentOperatePlanView.setDrugPlan(drugPlan, mPatient.getTreatPlanId());
        }
        ActionInfo actionInfo = new ActionInfo(46, "add_drug_record");
        PDApplication.mReport.saveOnClick(activity, actionInfo);
        mCurrentOperatePlanView = null;
    }

    @Override
    public void onBackPressed() {
        // super is not called; uploadDrugPlan finishes the screen, either at once or when the
        // request completes.
        uploadDrugPlan();
    }

    /**
     * 上传药物计划
     */
    void uploadDrugPlan() {
        // Only views that report a change are sent; if none changed, the screen closes without a
        // request.
        mDrugPlans.clear();
        int childCount = mLayoutDrugProgram.getChildCount();
        List<DrugPlan> drugPlans = new ArrayList<>();
        for (int i = 0; i < childCount; ++i) {
            // The cast holds because addDrugPlanView is the only code here that adds to this
            // container.
            DrugManagementPlanView managementPlanView = (DrugManagementPlanView) mLayoutDrugProgram.getChildAt(i);
            if (managementPlanView.isChanged()) {
                drugPlans.add(managementPlanView.getDrugPlan());
            }
            mDrugPlans.add(managementPlanView.getDrugPlan());
        }
        if (!drugPlans.isEmpty()) {
            Params params = NetUtility.getJSONPostMap();
            params.isJustJson(true);
            params.json(JSONObjectUtility.GSON.toJson(drugPlans));
            // The result comes back to onSuccess or onFail under tag request_7.
            mRequestInterceptor.request(activity, "/weitang/public/add_patient_drug_plans", params, this, R.id.request_7);
        } else {
            finish();
        }
    }

    @Override
    public void setCurrentOperatePlanView(DrugManagementPlanView drugPlanView, int operateType) {
        switch (operateType) {
            // System plan views never become the edit target; only patient plan views do.
            case DRUG_PLAN_TYPE_SYSTEM:
                break;
            case DRUG_PLAN_TYPE_PATIENT:
                mCurrentOperatePlanView = drugPlanView;
                break;
        }
    }


    // ---------------  End : 用药计划 ----------------------//

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletions were only saved locally, so other screens are told about the edited patient
        // here.
        if (isOperateDelete) {
            EventBus.getDefault().post(new EventTypeUpdatePatientInfo(mPatient));
        }
    }

    public void onEvent(EventTypeUpdatePatientInfo event) {
        // A null patient in the event keeps the current one, but the rows are still refreshed.
        if (event.mPatient != null) {
            this.mPatient = event.mPatient;
        }
        initSomeData();
    }


    @OnActivityResult(0)
    public void onResult(int resultCode, Intent intent) {
        if (!Utility.isNull(intent)) {
            switch (resultCode) {
                // Only the content-choose result with a Sport under "identity_key" is handled; a
                // missing or wrong extra throws inside the try and is printed.
                case PDConstants.IDENTITY_RESULT_CODE_CONTENT_CHOOSE:
                    try {
                        currentSport = (Sport) intent.getSerializableExtra("identity_key");
                        mItemActivity.getTextRight2().setText(currentSport.getName());
                        if (isPatientClient) {
                            // The sport name is stored under "exerciseName" through the same
                            // client-dependent update path as the wheel values.
                            updateUserInfo("exerciseName", currentSport.getName(), false);
                        } else {
                            updatePatientInfo("exerciseName", currentSport.getName(), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

}
