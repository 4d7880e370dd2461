/*
 * Lets a user edit a patient's medication plan: custom drug plans appear as a stack of
 * DrugManagementPlanView rows, above a checkable list of system plans. On setup the rows are drawn
 * from the patient's cached drugPlans, and a fetch then redraws them. System plans come from the
 * local DrugPlanDao table, or from the server when the table is empty, and that reply refills the
 * table. A drug to add or replace arrives as an EventTypeDrug. Saving sends the changed rows and
 * the selected system plans in one request, then broadcasts the updated patient and closes this
 * screen and the system plan screen.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Drug;
import com.alnedex.pd.db.entity.DrugPlanDao;
import com.alnedex.pd.drug.activity.DrugTypeActivity_;
import com.alnedex.pd.drug.event.EventTypeDrug;
import com.alnedex.pd.i.OnManagementPlanOperationListener;
import com.alnedex.pd.patient.adapter.SystemMedicationPlanAdapter;
import com.alnedex.pd.patient.entity.DrugPlan;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.patient.view.DrugManagementPlanView;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class CustomMedicationProgramActivity extends PDBaseActivity implements OnManagementPlanOperationListener{


	/**
	 * Container for the plan rows; uploadDrugPlan casts every child to DrugManagementPlanView, so
	 * only such views may be added here.
	 */
	@ViewById
	public ViewGroup		mLayoutDrugProgram;
	/**
	 * Ids of system plans already checked on the system plan screen, handed to the adapter as its
	 * starting selection.
	 */
	@Extra
	public ArrayList<Long>	mSelectList;
	@ViewById
	ListView mListView;

	SystemMedicationPlanAdapter mSystemMedicationPlanAdapter;

	/**
	 * Every row's plan, captured at save time and copied into the patient once the save succeeds.
	 */
	private List<DrugPlan>		mDrugPlans	= new ArrayList<DrugPlan>();

	private DrugPlanDao mDrugPlanDao;
	@Extra	
	public Long	mDoctorId;

	/**
	 * Row whose plan the next EventTypeDrug replaces; while null, each incoming drug is appended
	 * as a new row.
	 */
	private DrugManagementPlanView mCurrentOperatePlanView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_medication_program);
	}

	@AfterViews
	public void initView() {
		initActionBar();
		mActionBar.setNavTitle("用药方案");
		mActionBar.setTextNavRight("保存");
		((TextView) findViewById(R.id.mTextAdd)).setText("添加用药");
		findViewById(R.id.mEffectLayoutAdd).setOnClickListener(this);
		// Off the patient client, mPatient must already be set by the caller, since it is
		// dereferenced right below.
		if (isPatientClient) {
			mPatient = mUserUtility.getUserEntity();
		}
		// Rows are drawn from the cached plans first; the fetch below clears and redraws them from
		// the server's reply.
		initDrugManagement(mPatient.drugPlans);
		mSystemMedicationPlanAdapter = new SystemMedicationPlanAdapter(activity, mSelectList);
		mListView.setAdapter(mSystemMedicationPlanAdapter);

		getCustomMedicationPlan();

		mDrugPlanDao = mApplication.getDaoSession().getDrugPlanDao();
		// The system plan list is read from the local table when it has rows and fetched only when
		// the table is empty.
		if (mDrugPlanDao.count() == 0) {
			getSystemMedicationPlan();
		} else {
			List<DrugPlan> systemDrugTypeList = mDrugPlanDao.loadAll();
			mSystemMedicationPlanAdapter.updateData(systemDrugTypeList);
		}
	}


	/**
	 * 获取用药方案
	 */
	private void getCustomMedicationPlan() {
		Params params = NetUtility.getJSONGetMap();
		params.put("userId", mPatient.getUserId());
		mRequestInterceptor.request(activity, "/weitang/public/patients/fetch_drug_plans", params, this,
		                            R.id.request_1);
	}

	private void getSystemMedicationPlan() {
		Params params = NetUtility.getJSONGetMap();
		mRequestInterceptor.request(activity, "/weitang/public/fetch_system_drug_plans", params, this,
				R.id.request_2);
	}

	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		if (event.getTag() == R.id.request_1) {
			// 自定义用药方案
			List<DrugPlan> drugPlans = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
			        event.getData().optJSONArray("itemList"), DrugPlan.class);
			// The layout is cleared before the reply is checked, so an empty itemList leaves no
			// rows shown while mPatient.drugPlans keeps its old value.
			mLayoutDrugProgram.removeAllViews();
			if (!CommonUtility.Utility.isNull(drugPlans) && drugPlans.size() > 0) {
				mPatient.drugPlans = drugPlans;
				if (isPatientClient) {
					mUserUtility.updateLocalUser(mPatient);
				}
				initDrugManagement(drugPlans);
			}
		}else if(event.getTag() == R.id.request_2){
			// 系统用药方案，更新数据库
			List<DrugPlan> systemDrugTypeList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
					event.getData().optJSONArray("itemList"), DrugPlan.class);
			mSystemMedicationPlanAdapter.updateData(systemDrugTypeList);

			// The table is replaced wholesale, so later visits to either medication screen read
			// this list without a request.
			mDrugPlanDao.deleteAll();
			mDrugPlanDao.insertInTx(systemDrugTypeList);
		} else if (event.getTag() == R.id.request_3) {
			// 提交用药方案
			CommonUtility.UIUtility.toast(activity, "用药方案更新成功");
			mPatient.setSystemDrugPlans(mSystemMedicationPlanAdapter.getSelectData());
			// Every row's plan, not just the changed subset sent to the server, becomes the
			// patient's list.
			mPatient.drugPlans = new ArrayList<DrugPlan>(mDrugPlans);
			if (isPatientClient) {
				mUserUtility.updateLocalUser(mPatient);
			}
			EventBus.getDefault().post(new EventTypeUpdatePatientInfo(mPatient));

			// The system plan screen that opened this one is closed too, so the user returns past
			// both.
			mApplication.finishActivity(SystemMedicationPlanActivity_.class);
			finish();
		}
	}

	/**
	 * Set once any row is deleted, so onDestroy announces the changed patient even when nothing
	 * was saved.
	 */
	private boolean isOperateDelete;
	public void initDrugManagement(List<DrugPlan> drugPlans) {
		for (DrugPlan drugPlan : drugPlans) {
			addDrugPlanView(drugPlan);
		}
	}

	public void addDrugPlanView (DrugPlan drugPlan) {
		DrugManagementPlanView view = new DrugManagementPlanView(activity);
		view.setDrugPlan(drugPlan, mPatient.getTreatPlanId());
		view.setOnManagementPlanOperationListener(this);
		mLayoutDrugProgram.addView(view);
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.mEffectLayoutAdd) {
			// 选择药物类型
			DrugTypeActivity_.intent(activity).start();
		} else if (view.getId() == R.id.ll_nav_right) {
			// 保存用药方案，上传服务器
			uploadDrugPlan();
		}
	}

	/**
	 * 提交用药方案
	 */
	  public void uploadDrugPlan() {
		  // Each row adds its plan to mDrugPlans, but only rows reporting isChanged go into the
		  // request; with three rows and one edited, self carries one plan and mDrugPlans three.
		  mDrugPlans.clear();
		// 存储自定义用药方案列表
		int childCount = mLayoutDrugProgram.getChildCount();
		List<DrugPlan> drugPlans = new ArrayList<DrugPlan>();
		for (int i = 0; i < childCount; i++) {
			DrugManagementPlanView view = (DrugManagementPlanView) mLayoutDrugProgram.getChildAt(i);
			if (view.isChanged()) {
				drugPlans.add(view.getDrugPlan());
			}
			mDrugPlans.add(view.getDrugPlan());
		}
		String mSelectData = mSystemMedicationPlanAdapter.getSelectData();

		// With no edited row and no system selection there is nothing to send, so the screen
		// closes without a request.
		if(drugPlans.isEmpty() && TextUtils.isEmpty(mSelectData)){
			finish();
			return ;
		}
		// 调用上传服务器接口
		Params params = NetUtility.getJSONPostMap();
		params.isJustJson(true);

		RequestBody requestBody = new RequestBody();
		// Both branches set the same user id; they differ only in whether self is filled with the
		// changed plans.
		if(drugPlans.isEmpty()) {
			if (isPatientClient) {
				if (mDoctorId != null)
					requestBody.doctorUserId = mDoctorId;
			} else {
				// Off the patient client the patient id must be a numeric string, or parseLong
				// throws.
				requestBody.patientUserId = Long.parseLong(mPatientId);
			}
		}else {
			if(isPatientClient){
				if(mDoctorId != null)
					requestBody.doctorUserId = mDoctorId;
			}else{
				requestBody.patientUserId = Long.parseLong(mPatientId);
			}
			requestBody.self = drugPlans;
			
		}
		requestBody.system = mSelectData;
		String json = CommonUtility.JSONObjectUtility.GSON.toJson(requestBody);
		CommonUtility.DebugLog.e("mark", "json:"+ json);
		
		params.json(json);
		mRequestInterceptor.request(activity, "/weitang/public/modify_all_drug_plans", params, this,
				R.id.request_3);
	}
	
	  public void onEvent(EventTypeDrug event) {
	        Drug drug = (Drug) event.getObject();
	    	DrugPlan drugPlan = new DrugPlan();
	    	// Drugs not marked as other get their strength appended, so name X with short strength
	    	// 5mg becomes "X 5mg".
	    	if(drug.isOther()) {
				drugPlan.setDrugName(drug.getName());
			} else {
				drugPlan.setDrugName(new StringBuffer(drug.getName()).append(" ").append(drug.getShort_strength()).toString());
			}
	    	drugPlan.setDrugUnit(drug.getUnit());
	    	drugPlan.setUserId(mPatient.getUserId());
			// A row picked through setCurrentOperatePlanView is refilled in place; otherwise a new
			// row is appended.
			if (CommonUtility.Utility.isNull(mCurrentOperatePlanView)) {
				addDrugPlanView (drugPlan);
			} else {
				mCurrentOperatePlanView.setDrugPlan(drugPlan, mPatient.getTreatPlanId());
			}
			ActionInfo actionInfo = new ActionInfo(46, "add_drug_record");
			PDApplication.mReport.saveOnClick(activity, actionInfo);
			// Cleared so that the next drug is appended as a new row unless another row is picked
			// first.
			mCurrentOperatePlanView = null;
	    }


	  @Override
	  public void onDelete(View view, int type) {
		  if (!CommonUtility.Utility.isNull(view)) {
			  // The row leaves the screen and the patient's list together, and its listener is
			  // detached so it sends no further callbacks.
			  mLayoutDrugProgram.removeView(view);
			  // The removal is written to the local user on the patient client.
			  mPatient.drugPlans.remove(((DrugManagementPlanView)view).getDrugPlan());
			  if (isPatientClient) {
				  mUserUtility.updateLocalUser(mPatient);
			  }
			  ((DrugManagementPlanView)view).setOnManagementPlanOperationListener(null);
			  isOperateDelete = true;
		  }
	  }

	  @Override
	  public void setCurrentOperatePlanView(DrugManagementPlanView view, int type) {
		 mCurrentOperatePlanView = view;
	  }

	  @Override
	  protected void onDestroy() {
		  super.onDestroy();
		  if(isOperateDelete){
			  EventBus.getDefault().post(new EventTypeUpdatePatientInfo(mPatient));
		  }
	  }

	/**
	 * Body of the modify request, serialised with Gson: one of the two user ids, the changed
	 * custom plans in self, and the selected system plans as a string in system.
	 */
	public class RequestBody{
		/**
		 * 医生或者患者id
		 */
		public Long doctorUserId;
		public Long patientUserId;
		public List<DrugPlan> self;
		public String system;
	}
}
