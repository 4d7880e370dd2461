/*
 * Lets the user pick a province, city, hospital or department, chosen by the GETDATATYPE extra (0
 * to 3), with COMMONID as the parent id for cities, hospitals and departments. Provinces and
 * cities are loaded from local data during initView. Hospitals and departments are requested with
 * MyHandler, which installs the list adapter when a message with what 2 or 3 arrives. Tapping an
 * item returns its id and name as RETURNID and RETURNNAME with RESULT_OK and finishes. Any other
 * type finishes the activity at once.
 */
package com.mirevio.byb.physician.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.SingleDialogAdapter;
import com.mirevio.byb.physician.model.City;
import com.mirevio.byb.physician.model.Department;
import com.mirevio.byb.physician.model.Hospital;
import com.mirevio.byb.physician.model.Province;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 单选对话 的 医院, 科室, 省份 城市 选择
 *
 */
public class SingleDialogAct extends BaseAct_inclTop implements
		AdapterView.OnItemClickListener {

	private MyHandler handler;

	private ListView commonView;

	/**
	 * Holds items of whichever type was chosen; onItemClick casts them back according to type.
	 */
	private SingleDialogAdapter<?> adapter;

	/**
	 * Stays -1 when no intent or extra is present, which makes initView finish.
	 */
	private int type = -1;

	/**
	 * The parent id read from COMMONID on the way in, then replaced by the picked item's id on the
	 * way out.
	 */
	private int commonId;

	private String commonName;

	private List<Province> provinces = null;

	private List<City> citys = null;

	private List<Hospital> hospitals = null;

	private List<Department> departments = null;

	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_single_dialog);
		initNavbar();
		// Extras must be read before initView, because initView branches on type.
		receiveExtras();
		initView();
	}

	private void receiveExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("GETDATATYPE", -1);
			commonId = intent.getIntExtra("COMMONID", -1);
		}
	}

	private void initView() {
		commonView = (ListView) findViewById(R.id.lv_commonList);
		handler = new MyHandler(this);

		if (type == 0) {
			title = "选择省份";
			provinces = Province.getProvincesFromLocal(this);
			adapter = new SingleDialogAdapter<Province>(provinces, this);
		} else if (type == 1) {
			title = "选择城市";
			// Cities are looked up by the province id passed as text.
			citys = City.getCitysFromLocal(this, commonId + "");
			adapter = new SingleDialogAdapter<City>(citys, this);
		} else if (type == 2) {
			title = "选择医院";
			// adapter stays null until the handler receives the hospital list, so the list starts
			// out empty.
			Hospital.getHospitalsFromNet(this, commonId, handler);
		} else if (type == 3) {
			title = "选择科室";
			Department.getDepartmentsFromNet(this, commonId, handler);
		} else {
			// finish does not end this method, so the title and the null adapter below are still
			// set.
			finish();
		}
		setTitle(title);
		commonView.setAdapter(adapter);
		commonView.setOnItemClickListener(this);
	}

	/**
	 * Holds the activity through a WeakReference and ignores messages once the activity is gone or
	 * finishing.
	 */
	static class MyHandler extends Handler {
		private WeakReference<SingleDialogAct> singleDialogWeakReference;

		public MyHandler(SingleDialogAct singleDialog) {
			singleDialogWeakReference = new WeakReference<SingleDialogAct>(
					singleDialog);
		}

		@Override
		public void handleMessage(Message msg) {
			SingleDialogAct singleDialogAct = singleDialogWeakReference.get();
			if (singleDialogAct == null || singleDialogAct.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 2:
				// msg.obj is cast without a check, so the sender must pass a list of Hospital
				// objects for what 2.
				singleDialogAct.hospitals = (List<Hospital>) msg.obj;
				singleDialogAct.adapter = new SingleDialogAdapter<Hospital>(
						singleDialogAct.hospitals, singleDialogAct);
				singleDialogAct.commonView.setAdapter(singleDialogAct.adapter);
				break;
			case 3:
				singleDialogAct.departments = (List<Department>) msg.obj;
				singleDialogAct.adapter = new SingleDialogAdapter<Department>(
						singleDialogAct.departments, singleDialogAct);
				singleDialogAct.commonView.setAdapter(singleDialogAct.adapter);
				break;
			// Any other what value leaves the list unchanged.
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each cast matches the item type that initView or the handler put into the adapter for
		// this type.
		if (type == 0) {
			commonId = ((Province) adapter.getItem(position)).id;
			commonName = ((Province) adapter.getItem(position)).name;
		} else if (type == 1) {
			commonId = ((City) adapter.getItem(position)).id;
			commonName = ((City) adapter.getItem(position)).name;
		} else if (type == 2) {
			commonId = ((Hospital) adapter.getItem(position)).id;
			commonName = ((Hospital) adapter.getItem(position)).name;
		} else if (type == 3) {
			commonId = ((Department) adapter.getItem(position)).id;
			commonName = ((Department) adapter.getItem(position)).name;
		}

		Intent intent = new Intent();
		intent.putExtra("RETURNID", commonId);
		intent.putExtra("RETURNNAME", commonName);
		// RESULT_OK with both extras, followed by finish, hands the picked item back to the
		// calling activity.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left navbar buttons finish without setting a result, so the caller receives
		// RESULT_CANCELED.
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			finish();
			break;
		default:
			break;
		}
	}

}
