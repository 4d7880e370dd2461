/*
 * Multi-select list of roles. Each row shows roleName and a checkbox set from the Role's isChecked
 * flag, and row views are recycled through a ViewHolder kept in the view tag.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.user.Role;

import java.util.List;

/**
 * 角色多选框
 */
public class ChooseRoleAdapter extends SimpleBaseAdapter<Role> {
	private LayoutInflater inflater;

	public ChooseRoleAdapter(List<Role> mObjects, Activity context) {
		super(mObjects, context);
		// The inflater is made once here and reused for every new row in getView.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_register_choose_role, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Role role = getItem(position);
		holder.tv_title.setText(role.roleName);
		// No change listener is set here, so the checkbox only shows isChecked as it was when the
		// row was bound.
		holder.cb_select.setChecked(role.isChecked);
		return convertView;
	}

	class ViewHolder {
		private TextView tv_title;
		private CheckBox cb_select;
	}

}
