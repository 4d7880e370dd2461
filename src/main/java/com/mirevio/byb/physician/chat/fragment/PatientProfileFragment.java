/*
 * Fills a doctor's view of one patient's profile and routes taps on its tiles to detail or editing
 * screens. The patient, goal and views are inherited from the base profile fragment.
 * onFirstUserVisible, called straight from initViews, loads the profile, targets, inspection
 * count, height and weight, record data and plans. The patient's alias can be edited inline: the
 * modify button unlocks the field, and sending or leaving it submits through updateAliasName.
 * Event handlers keep the page current: patient-info updates refresh the profile and targets,
 * reminders reload plans, and sync events reload records or plans.
 */
package com.mirevio.byb.physician.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.analysis.activity.ComparativeAnalysisActivity_;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.patient.activity.BloodPressureHWListActivity_;
import com.mirevio.byb.physician.patient.activity.CheckPictureListActivity_;
import com.mirevio.byb.physician.patient.activity.HBAListActivity_;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivity_;
import com.mirevio.byb.physician.patient.activity.chart.PatientDayInfoActivity;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.bloodsugar.activity.PatientShowRandomListActivity;
import com.alnedex.pd.chat.fragment.BasePatientProfileFragment;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.patient.activity.ChooseSportPlanActivity_;
import com.alnedex.pd.patient.activity.DrugPlanActivity_;
import com.alnedex.pd.patient.activity.EditDrugPlanActivity_;
import com.alnedex.pd.patient.activity.MyControlBloodGoalActivity_;
import com.alnedex.pd.patient.activity.MyMonitoringPlanActivity_;
import com.alnedex.pd.patient.activity.SportPlanActivity_;
import com.alnedex.pd.patient.activity.SystemMonitorPlanListActivity_;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.sync.event.EventTypeSync;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class PatientProfileFragment extends BasePatientProfileFragment {

	public static PatientProfileFragment newInstance(Context context, Patient patient, ManageGoalEntity manageGoalEntity) {
		PatientProfileFragment patientProfileFragment = new PatientProfileFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mPatient", patient);
		bundle.putSerializable(ChatActivity.EXTRA_MANAGE_GOAL_ENTITY, manageGoalEntity);
		patientProfileFragment.setArguments(bundle);
		return patientProfileFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		// Calling it here fills the page as soon as the views exist.
		onFirstUserVisible();
	}

	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
		setPatientProfile(mPatient);

		// Targets are turned into strings by concatenation and are skipped when no goal was
		// passed.
		if (mManageGoalEntity != null) {
			String glucopeniaLow = "" + mManageGoalEntity.getGlucopeniaLow();
			String FBGHigh = "" + mManageGoalEntity.getFBGHigh();
			String NFBGHigh = "" + mManageGoalEntity.getNFBGHigh();
			setManageTarget(glucopeniaLow, FBGHigh, NFBGHigh);
		}

		setCheckPictureCount(mPatient.getInspectionList());
		setHW(mPatient.getCurrentHeight(), mPatient.getCurrentWeight());
		getRcdData();
		initPlanByDB();

		//监听备注名称
		mTextUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					String name = v.getText().toString().trim();
					updateAliasName(name);
					handled = true;
				}
				return handled;
			}
		});

		// Losing focus also submits, so leaving the field commits the name. Once a submit has
		// succeeded, a repeat with the same text is skipped by the equality check in
		// updateAliasName.
		mTextUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String name = mTextUsername.getText().toString().trim();
					updateAliasName(name);
				}
			}
		});
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
	}

	/**
	 * All three loads are keyed by the patient's user id, and sync events of type 0 rerun this
	 * method.
	 */
	public void getRcdData() {
		getBloodSugarData(mPatient.getUserId());
		getBp(mPatient.getUserId());
		getHba(mPatient.getUserId());
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		DateTime cellDate;
		switch (view.getId()) {
			case R.id.view_temp_id:
				// The cell's date is stored on the view under tag_obj1 and passed on as a
				// yyyy-MM-dd string.
				cellDate = (DateTime) view.getTag(R.id.tag_obj1);
				PatientDayInfoActivity.go2Page(activity, cellDate.toString("yyyy-MM-dd"), mPatient, mManageGoalEntity);
				break;
			case R.id.effectBtn_modifyName:
				// Unlocks the name field, moves the cursor to the end and opens the keyboard for
				// editing.
				setAliasNameStatus(true);
				CommonUtility.UIUtility.setEditTextSection2End(mTextUsername);
				CommonUtility.UIUtility.showKeyboard(mTextUsername);
				break;
			case R.id.effectLayoutHW:
				BloodPressureHWListActivity_.intent(activity).mRecordType(RecordType.WH.intVal()).mPatientId(String.valueOf(mPatientId)).start();
				break;
			case R.id.effectLayoutCheck:
				mFiledCheck.setNewStatus(false);
				CheckPictureListActivity_.intent(activity).mPatientId(mPatientId).start();
				break;
			case R.id.effectLayout_drug:
				// With no drug plans the doctor goes straight to the editor; otherwise to the plan
				// list.
				if (mDrugPlans == null || mDrugPlans.isEmpty()) {
					EditDrugPlanActivity_.intent(activity).mPatient(mPatient).start();
				} else {
					DrugPlanActivity_.intent(activity).mPatient(mPatient).start();
				}
				break;
			case R.id.effectLayout_sport:
				// Patients aged 6 or over get the plan chooser or their own plan; younger ones
				// open the sport plan screen without a patient.
				if (mPatient.getAge() >= 6) {
					if (mSportPlans == null || mSportPlans.isEmpty()) {
						ChooseSportPlanActivity_.intent(activity).mPatient(mPatient).mType(1).start();
					} else {
						SportPlanActivity_.intent(activity).mPatient(mPatient).start();
					}
				} else {
					SportPlanActivity_.intent(getContext()).start();
				}
				break;
			case R.id.effectLayout_blood_goal:
				MyControlBloodGoalActivity_.intent(activity).mManageGoalEntity(mManageGoalEntity).mPatientId("" + mPatientId).start();
				PDApplication.mReport.saveOnClick(activity, new ActionInfo("30021", "1003", 1010, CommonUtility.formatString(Long.valueOf(mPatient.getUserId()))));
				break;
			case R.id.effectLayout_monitoring_plan:
				// A monitor plan id of 0 leads to the system plan list, and any other id opens the
				// patient's plan.
				if (mPatient.getMonitorPlanId() == 0) {
					SystemMonitorPlanListActivity_.intent(activity).mPatient(mPatient).start();
				} else {
					MyMonitoringPlanActivity_.intent(activity).mPatient(mPatient).start();
				}
				break;

			case R.id.view_health_analysis:
				ComparativeAnalysisActivity_.intent(activity).mManageGoalEntity(mManageGoalEntity).mPatientId(CommonUtility.formatString(mPatientId)).mPatient(mPatient).start();
				break;
			case R.id.effectLayout_blood_sugar_chart_main:
				// Clears the tile's new marker before leaving, as the check and Hba tiles do.
				mFiledMeal.setNewStatus(false);
				BloodSugarChartMainActivity_.intent(activity).mIndex(0).mPatient(mPatient).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatient.getIdStr()).start();
				PDApplication.mReport.saveOnClick(activity, new ActionInfo("30021", "1003", 1008, CommonUtility.formatString(Long.valueOf(mPatient.getUserId()))));
				break;

			case R.id.effectLayoutBP:
				BloodPressureHWListActivity_.intent(activity).mPatientId(String.valueOf(mPatientId)).mRecordType(RecordType.BLDPRESSURE.intVal()).start();
				break;

			case R.id.effectLayoutHba:
				mFiledHba.setNewStatus(false);
				HBAListActivity_.intent(activity).mPatientId(String.valueOf(mPatientId)).start();
				break;

			case R.id.relative_day:
				// The tag holds the day's list of Rcd records that was set on the view.
				ArrayList<Rcd> rcdDayLsit = (ArrayList<Rcd>) view.getTag(R.id.tag_obj1);
				PatientShowRandomListActivity.go2Page(activity, rcdDayLsit, mManageGoalEntity);
				break;
		}
	}

	public void onEvent(EventTypeRemind event) {
		initPlanByDB();
	}

	//修改患者备注名
	private void updateAliasName(final String name) {
		// Empty names and names over 16 by CommonUtility.Utility.length are refused with a toast.
		// A name equal to the current alias sends nothing. In all three of these cases the field
		// stays unlocked.
		if (TextUtils.isEmpty(name)) {
			CommonUtility.UIUtility.toast(activity, "备注名不能为空");
		} else if (CommonUtility.Utility.length(name) > 16) {
			CommonUtility.UIUtility.toast(activity, "备注名不能超过16个字符");
		} else {
			CommonUtility.DebugLog.e("mark", "name:" + name);
			if (!name.equals(mPatient.getAliasForPatient())) {
				Params params = NetUtility.getJSONPostMap();
				params.put("aliasForPatient", name);
				params.put("patientId", mPatientId);
				// The patient id goes into both the path and the body.
				mRequestInterceptor.requestByHandler(String.format("/weitang/account/modify_alias/%s", mPatientId), params, false, new RequestHandler(activity, new HandlerCallback() {
					@Override
					public void onSuccess(Object result) {
						CommonUtility.UIUtility.toast(activity, "更新成功");
						// The local patient is updated before the event is posted, so subscribers
						// receive the new alias.
						mPatient.setAliasForPatient(name);
						EventBus.getDefault().post(new EventTypeUpdatePatientInfo(mPatient));
						setAliasNameStatus(false);
					}

					@Override
					public void onFailure(Context context, Object result) {
						super.onFailure(context, result);
						// Success and failure both lock the field again and show the modify
						// button.
						setAliasNameStatus(false);
					}
				}));
			}
		}

	}

	private void setAliasNameStatus(boolean enable) {
		mEffectBtnModifyName.setVisibility(enable ? View.GONE : View.VISIBLE);
		mTextUsername.setEnabled(enable);
	}

	public void onEvent(EventTypeUpdatePatientInfo event) {
		// The patient is replaced only when the event's patient has the same doctor-side user id.
		// The goal is applied whenever the event carries one, independent of that check.
		if (event.mPatient != null && mPatient.getUserIdForDoctor() == event.mPatient.getUserIdForDoctor()) {
			mPatient = event.mPatient;
			setPatientProfile(mPatient);
		}

		if (event.mManageGoalEntity != null) {
			mManageGoalEntity = event.mManageGoalEntity;
			String glucopeniaLow = "" + mManageGoalEntity.getGlucopeniaLow();
			String FBGHigh = "" + mManageGoalEntity.getFBGHigh();
			String NFBGHigh = "" + mManageGoalEntity.getNFBGHigh();
			setManageTarget(glucopeniaLow, FBGHigh, NFBGHigh);
		}
	}

	public void onEvent(EventTypeSync eventTypeSync) {
		int type = eventTypeSync.getType();
		// Type 0 reloads record data, type 1 reloads plans from the database, and other types are
		// ignored.
		switch (type) {
			case 0:
				getRcdData();
				break;
			case 1:
				initPlanByDB();
				break;
			default:
				break;
		}
	}
}
