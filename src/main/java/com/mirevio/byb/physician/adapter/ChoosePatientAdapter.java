/*
 * Patient picker list with a checkbox per row. It keeps the ticked patients in members, in the
 * order they were ticked, and getMembers turns that list into a "|"-joined id string. Each bind
 * writes the tick state back onto the Patient's isChecked flag, so the selection survives view
 * recycling.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.Patient;

import java.util.ArrayList;
import java.util.List;

public class ChoosePatientAdapter extends SimpleBaseAdapter<Patient> {
	private List<Patient> members = new ArrayList<Patient>();

	/**
	 * Joins patient ids with "|": ids A then B give "A|B", and no selection gives "".
	 */
	public String getMembers() {
		String members_id = "";
		for (Patient m : members) {
			if (TextUtils.isEmpty(members_id)) {
				members_id = m.patient_id;
			} else {
				members_id = members_id + "|" + m.patient_id;
			}
		}
		return members_id;
	}

	public ChoosePatientAdapter(Activity context, List<Patient> mObjects) {
		super(mObjects, context);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_patient, null);
			holder = new ViewHolder();
			holder.cb_check = (CheckBox) convertView.findViewById(R.id.img_check);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_gender = (TextView) convertView.findViewById(R.id.tv_gender);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Patient patient = getItem(pos);
		// The listener is attached before setChecked so that a recycled checkbox's old listener,
		// bound to a different patient, is replaced first. Otherwise setChecked would change the
		// previous row's patient and membership.
		holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					patient.isChecked = true;
					// contains relies on Patient's equals, which keeps a patient from being added
					// twice when a ticked row is bound again.
					if (!members.contains(patient)) {
						members.add(patient);
					}
				} else {
					patient.isChecked = false;
					members.remove(patient);
				}
			}
		});
		// Setting the state fires the new listener whenever it differs, which also adds a patient
		// that arrives already marked isChecked to members.
		holder.cb_check.setChecked(patient.isChecked);
		holder.tv_name.setText(patient.name);
		// Gender and age are hidden when empty or equal to "N/A", and type is hidden only when
		// diabetes_type is null, so recycled rows are always reset to visible in the other branch.
		if (TextUtils.isEmpty(patient.gender) || "N/A".equals(patient.gender)) {
			holder.tv_gender.setVisibility(View.GONE);
		} else {
			holder.tv_gender.setVisibility(View.VISIBLE);
			holder.tv_gender.setText(patient.getGender());
		}
		if (TextUtils.isEmpty(patient.age) || "N/A".equals(patient.age)) {
			holder.tv_age.setVisibility(View.GONE);
		} else {
			holder.tv_age.setVisibility(View.VISIBLE);
			holder.tv_age.setText(patient.age + "岁");
		}
		if (patient.diabetes_type == null) {
			holder.tv_type.setVisibility(View.GONE);
		} else {
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText(patient.getDiabetesType());
		}
		return convertView;
	}

	public static class ViewHolder {
		public CheckBox cb_check;
		public TextView tv_name, tv_gender, tv_age, tv_type;
	}
}
