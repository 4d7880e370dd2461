/*
 * Builds a patient's archive screen as a bottom tab bar over child fragments, with a chat-files
 * tab only when the signed-in doctor is the owner. initBottomView and initFragments both branch on
 * mDoctor.isOwner() and add items in the same order, so tab position i maps to fragment i. Each
 * tab stores its position, and onClick uses it to pick the fragment through showFragment. The
 * patient and goal come from the arguments set by newInstance and are read in onCreate.
 */
package com.mirevio.byb.physician.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.view.PatientArchivesTabItem;
import com.mirevio.byb.physician.chat.view.PatientArchivesTabItem_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.chat.fragment.BaseBloodSugarControlFileFragment;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;

import java.util.ArrayList;
import java.util.List;

public class PatientArchivesFragment extends BaseBloodSugarControlFileFragment {
	List<PatientArchivesTabItem> mTabArrays;
	Patient mPatient;
	Doctor mDoctor;
	Fragment mPatientProfileFragment,mServiceSituationFragment;
	ManageGoalEntity mManageGoalEntity;


	/**
	 * Stores the patient and goal under the keys onCreate reads back. The goal key is also the one
	 * passed on to the service-situation child.
	 */
	public static PatientArchivesFragment newInstance(Context context, Patient patient,ManageGoalEntity manageGoalEntity) {
		PatientArchivesFragment patientArchivesFragment = new PatientArchivesFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mPatient", patient);
		bundle.putSerializable(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, manageGoalEntity);
		patientArchivesFragment.setArguments(bundle);
		return patientArchivesFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPatient = (Patient) getArguments().getSerializable("mPatient");
		mManageGoalEntity = (ManageGoalEntity) getArguments().getSerializable(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY);
		mDoctor = UserUtility_.getInstance_(activity).getDoctor();
	}


	@Override
	public void initBottomView() {
		String[] titleArray;
		int[][] resourceArray;

		// Titles and icon pairs must stay in the order of initFragments. For a non-owner, position
		// 1 is service situation in both lists.
		if(mDoctor.isOwner()){
			titleArray = new String[] { "个人资料", "聊天文件", "服务情况" };
			// Each row holds the unselected icon, then the selected one.
			resourceArray = new int[][]{
				{R.drawable.icon_tab_patient_archives_unselect_1, R.drawable.icon_tab_patient_archives_select_1},
				{R.drawable.icon_tab_patient_archives_unselect_2, R.drawable.icon_tab_patient_archives_select_2},
				{R.drawable.icon_tab_patient_archives_unselect_3, R.drawable.icon_tab_patient_archives_select_3},
			};
		}else{
			titleArray = new String[] { "个人资料", "服务情况" };
			resourceArray = new int[][]{
				{R.drawable.icon_tab_patient_archives_unselect_1, R.drawable.icon_tab_patient_archives_select_1},
				{R.drawable.icon_tab_patient_archives_unselect_3, R.drawable.icon_tab_patient_archives_select_3},
			};
		}

		int height = getResources().getDimensionPixelSize(R.dimen.size_dp_50);
		// Zero width with weight 1 splits the bar evenly, so three tabs each take a third.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
		layoutParams.weight = 1;

		mTabArrays = new ArrayList<PatientArchivesTabItem>();
		// Clearing first keeps a rebuild from adding the tabs twice.
		mBottomContainer.removeAllViews();
		for (int i = 0; i < titleArray.length; i++) {
			boolean isSelect = false;
			boolean isHiddenLine = false;
			if (i == mIndex) {
				isSelect = true;
			}

			// Only the last tab hides its divider, which is position 2 when there are three tabs.
			if (i == titleArray.length - 1) {
				isHiddenLine = true;
			}

			PatientArchivesTabItem view = PatientArchivesTabItem_.build(activity, titleArray[i], resourceArray[i], isSelect);
			if (isHiddenLine) {
				view.hideLine();
			}

			// The position stored here is what onClick reads back to choose the fragment.
			CommonUtility.UIUtility.setObj2View(view, i);
			view.setOnClickListener(this);
			mTabArrays.add(view);
			mBottomContainer.addView(view, layoutParams);
		}
	}

	@Override
	public List<Fragment> initFragments() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		mPatientProfileFragment = PatientProfileFragment.newInstance(activity, mPatient,mManageGoalEntity);
		fragmentList.add(mPatientProfileFragment);
		if(mDoctor.isOwner()){
			fragmentList.add(ChatFileFragment_.builder().arg("mPatient", mPatient).build());
		}
		mServiceSituationFragment = ServiceSituationFragment_.builder().arg("mPatient", mPatient).arg(PDBaseActivity.EXTRA_MANAGE_GOAL_ENTITY, mManageGoalEntity).build();
		fragmentList.add(mServiceSituationFragment);
		return fragmentList;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Every tab is cleared first, so only the clicked tab ends up selected.
		for (PatientArchivesTabItem tabItem : mTabArrays) {
			tabItem.unSelect();
		}

		int mIndex = (Integer) CommonUtility.UIUtility.getObjFromView(view);
		if (view instanceof PatientArchivesTabItem) {
			PatientArchivesTabItem tabItem = (PatientArchivesTabItem) view;
			tabItem.select();
		}

		//当mIndex在不同氛围时有所不同
		showFragment(mIndex);
	}

}
