/*
 * Multi-select list of professional titles. Each row shows titleName and a checkbox set from the
 * Title's isChecked flag, with row views recycled through a ViewHolder stored in the view tag.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.user.Title;

import java.util.List;

/**
 * 职称多选框
 */
public class ChooseTitleAdapter extends SimpleBaseAdapter<Title> {
    private LayoutInflater inflater;

    public ChooseTitleAdapter(List<Title> mObjects, Activity context) {
        super(mObjects, context);
	 // Created once so that getView only inflates when no recycled view is supplied.
	 inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	if (convertView == null) {
	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.item_choose_role, null);
	    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
	    holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	Title title = getItem(position);
	holder.tv_title.setText(title.titleName);
	// The adapter sets no change listener on the checkbox, so it only reflects isChecked at bind
	// time and ticking it does not update the Title.
	holder.cb_select.setChecked(title.isChecked);
	return convertView;
    }

    class ViewHolder {
	private TextView tv_title;
	private CheckBox cb_select ;
    }

}
