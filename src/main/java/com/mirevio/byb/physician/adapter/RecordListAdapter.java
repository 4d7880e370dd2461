/*
 * Shows RecordNew entries as single-line item_record_list rows, choosing the text by numeric
 * record type. Tapping a row opens a detail popup through
 * CommonFunction.createActionDetailInfoPopWindow. The view and type given to the constructor are
 * passed unchanged to every popup.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.remind.Drug;
import com.mirevio.byb.physician.model.LocalDrug;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.util.CommonFunction;
import com.mirevio.byb.physician.util.Constants;

import java.util.List;

public class RecordListAdapter extends SimpleBaseAdapter<RecordNew> {
	private LayoutInflater inflater;
	/**
	 * View passed to the detail popup on each click.
	 */
	private View view;
	private int type;
	
	public RecordListAdapter(List<RecordNew> mObjects, Activity context,View view,int type) {
		super(mObjects, context);
		inflater = LayoutInflater.from(context);
		this.view=view;
		this.type=type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecordNew recordNew=getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_record_list, null);
			holder = new ViewHolder();

			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is reset on every bind so it captures this position's record; a recycled
		// row opens the popup for the record it now shows.
		holder.tv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonFunction.createActionDetailInfoPopWindow(context,recordNew,RecordListAdapter.this.view,type);
			}
		});
		String text="";
		// Types 0 and 8 show the first drug's formatted name, only when content is present;
		// drugs.get(0) throws on an empty list.
		if (recordNew.type==0||recordNew.type==8) {
			if (recordNew.content!=null) {
				Drug durg=recordNew.content.drugs.get(0);
				text=LocalDrug.formatDrugName(durg)+"";
			}
		}else if (recordNew.type==2) {
			// exercise_level is converted with Integer.valueOf and mapped to its ID_EXERCISE_LEVEL
			// label.
			text=Constants.stringFromId("ID_EXERCISE_LEVEL", Integer.valueOf(recordNew.content.exercise_level))+"";
		}else if (recordNew.type==3) {
			text=recordNew.content.meal_name;
		}else if (recordNew.type==5) {
			text="";
		}else if (recordNew.type==6) {
			// Only the systolic value is shown, e.g. 120 gives "120mmHg"; type 7 likewise shows
			// only the height.
			text=recordNew.content.bldpressure_h_value+"mmHg";
		}else if (recordNew.type==7) {
			text=recordNew.content.height+"cm";
		}else if (recordNew.type==9) {
			text=recordNew.getItemsText();
		}
		// Types 5 and any type not listed above keep the empty default text.
		holder.tv_name.setText(text);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
