/*
 * Builds each row in code rather than from a layout: a weighted name text, a date text and a
 * delete button. Padding is 12dp at the sides and 6dp at top and bottom. Recycled rows keep their
 * ViewHolder in the tag. The delete button hands the row's SimplePo to the ItemDel callback when
 * one was given.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.activity.patient.CreatePatientProcess2nd;
import com.mirevio.byb.physician.model.SimplePo;

import java.util.List;

/**
 * 新建患者第二步的并发症列表：名称（value）、确诊日期（date）和删除按钮
 */
public class CreatePerson2ndComplicationAdapter extends SimpleBaseAdapter<SimplePo> {

	private final CreatePatientProcess2nd.ItemDel itemDel;

	public CreatePerson2ndComplicationAdapter(Activity context, List<SimplePo> mObjects, CreatePatientProcess2nd.ItemDel itemDel) {
		super(mObjects, context);
		this.itemDel = itemDel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// Example: density 2 gives 24px side padding and 12px vertical padding.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding / 2, padding, padding / 2);
			holder = new ViewHolder();
			holder.tv_name = new TextView(context);
			// Width 0 with weight 1 makes the name fill the space left by the date and the button.
			row.addView(holder.tv_name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			holder.tv_date = new TextView(context);
			row.addView(holder.tv_date);
			holder.btn_del = new Button(context);
			holder.btn_del.setText("删除");
			// Not focusable, so the list row can still receive item clicks.
			holder.btn_del.setFocusable(false);
			row.addView(holder.btn_del);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SimplePo po = getItem(position);
		holder.tv_name.setText(po.getValue());
		holder.tv_date.setText(po.getDate() == null ? "" : po.getDate());
		// A new listener on each bind captures the current po, so a recycled row never deletes the
		// item it showed before.
		holder.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemDel != null) {
					itemDel.del(po);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name, tv_date;
		Button btn_del;
	}
}
