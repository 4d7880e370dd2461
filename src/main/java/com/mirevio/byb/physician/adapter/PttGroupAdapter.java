/*
 * Lists patient groups in tuple_ptt_group rows with name, patient count and a single-choice mark,
 * checking the row whose id equals the group id passed to the constructor. No method here changes
 * that id, so the selection is fixed for the adapter's life.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.PttGroup;

import java.util.List;

/**
 * 患者分组 适配器
 */

public class PttGroupAdapter extends SimpleBaseAdapter<PttGroup>{
	/**
	 * Id of the group drawn as selected.
	 */
	private int currentGroupId;
	
	public PttGroupAdapter(Activity context,List<PttGroup> groups,int currentGId) {
		super(groups,context);
		currentGroupId = currentGId;
	
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null) {
			// Inflated only for new rows; the holder stored in the tag lets recycled rows skip the
			// view lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.tuple_ptt_group, null);
			holder = new ViewHolder();
			
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_pplcount = (TextView)convertView.findViewById(R.id.tv_pplcount);
			holder.iv_isSelected = (ImageView)convertView.findViewById(R.id.iv_isSelected);
			
			convertView.setTag(holder);
		}

		else{
			holder = (ViewHolder)convertView.getTag();
		}

		PttGroup grp = getItem(pos);
		holder.tv_name.setText(grp.group_name);
		holder.tv_pplcount.setText(grp.patient_count+"人");
		// Both branches set the background, so a recycled row never keeps a previous group's check
		// mark.
		if(currentGroupId == grp.id){
			
			holder.iv_isSelected.setBackgroundResource(R.drawable.ic_checked_single);
		}
		else{
			holder.iv_isSelected.setBackgroundResource(R.drawable.ic_unchecked_single);
		}
		
		return convertView;
	}


	public static class ViewHolder{
		public TextView tv_name;
		public TextView tv_pplcount;
		public ImageView iv_isSelected;
	}
}
