/*
 * Lists patients in item_receivers rows with avatar, name and a checkbox, keeping each row's
 * checked state on the Patient object rather than in the views. A flag set through setFlag decides
 * on each bind whether every patient is checked, every patient is unchecked, or patients are
 * marked from ReceiversAct.patient_selected_ids.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.message.ReceiversAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReceiversAdapter extends SimpleBaseAdapter<Patient> {

	/**
	 * 1 checks all, 0 unchecks all, -1 marks from the shared selection; any other value leaves
	 * each patient's isChecked unchanged.
	 */
	private int flag = -1;
	
	public ReceiversAdapter(List<Patient> mObjects, Activity context) {
		super(mObjects, context);
	}
	
	/**
	 * Takes effect only on later getView calls, so the list must be redrawn to apply it.
	 */
	public void setFlag(int flag){
		
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView == null){
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_receivers, null);
			holder = new ViewHolder();
			
			holder.simg_head = (ImageView)convertView.findViewById(R.id.simg_head);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.cb_checked = (CheckBox)convertView.findViewById(R.id.cb_checked);
			
			convertView.setTag(holder);
		}
		
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(getItem(position).avatar,  holder.simg_head, AppDctr.getDisplayImageOptions(R.drawable.patient_avatar_default, R.drawable.patient_avatar_default, true));
		holder.tv_name.setText(getItem(position).name);
		
		if(flag == 1)
			getItem(position).isChecked = true;
		else if(flag == 0)
			getItem(position).isChecked = false;
		else if(flag == -1){
			// Marks this patient when its user id matches any selected entry; nothing here clears
			// isChecked, so a patient checked earlier stays checked. Each bind scans the whole
			// selection list.
			for(Patient patient : ReceiversAct.patient_selected_ids){
				
				if(patient.getUserId().equals(getItem(position).getUserId()))
					getItem(position).isChecked = true;
			}
		}
		
		// The checkbox mirrors the model field after the flag rule, so a recycled row shows the
		// state of the patient it now holds.
		holder.cb_checked.setChecked(getItem(position).isChecked);
		
		return convertView;
	}
	
	public static class ViewHolder{
		public ImageView simg_head;
		public TextView tv_name;
		public CheckBox cb_checked;
	}
}
