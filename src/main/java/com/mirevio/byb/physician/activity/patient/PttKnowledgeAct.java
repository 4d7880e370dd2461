/*
 * Hosts an EduCenterFragment in the content area. It passes the patient id and multi-select flag
 * from the intent, plus a from-patient flag of true. The static instants lets other screens reach
 * the showing activity.
 */
package com.mirevio.byb.physician.activity.patient;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mirevio.byb.physician.fragment.EduCenterFragment;

/**
 * 给患者推荐文章：文库分类（EduCenterFragment，来自患者页面），患者 id 为 EXTRA_PATIENT_ID。
 * instants 指向正在显示的实例，推荐完成后由文章列表关掉
 */
public class PttKnowledgeAct extends FragmentActivity {

	public static PttKnowledgeAct instants;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instants = this;
		// After recreation the fragment manager restores the fragment, so it is added only on
		// first creation.
		if (savedInstanceState == null) {
			EduCenterFragment fragment = new EduCenterFragment();
			Bundle args = new Bundle();
			args.putBoolean("EXTRA_FROM_PATIENT", true);
			args.putString("EXTRA_PATIENT_ID", getIntent().getStringExtra("EXTRA_PATIENT_ID"));
			args.putBoolean("EXTRA_IS_MULTIFY", getIntent().getBooleanExtra("EXTRA_IS_MULTIFY", false));
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer instance is not lost.
		if (instants == this) {
			instants = null;
		}
		super.onDestroy();
	}
}
