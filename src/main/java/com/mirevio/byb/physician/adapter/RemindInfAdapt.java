/*
 * Binds a list of Reminder objects to itm_center_rmd rows, showing a type icon, the reminder
 * moments joined by commas, the repeat days and the item text. Rows with equal interval codes are
 * meant to sit next to each other. getView compares each row's interval with its neighbours: it
 * shows the header text on the first row of each run, and shows the rel_view divider only when the
 * next row has the same interval. The delete click listener is only stored and returned through
 * its accessors here.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.model.patient.Reminder;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.view.ScaleImageView;

import java.util.List;

/**
 * Reminder rows are grouped by interval code. A header appears when a row's interval differs from
 * the row at the previous position.
 */
public class RemindInfAdapt extends SimpleBaseAdapter<Reminder> {
	/**
	 * Interval code of the row before the one being bound; empty means there is no previous row.
	 */
	private String oldFlag = "";

	View.OnClickListener deleteClickListener;
	
	
	public RemindInfAdapt(Activity context,List<Reminder> listReminds) {
		super(listReminds, context);
	}	
		 

	public View.OnClickListener getDeleteClickListener() {
		return deleteClickListener;
	}

	public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	/**
	 * Maps a record type code to 1 for the BLOOD, BLDPRESSURE and WH types and to 0 for every
	 * other type.
	 */
	static public final int idxContentDisplay(int rcdType)
	{
		RecordNew.Type tp = RecordNew.Type.getType(rcdType);
		int idx = 0;
		switch(tp){			
	        case BLOOD:	
	        case BLDPRESSURE:		
	        case WH:	
	        	idx = 1;
	        	break;
			default:
				break;
		}
		return idx;
	}
	
	/**
	 * Icons are indexed directly by Reminder.type, so a type must lie in 0 to 9; any other value
	 * makes getView throw ArrayIndexOutOfBoundsException.
	 */
	private static final int []icTypes = {R.drawable.ic_drug,R.drawable.ic_bldsugar,
												R.drawable.ic_exercise,R.drawable.ic_meal,
												R.drawable.ic_unwell,R.drawable.ic_other,
												R.drawable.ic_bldpressure,R.drawable.ic_wh,
												R.drawable.ic_insulin2,R.drawable.ic_exam};

	/**
	 * Ids are just positions, so they change when rows are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.itm_center_rmd, null);
			holder.lyt_ent = (RelativeLayout) convertView.findViewById(R.id.lyt_ent);
			holder.tv_moment = (TextView) convertView.findViewById(R.id.tv_moment);
			holder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
			holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
			holder.img_type = (ScaleImageView) convertView.findViewById(R.id.img_type);
			holder.tv_date_head = (TextView) convertView.findViewById(R.id.tv_date_head);
			holder.rel_view = convertView.findViewById(R.id.rel_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Reminder rmd = getItem(position);
		RecordNew.Type.getType(rmd.type);
		Constants.stringFromId("ID_RCD_TYPE", rmd.type);
		holder.img_type.setImageResource(icTypes[rmd.type]);

		// Only the intervals w, o, m, y and q keep their moments; any other code leaves the string
		// empty. Splitting an empty string yields one empty element, so such a row shows nothing.
		// Moments are stored pipe-separated and shown comma-separated, e.g. "08:00|12:00" becomes
		// "08:00,12:00".
		String strMoments = "";
		if(rmd.interval.equals("w") || rmd.interval.equals("o")){
			strMoments =  rmd.moments;
		}else if(rmd.interval.equals("m")  || rmd.interval.equals("y") || rmd.interval.equals("q")){
			strMoments =  rmd.moments;
		}
		String[] mmts = strMoments.split("\\|");
		if (mmts != null) {
			strMoments = "";
			for (int i = 0; i < mmts.length; i++) {
				strMoments += (i == 0 ? "" : ",");
				strMoments += mmts[i];
			}
		}
		holder.tv_moment.setText( strMoments);
		holder.tv_days.setText(rmd.getRepeatWKByCode(rmd.interval,rmd.repeatwk));
		// The reminder is also stored under R.id.tagged_data, apart from the ViewHolder kept in
		// the default tag, so code holding the row view can read the bound item.
		convertView.setTag(R.id.tagged_data, rmd);
		holder.tv_key.setText(rmd.getItemsText());
		
		// The divider under this row is shown only when the next row has the same interval; it is
		// hidden before a change of interval and on the last row.
		if (position + 1 < getCount()) {
			Reminder nextReminder = getItem(position + 1);
			boolean showline = true;
			if(rmd.interval.equals(nextReminder.interval)){
				showline = false;
			}
			if(showline){
				holder.rel_view.setVisibility(View.GONE);
			}else{
				holder.rel_view.setVisibility(View.VISIBLE);	
			}
		}else{
			holder.rel_view.setVisibility(View.GONE);	
		}

		// oldFlag holds the interval of the row at the previous position, so the header depends on
		// position, not on call order.
		oldFlag = position > 0 ? getItem(position - 1).interval : "";
		boolean toShowDateHeader;
		if (TextUtils.isEmpty(oldFlag))
			toShowDateHeader = true;
		else if (!oldFlag.equals(rmd.interval))
			toShowDateHeader = true;
		else
			toShowDateHeader = false;
		// A header appears on the first row and wherever the interval changes, e.g. intervals w,
		// w, m give headers on rows 0 and 2.
		if (toShowDateHeader) {
			holder.tv_date_head.setVisibility(View.VISIBLE);
			holder.tv_date_head.setText(rmd.getRptFlagString());
		} else {
			holder.tv_date_head.setVisibility(View.GONE);
		}
		oldFlag = rmd.interval;
		return convertView;
	}

	/** 提示是否删除数据的窗口 */
	protected void deleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认删除该提醒吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Splits a pipe-separated string and joins the parts with spaces, leaving a trailing space:
	 * "a|b" gives "a b ".
	 */
	public String getTime(String time) {
		String timeTemp = "";
		String[] arrTimes = time.split("\\|");
		for (String t : arrTimes) {
			timeTemp+=t+" ";
		}
		return timeTemp;
	}

	/** 提醒条目数据holder */
	class ViewHolder {
		private RelativeLayout lyt_ent;
		ScaleImageView img_type;
		TextView tv_moment;
		TextView tv_days;
		TextView tv_key;
		private TextView tv_date_head;
		/**
		 * Divider view whose visibility depends on whether the next row shares this row's
		 * interval.
		 */
		private View rel_view;
	}
}
