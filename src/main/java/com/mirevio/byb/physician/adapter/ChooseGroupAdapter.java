/*
 * Binds each PttGroup to a row inflated from item_receivers_group, reusing rows through a
 * ViewHolder stored in the view's tag. Each row shows the group name, the patient count in
 * parentheses, and a checkbox that mirrors group.checked.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.PttGroup;

import java.util.List;

/**
 * 选择分组：分组名、人数和是否选中（PttGroup.checked）
 */
public class ChooseGroupAdapter extends SimpleBaseAdapter<PttGroup> {

	public ChooseGroupAdapter(List<PttGroup> mObjects, Activity context) {
		super(mObjects, context);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_receivers_group, null);
			holder = new ViewHolder();
			holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
			holder.tv_group_num = (TextView) convertView.findViewById(R.id.tv_group_num);
			holder.cb_checked = (CheckBox) convertView.findViewById(R.id.cb_checked);
			// 点击由列表的 OnItemClickListener 处理
			holder.cb_checked.setClickable(false);
			// A focusable child would keep the list row from receiving item clicks.
			holder.cb_checked.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PttGroup group = getItem(pos);
		holder.tv_group.setText(group.group_name);
		// Example: patient_count 12 shows "(12)".
		holder.tv_group_num.setText("(" + group.patient_count + ")");
		// Set on every bind, because a recycled row keeps the previous group's check state.
		holder.cb_checked.setChecked(group.checked);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_group, tv_group_num;
		CheckBox cb_checked;
	}
}
