/*
 * Lists follow-up check records, each row showing the record's name, the creation date and time,
 * and a thumbnail of its first picture. An int state picks the row mode: 0 shows the right-hand
 * arrow image, any other value shows the delete icon instead. Rows are inflated with the inflater
 * inherited from SimpleBaseAdapter and reused through a ViewHolder.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.RecordCheck;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.view.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PatientFollowUpCheckedAdapter extends SimpleBaseAdapter<RecordCheck> {
	
	/**
	 * Replaces the inherited context field after construction.
	 */
	public void setContext(Activity context){
		this.context = context;
	}
	
	
	private int state;
	/**
	 * The state is read in getView, so only rows bound after this call show the new mode.
	 */
	public void setState(int state){
		this.state = state;
	}

	public PatientFollowUpCheckedAdapter(Activity context, List<RecordCheck> items, int state) {
		super(items, context);
		this.state = state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
		if(convertView == null){
			convertView = inflater.inflate(R.layout.patient_follow_up_checked_list_item, null);
			holder = new ViewHolder();
			holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			holder.patient_follow_up_edu_img_read = (ImageView) convertView.findViewById(R.id.patient_follow_up_edu_img_read);
			holder.patient_follow_up_edu_right_img = (ImageView) convertView.findViewById(R.id.patient_follow_up_edu_right_img);
			holder.patient_follow_up_edu_txt = (TextView) convertView.findViewById(R.id.patient_follow_up_edu_txt);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.time1 = (TextView) convertView.findViewById(R.id.time1);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(state == 0){
			holder.img_delete.setVisibility(View.GONE);
			holder.patient_follow_up_edu_right_img.setVisibility(View.VISIBLE);
		}else{
			holder.img_delete.setVisibility(View.VISIBLE);
			holder.patient_follow_up_edu_right_img.setVisibility(View.GONE);
		}
		// An exception here, for example from a create_time that is not a number, skips the rest
		// of the binding. The row is still returned, showing only what was set before the failure.
		try{
			holder.name.setText(getItem(position).getName());
			// create_time is parsed to a long once for the date line and again for the HH:mm line.
			holder.time.setText(DateUtil.LongTimerToString("yyyy-MM-dd", Long.parseLong(getItem(position).getCreate_time())));
			holder.time1.setText(DateUtil.LongTimerToString("HH:mm", Long.parseLong(getItem(position).getCreate_time())));
			
			// Only the first picture is loaded. Without pictures the image view is hidden, so a
			// recycled row does not keep the previous record's thumbnail.
			if(getItem(position).getCheckPicturs() != null && getItem(position).getCheckPicturs().size() >0){
				holder.image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(getItem(position).getCheckPicturs().get(0).getPicture(),
						holder.image, AppDctr.getDisplayImageOptions(R.drawable.ph_img, R.drawable.ph_img, true));
			}else{
				holder.image.setVisibility(View.GONE);
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
	public class ViewHolder{		
		public TextView name;
		public ImageView img_delete;
		public ImageView image;
		public ImageView patient_follow_up_edu_img_read;
		public ImageView patient_follow_up_edu_right_img;
		public TextView patient_follow_up_edu_txt;
		public TextView time;
		public TextView time1;
	}
}
