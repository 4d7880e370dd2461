/*
 * Shows a doctor's resume and research field in two text views. onCreate reads the Doctor from the
 * fragment arguments. onCreateView inflates the layout, binds the views, and then fills them.
 */
package com.mirevio.byb.physician.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.user.Doctor;

public class DoctorResumeFragment extends Fragment {
	private TextView tv_showMeidcineBg;
	private TextView tv_showScienceBg;
	private Doctor doctor;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_doctor_resume, null);
		tv_showMeidcineBg = (TextView) view.findViewById(R.id.tv_showMeidcineBg);
		tv_showScienceBg = (TextView) view.findViewById(R.id.tv_showScienceBg);
		initData();
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments holding a serialized Doctor under the "doctor" key; onCreate runs
		// before onCreateView, so initData sees this value.
		doctor = (Doctor) getArguments().getSerializable("doctor");
	}

	private void initData() {
		// With no doctor, both text views keep their layout text.
		if (doctor != null) {
			tv_showMeidcineBg.setText(doctor.getResume());
			tv_showScienceBg.setText(doctor.getResearch_field());
		}
	}
}
