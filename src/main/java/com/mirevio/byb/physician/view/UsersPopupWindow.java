/*
 * Shows a dialog with no title holding a grid of patients, where each cell shows an avatar loaded
 * by Universal Image Loader and the patient's name. Tapping a cell sets ChartNewAct's static
 * refresh flag and starts that activity for the patient and today's date. The button btn1 only
 * dismisses the dialog. The grid adapter holds the very list passed to the constructor, and the
 * click handler indexes that same list by grid position.
 */
package com.mirevio.byb.physician.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.qlib.util.UtilDateTime;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.ChartNewAct;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UsersPopupWindow extends Dialog implements View.OnClickListener {

	private Context mContext;

	List<Patient> users;

	public UsersPopupWindow(Context context, List<Patient> users) {
		super(context);
		mContext = context;
		this.users = users;
	}

	Button btn1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_pop);
		btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(this);

		GridView gd = (GridView) findViewById(R.id.gd);
		gd.setAdapter(new GdAdapter(mContext, users));
		gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent itt = new Intent(mContext, ChartNewAct.class);
				// The date is formatted from the current clock on each tap, so a dialog left open
				// past midnight sends the new day.
				String today = UtilDateTime.DF_yyyy_MM_dd.format(System.currentTimeMillis());
				itt.putExtra("EXTRA_CHART_USERNAME", users.get(position).name);
				itt.putExtra("EXTRA_CHART_USERID", users.get(position).getUserId());
				itt.putExtra("EXTRA_CHART_DATE", today);
				// Set before startActivity, so the flag is already true when the chart screen
				// starts.
				ChartNewAct.isRefresh = true;
				mContext.startActivity(itt);
			}
		});

	}

	private void initView() {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.user_pop, null);
		btn1 = (Button) mView.findViewById(R.id.btn1);
		btn1.setOnClickListener(this);

		GridView gd = (GridView) mView.findViewById(R.id.gd);
		gd.setAdapter(new GdAdapter(mContext, users));

		setContentView(mView);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public interface DialogDateListener {
		void onDateSet(long time);
	}

	/**
	 * Adapter over the patient list. A cell's position serves as both list index and item id.
	 */
	class GdAdapter extends BaseAdapter {
		List<Patient> users;

		public GdAdapter(Context context, List<Patient> users) {
			this.users = users;
		}

		@Override
		public Patient getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderTag tag = null;

			// View holder pattern: a recycled cell reuses the views cached in its tag instead of
			// looking them up again.
			if (convertView == null) {
				tag = new HolderTag();

				convertView = LayoutInflater.from(mContext).inflate(R.layout.user_pop_item, null);
				tag.iv = (ImageView) convertView.findViewById(R.id.image);
				tag.tv = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(tag);
			} else {
				tag = (HolderTag) convertView.getTag();
			}
			com.nostra13.universalimageloader.core.DisplayImageOptions options =

					AppDctr.getDisplayImageOptions(R.drawable.pl_avater, R.drawable.pl_avater, true);

			// Every bind starts a fresh load, so a recycled cell shows the current patient's
			// avatar instead of the previous one.
			ImageLoader.getInstance().displayImage(getItem(position).avatar, tag.iv, options);
			tag.tv.setText(getItem(position).name);

			return convertView;
		}

		@Override
		public int getCount() {
			return users.size();
		}
	}

	static class HolderTag {
		ImageView iv;
		TextView tv;
	}

	int measuredH, measuredW;
}
