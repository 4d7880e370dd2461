/*
 * Lets the user edit a list of HH:mm time strings received in the launching intent, then hands the
 * edited list back. onCreate reads the list and builds a ListView over it through MomentsAdapter,
 * with an extra add row on top. Tapping a row opens an hour/minute picker. The chosen value is
 * either appended or replaces that row's entry, and the adapter is refreshed. The save button
 * returns the list with result code 23.
 */
package com.mirevio.byb.physician.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.MomentsAdapter;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.DateNumberDialog;
import com.mirevio.byb.physician.view.DateNumberDialog.NumberDialogListener;
import com.mirevio.byb.physician.view.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class MomentsAct extends BaseAct_inclTop implements
		OnClickListener, OnItemClickListener {

	public final static String EXTRA_CHECK = "EXTRA_CHECK",EXTRA_DRUGORINSULIN="EXTRA_DRUGORINSULIN";;

	private ListView list;
	MomentsAdapter adapter;
	private ArrayList<String> check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_moments);

		initHeader();
		receiveExtra();
		initUI();
	}

	protected void initHeader() {
		if (initNavbar()) {
			setTitle("编辑时刻");
			setBtnText(1, "保存");
			setBtnAction(1, hdlSave);
		}
	}

	private void receiveExtra() {
		// The caller must put an ArrayList of strings under EXTRA_CHECK. getExtras() is used
		// without a null check, so launching without extras throws.
		check = (ArrayList<String>) getIntent().getExtras().getSerializable(
				EXTRA_CHECK);
	}

	private void initUI() {

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		adapter = new MomentsAdapter(this, check);
		View v = getLayoutInflater().inflate(R.layout.item_moments, null);
		TextView txt = (TextView) v.findViewById(R.id.tv_time);
		txt.setText("添加时刻");
		// The row's delete icon is reused as an add icon and made non-clickable so taps reach
		// onItemClick.
		ImageView btnAdd = (ImageView) v.findViewById(R.id.delete);
		btnAdd.setImageResource(R.drawable.new__complication_add);
		btnAdd.setClickable(false);
		// Added before setAdapter, which older ListView versions require. This shifts every
		// adapter row down by one position.
		list.addHeaderView(v);
		list.setAdapter(adapter);
	}

	private void doSave() {
		Intent i = new Intent();
		i.putExtra(EXTRA_CHECK, check);
		setResult(23, i);
		finish();
	}

	private OnClickListener hdlSave = new OnClickListener() {
		@Override
		public void onClick(View view) {
			doSave();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// the "add" header row occupies list position 0
		int position = pos - 1;
		long ts;
		if (position < 0) {
			// A new time starts ten minutes ahead: 10 * 60 * 1000 = 600000 ms past now.
			ts = new Date().getTime() + 10 * 60 * 1000;
		} else
			ts = DateUtil.parseString(check.get(position), DateUtil.DF_HHmm);
		String date = DateUtil.fromatString(ts + "", DateUtil.DF_HHmm);
		DateNumberDialog dialog = new DateNumberDialog(this,0,23,0,59,date, "选取时间",
				new NumberDialogListener() {
					@Override
					public void getValue(String val, boolean flag) {
						if (flag) {
							// A value already in the list is refused with a toast, so each time
							// appears at most once.
							if (check.contains(val)) {
								UIUtil.showToast(MomentsAct.this, "时间已存在");
							} else {
								if (position < 0) {
									check.add(val);
								} else {
									check.set(position, val);
								}
								adapter.notifyDataSetChanged();
							}

						}
					}

				});
		dialog.show();
	}

}
