/*
 * Shows patient groups as rows with a left pane holding the group name and a right pane holding a
 * delete button, with both panes sized in code. Tapping delete checks for a network connection,
 * then sends a delete request with the group id as a string. On success the callback removes the
 * matching group from the adapter's list and refreshes the list. The right pane width is kept in a
 * field, so once it is computed it is reused for every later row.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.qlib.util.UtilMetrics;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.PttGroup;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.List;

/**
 * 管理分组适配器
 */
public class ManagePttGroupAdapter extends SimpleBaseAdapter<PttGroup> {
	/**
	 * Right pane width in pixels. Zero means none was given, and the first getView call replaces
	 * it with 100dp.
	 */
	private int mRightWidth = 0;

	public ManagePttGroupAdapter(Activity context, List<PttGroup> list) {
		super(list, context);
	}

	public ManagePttGroupAdapter(Activity context, List<PttGroup> list,
			int rightWidth) {
		super(list, context);
		mRightWidth = rightWidth;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_manage_group, null);
			holder = new ViewHolder();
			holder.item_left = (RelativeLayout) convertView
					.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_group.setText(getItem(pos).group_name);
		// 动态设置item的宽度
		int px = UtilMetrics.dip2px(context, 70.0F);
		// Both panes are 70dp tall, and the left pane takes the full row width.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, px);
		holder.item_left.setLayoutParams(lp1);
		// The right pane uses the width passed to the constructor, or 100dp when none was given.
		if (mRightWidth == 0) {
			mRightWidth = UtilMetrics.dip2px(context, 100.0F);
		}
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, px);
		holder.item_right.setLayoutParams(lp2);
		holder.tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The item is looked up by position when the button is tapped, not when the row
				// was bound. Its numeric id is turned into a string by concatenation.
				deleteGroup(getItem(pos).id + "");
			}
		});
		return convertView;
	}

	/**
	 * 删除分组
	 * 
	 * @param id
	 */
	private void deleteGroup(String id) {
		// Without a connection no request is sent and only a toast is shown.
		if (NetWorkUtil.isconnect(context)) {
			NetWorkBusiness.getDataSync(context, NetWorkBusiness.patient_del_group, deleteCallback(id), id);
		} else {
			UIUtil.showToast(context, "无可用网络");
		}
	}

	/**
	 * Builds a callback for one request that removes the group with the given id on success.
	 */
	private OnProcessComplete<Boolean> deleteCallback(final String id) {
		return new OnProcessComplete<Boolean>() {

			@Override
			public void onError(ErrorMessage errorMessage) {
				super.onError(errorMessage);
				if (errorMessage != null) {
					UIUtil.showToast(context, errorMessage.getErrorMsg());
				}
			}

			@Override
			public void complete(Boolean result) {
				// A true result removes the first group whose id, as a string, equals the
				// requested id. The list is refreshed even when no group matched.
				if (result) {
					UIUtil.showToast(context, "删除分组成功");
					for (int i = 0; i < getCount(); i++) {
						if ((getItem(i).id + "").equals(id)) {
							delItem(getItem(i));
							break;
						}
					}
					notifyDataSetChanged();
				} else {
					UIUtil.showToast(context, "删除分组失败");
				}
			}

		};
	}

	/**
	 * Holds the row's views and is stored as the row's tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public RelativeLayout item_left, item_right;
		public TextView tv_group, tv_del;
	}

}
