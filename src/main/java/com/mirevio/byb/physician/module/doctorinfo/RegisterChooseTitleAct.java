/*
 * Second registration step: lists the titles for the chosen role and lets the user pick one. The
 * role id from the "role" extra selects an entry of Constants.titleRoles. That entry's dictionary
 * from Constants.getDict becomes a list of Title rows in a ListView. Tapping a row marks only that
 * row as checked and starts DoctorBaseInfoAct with the title name and the role. Like the role
 * step, the screen registers with EventBus and closes when an EventCloseRegister event arrives.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.ChooseTitleAdapter;
import com.mirevio.byb.physician.event.EventCloseRegister;
import com.mirevio.byb.physician.model.user.Title;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.Constants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * @注册选择职称
 */
public class RegisterChooseTitleAct extends BaseAct_inclTop {

	private ListView list;
	private String doctor_role;
	/**
	 * Read by integer key 0 to size-1, so the dictionary must use consecutive keys from 0.
	 */
	private Hashtable<Integer, String> data = null;
	private List<Title> titles;
	private ChooseTitleAdapter adapter;
	private String doctorTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.act_register_choose_title);
		Constants.activitys.add(this);
		receiveExtras();
		initView();
		initData();
	}

	// 获取当前所有职称
	private void receiveExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			doctor_role = intent.getStringExtra("role");
			// The role is one-based: "1" selects titleRoles[0]. A missing or non-numeric role
			// makes parseInt throw.
			data = Constants
					.getDict(Constants.titleRoles[Integer.parseInt(doctor_role) - 1]);
		}
	}

	private void initView() {
		list = (ListView) findViewById(R.id.list);
	}

	private void initData() {
		titles = new ArrayList<>();
		// The key becomes a one-based titleId: key 0 gives titleId 1.
		for (int i = 0; i < data.size(); i++) {
			Title title = new Title();
			title.titleId = i + 1;
			title.titleName = data.get(i);
			if (title.titleName.equals(doctorTitle)) {
				title.isChecked = true;
			} else {
				title.isChecked = false;
			}
			titles.add(title);
		}
		adapter = new ChooseTitleAdapter(titles, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clearing all rows first keeps at most one row checked.
				setAllUnChecked();
				titles.get(arg2).isChecked = true;
				adapter.notifyDataSetChanged();
				Intent intent = new Intent(RegisterChooseTitleAct.this,
						DoctorBaseInfoAct.class);
				intent.putExtra("title", titles.get(arg2).titleName);
				intent.putExtra("role", doctor_role);
				// This screen stays open underneath; it closes on back or when an
				// EventCloseRegister event arrives.
				startActivity(intent);
			}
		});

	}

	private void setAllUnChecked() {
		Iterator<Title> iterator = titles.iterator();
		while (iterator.hasNext()) {
			Title title = iterator.next();
			title.isChecked = false;
		}
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	public void onEvent(EventCloseRegister event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
