/*
 * Shows the system medication plans as a checkable pull-refresh list, preselected from the
 * patient's saved system plans, and saves the selection. Rows come from the local DrugPlanDao
 * table when it has any; otherwise the base class requests the fetch URL, and that reply refills
 * the table. Saving sends only the selection string, and skips the request when the string equals
 * the stored one. The nav-right button opens the custom plan screen with the current checks
 * instead, and that screen closes this one after its own save.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.view.View;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.DrugPlanDao;
import com.alnedex.pd.patient.adapter.SystemMedicationPlanAdapter;
import com.alnedex.pd.patient.entity.DrugPlan;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

/**
 * Description: 用药方案，点击确定/保存，修改用药计划，通知相关界面修改用药计划
 */
@EActivity
public class SystemMedicationPlanActivity extends BasePullRefreshListViewActivity<DrugPlan> {
    @Bean
    UserUtility mUserUtility;
    /**
     * Replaced by the logged-in user on the patient client; initAdapter reads its saved system
     * plan list for the starting checks.
     */
    @Extra
    Patient mPatient;
    SystemMedicationPlanAdapter mAdapter;
    PDApplication mApplication;
    private String mSelectData;
    private DrugPlanDao mDrugPlanDao;
    @Extra	
    public Long	mDoctorId;
    @Extra
    public long mPatientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_medication_plan);
    }

    @AfterViews
    public void initView() {
    	initActionBar();
        mActionBar.setNavTitle("用药方案");
        mActionBar.setTextNavRight("自定义");
        if (isPatientClient) {
            mPatient = mUserUtility.getUserEntity();
        }
        // getData reads mDrugPlanDao, so it is set before initData starts loading.
        mApplication = (PDApplication) getApplication();
        mDrugPlanDao = mApplication.getDaoSession().getDrugPlanDao();

        super.initData();
    }

    @Override
	public void getData() {
		// 系统用药
		if (mDrugPlanDao.count() == 0) {
			super.getData();
		} else {
			mPullRefreshListView.doComplete();
			List<DrugPlan> systemDrugTypeList = mDrugPlanDao.loadAll();
			mAdapter.updateData(systemDrugTypeList);
		}
	}
    
    
    @Click
    public void effectBtnSave() {
    	mSelectData = mAdapter.getSelectData();
        // The selection is a single string, so an unchanged choice is found by string equality and
        // the screen closes without a request.
        if (mPatient.getSystemDrugPlans().equals(mSelectData)) {
            finish();
        } else {
            updateSystemDrugPlans();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_nav_right) {
        	//自定义用药，跳转至用药
            if (isPatientClient) {
                // The patient client passes the doctor id; the other side passes the patient
                // itself and its id as a string, which the custom screen parses back to a number.
                CustomMedicationProgramActivity_.intent(activity).mSelectList(mAdapter.getSelectList()).mDoctorId(mDoctorId).start();
            } else {
                CustomMedicationProgramActivity_.intent(activity).mSelectList(mAdapter.getSelectList()).mPatient(mPatient).mPatientId(String.valueOf(mPatientId)).start();
            }
        } else if (view.getId() == R.id.ll_nav_left) {
            finish();
        }
    }

    /**
     * 编辑系统用药方案
     */
    private void updateSystemDrugPlans() {
        Params params = NetUtility.getJSONPostMap();
        params.isJustJson(true);

        JSONObject jsonObject = new JSONObject();
        try {
            // Only one user id goes into the body; on the patient client it is left out when no
            // doctor id was passed.
            if (isPatientClient) {
            	if(mDoctorId != null)
            		jsonObject.put("doctorUserId", mDoctorId);
            } else {
                jsonObject.put("patientUserId", mPatientId);
            }
            jsonObject.put("system", mSelectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtility.DebugLog.e("mark", "json:"+jsonObject.toString());
        params.json(jsonObject.toString());
        mRequestInterceptor.request(activity, "/weitang/public/modify_all_drug_plans", params, this,
                R.id.request_1);
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONGetMap();
    }

    @Override
    public String initUrl() {
        return "/weitang/public/fetch_system_drug_plans";
    }

    @Override
    public int initPageSize() {
        return 0;
    }

    @Override
    public TAdapter<DrugPlan> initAdapter() {
        mAdapter = new SystemMedicationPlanAdapter(activity, mPatient.getSystemDrugPlanList());
        return mAdapter;
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == R.id.request_1) {
        	//更新用药方案
        	CommonUtility.UIUtility.toast(activity, "更新用药方案成功!");
            // The patient keeps the new selection, so a later effectBtnSave with the same checks
            // closes without a request, and listeners receive the updated patient.
            mPatient.setSystemDrugPlans(mSelectData);
            if (isPatientClient) {
                mUserUtility.updateLocalUser(mPatient);
            }
            EventBus.getDefault().post(new EventTypeUpdatePatientInfo(mPatient));
            finish();
        } else if (event.getTag() == R.id.request_5) {
        	//系统用药
        	mDrugPlanDao.deleteAll();
        	mDrugPlanDao.insertInTx(mDataSource);
        }
    }

    @Override
    public void onListViewItemClick(DrugPlan entity) {
        super.onListViewItemClick(entity);
        // The tapped plan's id is passed to the adapter, and the saved value is later read back
        // through getSelectData.
        mAdapter.setChecked(entity.getId());
    }


}
