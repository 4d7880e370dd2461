/*
 * Lists a patient's sport reminders in a RecyclerView fed by locally stored Rmd records, and
 * offers a button to add a sport plan. The list reloads when an EventTypeRemind tagged as exercise
 * arrives. Back navigation can return to the main page when isBackHome is set.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.adapter.SportRemindAdapter;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class SportRemindActivity extends PDBaseActivity {
	@Bean
	WAlarmUtility mAlarmUtility;

	@ViewById
	RecyclerView mRecyclerView;
	@ViewById
	EffectColorRelativeLayout mEffectRelAddManagement;
	@ViewById
	TextView mTextPlanType;

	SportRemindAdapter mDrugOrSportRemindAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_or_sport_remind);

		// initData runs right after setContentView, so the @ViewById fields it uses must already
		// be bound at that point.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PDApplication.mReport.saveOnClick(activity, new ActionInfo("10148", "1000", 88));
	}

	public void initData() {
		initActionBar();
		mActionBar.setNavTitle("运动提醒");
		// The shared layout is reused here with text suited to sport plans.
		mTextPlanType.setText("添加运动方案");

		mDrugOrSportRemindAdapter = new SportRemindAdapter(activity, mPatient);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		mRecyclerView.setAdapter(mDrugOrSportRemindAdapter);
		getData();

		mEffectRelAddManagement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the editor with mType 0, without passing a patient.
				EditSportPlanActivity_.intent(activity).mType(0).start();
				PDApplication.mReport.saveOnClick(activity, new ActionInfo("10148", "1001", 375));
			}
		});
	}

	public void getData() {
		// Reads reminders from local storage only. The result goes straight to the adapter, which
		// SportRemindAdapter may receive as null.
		List<Rmd> rmdList = mAlarmUtility.getSportRmd(mPatient);
		mDrugOrSportRemindAdapter.updateData(rmdList);
	}

	public void onEvent(EventTypeRemind eventTypeRemind) {
		// Only reminder events carrying the exercise tag refresh the list.
		if (eventTypeRemind.getTag() == RecordType.EXERCISE.intVal()) {
			getData();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the back button is handled here, and the base class's onClick is not called. The
		// keyboard is hidden before leaving, and isBackHome decides whether the main page opens
		// before this screen finishes.
		if (view.getId() == R.id.ll_nav_left) {
			CommonUtility.UIUtility.hideKeyboard(activity);
			if (isBackHome) {
				mApplication.forwardMainPage(activity);
			}
			finish();
			PDApplication.mReport.saveOnClick(activity, new ActionInfo("10148", "1001", 363));
		}
	}
}
