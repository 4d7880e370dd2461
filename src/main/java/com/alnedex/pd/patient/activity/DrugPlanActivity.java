/*
 * Shows the patient's drug plan reminders grouped by drug method. setDrugData rebuilds the screen
 * from WAlarmUtility's local rows. It runs at startup, after a sync event for Rmd data, on restart
 * and on any EventTypeRemind. A server fetch is started once after the first draw, so locally
 * cached plans appear before the sync finishes. Each rebuild clears the three section containers
 * first, then either adds an error view or fills the sections.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.entity.CommonError;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.view.DrugManagementPlanView44;
import com.alnedex.pd.patient.view.DrugManagementPlanView44_;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.pd.remind.content.drug.DrugAlarmContent;
import com.alnedex.pd.remind.content.drug.TempDrugAlarmContent;
import com.alnedex.pd.sync.event.EventTypeSync;
import com.alnedex.pd.sync.service.SyncService_;
import com.alnedex.pd.view.CommonErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DrugPlanActivity extends PDBaseActivity {

	@ViewById
	TextView mTextPlanType;

	@Bean
	WAlarmUtility mAlarmUtility;

	@ViewById
	ViewGroup mLayoutContainer, mLinearDrugPlan, mLinearOralTitle, mLinearOral,
			mLinearInsulinTitle, mLinearInsulin, mLinearInsulinInjectionTitle,
			mLinearInsulinInjection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_plan);
	}

	@AfterViews
	void initData() {
		initActionBar();
		mActionBar.setNavTitle("用药方案");
		mTextPlanType.setText("添加用药方案");
		setDrugData();
		// The fetch result comes back through onEventMainThread(EventTypeSync), which redraws only
		// when the event concerns Rmd data.
		SyncService_.getInstance_(activity).fetchRmd(mPatient);
	}

	public void onEventMainThread(EventTypeSync event) {
		if (event.isRmd()) {
			setDrugData();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id_ = view.getId();
		if (id_ == R.id.mEffectRelAddManagement) {
			EditDrugPlanActivity_.intent(activity).mPatient(mPatient).start();
		}
	}

	public void setDrugData() {
		clearData();
		List<Rmd> dates = mAlarmUtility.getDrugPlanRmd(mPatient);
		// With no rows, an error view is added to mLayoutContainer and the sections stay hidden
		// from clearData. With rows, that container is hidden instead.
		if (null == dates || dates.isEmpty()) {
			CommonErrorView.addErrorView(
					activity,
					mLayoutContainer,
					new CommonError(R.drawable.icon_error_radio, "啊哦,还没有任何用药方案",
							"万籁此俱寂，但余钟磬音"));
			return;
		}
		mLayoutContainer.setVisibility(View.GONE);
		addDrugItem(dates);
	}

	/**
	 * Resets the section titles and the plan block to hidden and empties the three containers, so
	 * a redraw never duplicates views. addDrugItem sets the container visibility itself.
	 */
	public void clearData() {
		mLinearDrugPlan.setVisibility(View.GONE);
		mLinearInsulinInjectionTitle.setVisibility(View.GONE);
		mLinearInsulinTitle.setVisibility(View.GONE);
		mLinearOralTitle.setVisibility(View.GONE);
		mLinearOral.removeAllViews();
		mLinearInsulin.removeAllViews();
		mLinearInsulinInjection.removeAllViews();
	}

	public void addDrugItem(List<Rmd> list) {
		List<Rmd> mListDrugOral = new ArrayList<Rmd>();
		List<Rmd> mListDrugSysBiguanidum = new ArrayList<Rmd>();
		List<Rmd> mListDrugSysInsulin = new ArrayList<Rmd>();

		if (null != list && !list.isEmpty()) {
			mLinearDrugPlan.setVisibility(View.VISIBLE);
			Map<Integer, List<Rmd>> maps = new HashMap<Integer, List<Rmd>>();
			// Each reminder is grouped by the method of the first drug in its content, so every
			// reminder needs at least one drug entry.
			for (Rmd rmd : list) {
				List<Rmd> mRmdList;
				TempDrugAlarmContent mTempDrugAlarmContent = rmd
						.getContent(TempDrugAlarmContent.class);
				DrugAlarmContent mDrugAlarmContent = mTempDrugAlarmContent.drugs
						.get(0);
				int drugMethod = mDrugAlarmContent.getDrugMethod(activity,
						mPatient.getTreatPlanId());
				if (null == (mRmdList = maps.get(drugMethod))) {
					mRmdList = new ArrayList<Rmd>();
				}
				mRmdList.add(rmd);
				maps.put(drugMethod, mRmdList);
			}

			// 1: 口服, 2: 胰岛素注射, 3: 胰岛素
			for (Map.Entry<Integer, List<Rmd>> entry : maps.entrySet()) {
				int drugMethod = entry.getKey();
				List<Rmd> mList = entry.getValue();
				if (drugMethod == 1) {
					mListDrugOral = mList;
				} else if (drugMethod == 2) {
					mListDrugSysBiguanidum = mList;
				} else if (drugMethod == 3) {
					mListDrugSysInsulin = mList;
				}
			}

			// Each section gets one DrugManagementPlanView44 per reminder, in the order the rows
			// were grouped.
			if (mListDrugOral.size() > 0) {
				mLinearOralTitle.setVisibility(View.VISIBLE);
				mLinearOral.setVisibility(View.VISIBLE);
				for (Rmd rmdMDl : mListDrugOral) {
					DrugManagementPlanView44 mPlanview = DrugManagementPlanView44_
							.build(activity, mPatient);
					mPlanview.setData(rmdMDl);
					mLinearOral.addView(mPlanview);
				}
			} else {
				mLinearOral.setVisibility(View.GONE);
			}
			if (mListDrugSysInsulin.size() > 0) {
				mLinearInsulinTitle.setVisibility(View.VISIBLE);
				mLinearInsulin.setVisibility(View.VISIBLE);
				for (Rmd rmdMDl : mListDrugSysInsulin) {
					DrugManagementPlanView44 mPlanview = DrugManagementPlanView44_
							.build(activity, mPatient);
					mPlanview.setData(rmdMDl);
					mLinearInsulin.addView(mPlanview);
				}
			} else {
				mLinearInsulin.setVisibility(View.GONE);
			}
			if (mListDrugSysBiguanidum.size() > 0) {
				mLinearInsulinInjectionTitle.setVisibility(View.VISIBLE);
				mLinearInsulinInjection.setVisibility(View.VISIBLE);
				for (Rmd rmdMDl : mListDrugSysBiguanidum) {
					DrugManagementPlanView44 mPlanview = DrugManagementPlanView44_
							.build(activity, mPatient);
					mPlanview.setData(rmdMDl);
					mLinearInsulinInjection.addView(mPlanview);
				}
			} else {
				mLinearInsulinInjection.setVisibility(View.GONE);
			}

		}
		// Hides the whole plan block when no row had method 1, 2 or 3, for example when every row
		// has method 4.
		if (mListDrugSysBiguanidum.size() + mListDrugSysInsulin.size()
				+ mListDrugOral.size() == 0) {
			mLinearDrugPlan.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to the screen, such as after EditDrugPlanActivity, redraws from the local
		// rows.
		initDrugData();
	}

	public void onEventMainThread(EventTypeRemind mEventType) {
		initDrugData();
	}

	private void initDrugData() {
		setDrugData();
	}
}
