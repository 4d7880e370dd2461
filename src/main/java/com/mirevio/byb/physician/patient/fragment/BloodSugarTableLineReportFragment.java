/*
 * Shows a tab bar whose first tab is the in-place view, while the other two tabs open separate
 * screens for the blood-sugar line chart and the blood-sugar report. Each open passes along the
 * current management goal and patient. After either is opened, the tab bar is moved back to the
 * first tab, so those two tabs work like buttons.
 */
package com.mirevio.byb.physician.patient.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mirevio.byb.physician.patient.activity.RcdChartLineActivity_;
import com.mirevio.byb.physician.patient.activity.RcdReportActivity_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.bloodsugar.fragment.BaseBloodSugarTableLineReportFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class BloodSugarTableLineReportFragment extends BaseBloodSugarTableLineReportFragment {

	private static final int INDEX_BLOOD_SUGAR_STATE_CHANGE = 0;
	private static final int INDEX_BLOOD_SUGAR_STATEFUL_REPORT = 1;
	private static final int INDEX_BLOOD_SUGAR_SITUATION_ANALYSIS = 2;

	private ArrayList<Fragment> mFragments = new ArrayList<>();

	FragmentManager mFragmentManager;

	@Override
	@AfterViews
	public void afterViews() {
		super.afterViews();
		// Child fragments are managed by this fragment's own child manager, which must be set
		// before onTabSelect(0) opens a transaction.
		mFragmentManager = getChildFragmentManager();
		onTabSelect(0);
	}

	@Override
	public void onTabSelect(int position) {
		FragmentTransaction ts = mFragmentManager.beginTransaction();
		// Each fragment in mFragments that is not null is hidden before the switch.
		hideFragments(ts);

		switch (position) {
			// The first tab launches nothing; its content is the base view itself.
			case INDEX_BLOOD_SUGAR_STATE_CHANGE:
				break;

			case INDEX_BLOOD_SUGAR_STATEFUL_REPORT:
				// 血糖控制状况
				RcdChartLineActivity_.intent(activity).mManageGoalEntity(mManageGoalEntity).mPatient(mPatient).start();
				break;
			case INDEX_BLOOD_SUGAR_SITUATION_ANALYSIS:
				// 血糖报告
				RcdReportActivity_.intent(activity).mManageGoalEntity(mManageGoalEntity).mPatient(mPatient).start();
				break;
		}

		// commitAllowingStateLoss lets the commit go through even after the host has saved its
		// state, where a plain commit would throw.
		ts.commitAllowingStateLoss();

		if (position != 0) {
			// The selection is reset after 200 ms rather than at once. This lets the tab bar
			// finish handling the current click before its selected tab is changed back to 0.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mTabLayout.setCurrentTab(INDEX_BLOOD_SUGAR_STATE_CHANGE);
				}
			}, 200);
		}
	}

	private void hideFragments(FragmentTransaction ts) {
		if (mFragments != null) {
			for (Fragment f : mFragments) {
				if (!CommonUtility.Utility.isNull(f)) {
					ts.hide(f);
				}
			}
		}
	}

}
