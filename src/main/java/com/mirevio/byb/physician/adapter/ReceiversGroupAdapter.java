/*
 * Lists patient groups in item_receivers_group rows with name, patient count in parentheses and a
 * checkbox whose state lives in each PttGroup's checked field. setFlag switches between checking
 * all, unchecking all, or keeping each group's own state.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.PttGroup;

import java.util.List;

public class ReceiversGroupAdapter extends SimpleBaseAdapter<PttGroup> {

	/**
	 * 1 sets checked on every bound group, 0 clears it; -1 or any other value keeps the group's
	 * own checked field.
	 */
	private int flag = -1;
	
	public ReceiversGroupAdapter(Activity context,List<PttGroup> mObjects) {
		super(mObjects, context);
		
	}

	public void setFlag(int flag){
		
		this.flag = flag;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_receivers_group, null);
			holder = new ViewHolder();
			
			holder.tv_group = (TextView)convertView.findViewById(R.id.tv_group);
			holder.tv_group_num = (TextView)convertView.findViewById(R.id.tv_group_num);
			holder.cb_checked = (CheckBox)convertView.findViewById(R.id.cb_checked);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.tv_group.setText(getItem(pos).group_name);
		holder.tv_group_num.setText("("+getItem(pos).patient_count+")");
		
		if(flag == 1)
			getItem(pos).checked = true;
		else if(flag == 0)
			getItem(pos).checked = false;
		
		// Read back from the model after the flag rule, so a recycled row shows the state of the
		// group it now holds.
		holder.cb_checked.setChecked(getItem(pos).checked);
		
		return convertView;
	}

	public static class ViewHolder{
		public TextView tv_group, tv_group_num;
		public CheckBox cb_checked;
	}
}
