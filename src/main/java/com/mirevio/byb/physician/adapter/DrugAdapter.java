/*
 * Lists LocalDrug items as checkboxes labelled with each drug's name. The checked state is copied
 * into the item's isChecked field, so the list of items, not the views, holds the selection and
 * survives row reuse.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.LocalDrug;

import java.util.List;

public class DrugAdapter extends SimpleBaseAdapter<LocalDrug> {
	private LayoutInflater mInflater;
	public DrugAdapter(Activity context,List<LocalDrug> c){
		super(c,context);
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public View getView(final int pos, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to reuse; a reused row gets its holder
		// back from the view tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_drugs, null);
			holder.cb_drug = (CheckBox) convertView.findViewById(R.id.cb_drug);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced before setChecked runs, so on a reused row the setChecked call
		// updates the item at pos and not the item the row showed before.
		holder.cb_drug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
				if(isChecked){
					getItem(pos).isChecked = true;
				}else {
					getItem(pos).isChecked = false;
				}
			}
		});
		holder.cb_drug.setText(getItem(pos).name);
		// The box is set from the model on every bind, because a reused row still shows the
		// previous item's state.
		holder.cb_drug.setChecked(getItem(pos).isChecked);
		return convertView;
	}
	public static class ViewHolder {
		CheckBox cb_drug;
	}

}
