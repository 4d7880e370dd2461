/*
 * Hosts one patient-related fragment chosen by a module id from the intent. The fragment comes
 * from Constants.getFragment, receives the patient id and name as arguments and replaces the
 * content of lyt_container. The navbar is hidden, and Constants.clearFragment is called when the
 * activity is destroyed.
 */
package com.mirevio.byb.physician.activity.patient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.util.Constants;

public class PttContainerAct extends PttBaseAct {

	private FragmentManager fm;
	private FragmentTransaction ft;
	private int currMdl = -1;
	private String patient_Id, patient_Name;//当前查看的病患
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras are read first because the fragment arguments and the module choice depend on
		// them.
		receiveExtras();
		initUI();
		prepareFrgmts();
	}

	private void receiveExtras() {
		// Defaults to -1 when the intent carries no module id.
		currMdl = getIntent().getIntExtra("EXTRA_MDL_TO_SHOW", -1);
		patient_Id = getIntent().getStringExtra("EXTRA_PATIENT_ID");
		patient_Name = getIntent().getStringExtra("EXTRA_PATIENT_NAME");
	}

	private void initUI() {
		// The layout must be set before prepareFrgmts, which targets lyt_container inside it.
		setContentView(R.layout.act_frgmt_blank);
	}

	private Fragment getFrgmtByModule(int idModule) {
		Fragment result;
		result = Constants.getFragment(idModule);
		Bundle bdl = new Bundle();
		bdl.putString("EXTRA_PATIENT_ID", patient_Id);
		bdl.putString("EXTRA_PATIENT_NAME", patient_Name);
		// The fragment reads the patient id and name from these arguments under the same extra
		// names.
		result.setArguments(bdl);
		return result;
	}

	private void prepareFrgmts() {
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		Fragment frg = getFrgmtByModule(currMdl);
		ft.replace(R.id.lyt_container, frg);
		ft.commit();
	}
	
	@Override
	protected void initNavbar() {
		super.initNavbar();
		setNavbarVisible(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after the base teardown, whenever this screen is destroyed.
		Constants.clearFragment();
	}

}
