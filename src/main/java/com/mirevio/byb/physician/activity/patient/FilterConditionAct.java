/*
 * Edits seven patient filter conditions and keeps them in the CONDITION preferences. Each
 * condition has a slot i in the parallel arrays selectIds and selectNames, a row view with id i+1,
 * and preference keys paramIdsName[i] and paramNamesName[i]. initData loads the slots and initView
 * builds rows from them. Dialogs, the group picker result and the range fields write back into the
 * slots. On confirm the ranges are checked, all fourteen keys are written, and the caller gets
 * RESULT_OK with isNeedRefresh.
 */
package com.mirevio.byb.physician.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.CommonViewInit;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.SingleChoiceDialog;

public class FilterConditionAct extends BaseAct_inclTop implements View.OnClickListener {

	/**
	 * The row for slot i gets id ids[i], which is i+1; onClick and the findViewById calls with 1,
	 * 5 and 7 rely on this.
	 */
	private int[] ids = { 1, 2, 3, 4, 5, 6, 7 };
	private String[] paramIdsName = { "groupId", "sugarRcdTime",
			"pttFrom", "sex", "startAge", "type", "starttime" };
	/**
	 * For the range slots 4 and 6, the name slot holds the range end, hence endAge and endtime
	 * here.
	 */
	private String[] paramNamesName = { "groupName",
			"sugarRcdTimeName", "pttFromName", "sexName", "endAge", "typeName",
			"endtime" };

	private LinearLayout ll_root;

	private String[] selectIds;
	private String[] selectNames;

	private String groupId;
	private String groupName;

	private String sugarRcdTime;
	private String sugarRcdTimeName;

	private String sex;
	private String sexName;

	private String startAge;
	private String endAge;

	private String type;
	private String typeName;

	private String starttime;
	private String endtime;

	private String pttFrom;
	private String pttFromName;

	private String errorMessage;

	/**
	 * Titles in slot order; initView chooses the row kind by matching this text.
	 */
	private String[] titles = { "分组", "血糖记录时段", "患者来源", "性别", "年龄", "糖尿病类型",
			"病程" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_filter_condition);
		if (initNavbar()) {
			initTop("筛选条件", "确定", false);
		}
		initData();
		initView();
	}

	private void initView() {
		ll_root = (LinearLayout) findViewById(R.id.ll_root);

		for (int i = 0; i < titles.length; i++) {
			// A section header view is inserted before the slot 3 row, the one paired with the sex
			// keys.
			if (titles[i].equals("性别")) {
				ll_root.addView(CommonViewInit.addTypeView(this, "基本"));
			}
			View view = null;
			// Range rows for slots 4 and 6 take a unit, with the start in selectIds and the end in
			// selectNames. They get no click listener; their fields are read in isValidInput.
			if (titles[i].equals("年龄")) {
				view = CommonViewInit.initView(this, titles[i], "岁", selectIds[i],
						selectNames[i], true, true);
			} else if (titles[i].equals("病程")) {
				view = CommonViewInit.initView(this, titles[i], "年", selectIds[i],
						selectNames[i], true, true);
			} else {
				view = CommonViewInit.initView(this, titles[i], selectNames[i],
						true, true);
				// Chooser rows dispatch to onClick by their id.
				view.setOnClickListener(this);

			}
			view.setId(ids[i]);
			ll_root.addView(view);
		}
	}

	/**
	 * Must run before initView, which reads the arrays. Id slots mostly default to "0", but type
	 * defaults to null, which onClick passes on as -1.
	 */
	private void initData() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"CONDITION", Context.MODE_PRIVATE);
		groupId = sharedPreferences.getString("groupId", "0");
		groupName = sharedPreferences.getString("groupName", "全部");
		sugarRcdTime = sharedPreferences.getString("sugarRcdTime", "0");
		sugarRcdTimeName = sharedPreferences.getString("sugarRcdTimeName",
				"全部时段");
		sex = sharedPreferences.getString("sex", "0");
		sexName = sharedPreferences.getString("sexName", "");
		startAge = sharedPreferences.getString("startAge", "");
		endAge = sharedPreferences.getString("endAge", "");
		type = sharedPreferences.getString("type", null);
		typeName = sharedPreferences.getString("typeName", "");
		starttime = sharedPreferences.getString("starttime", "");
		endtime = sharedPreferences.getString("endtime", "");
		pttFrom = sharedPreferences.getString("pttFrom", "0");
		pttFromName = sharedPreferences.getString("pttFromName", "");

		// Both arrays are built in slot order, matching titles and the key arrays.
		selectIds = new String[] { groupId, sugarRcdTime, pttFrom, sex,
				startAge, type, starttime };
		selectNames = new String[] { groupName, sugarRcdTimeName, pttFromName,
				sexName, endAge, typeName, endtime };
	}

	/**
	 * commit writes synchronously before the activity finishes. A null slot, such as an unset
	 * type, goes through putString with null, which removes that key, so the next load gets the
	 * default again.
	 */
	private void saveCondition() {
		if (isValidInput()) {
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					"CONDITION", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			for (int i = 0; i < selectIds.length; i++) {
				editor.putString(paramIdsName[i], selectIds[i]);
				editor.putString(paramNamesName[i], selectNames[i]);
			}
			editor.commit();
			Intent intent = new Intent();
			intent.putExtra("isNeedRefresh", true);
			this.setResult(RESULT_OK, intent);
			this.finish();
		} else {
			UIUtil.showToast(this, errorMessage);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 0:
				selectIds[0] = data.getStringExtra("groupId");
				selectNames[0] = data.getStringExtra("groupName");

				((TextView) findViewById(1).findViewById(R.id.tv_value))
						.setText(selectIds[0]);
				((TextView) findViewById(1).findViewById(R.id.tv_value))
						.setText(selectNames[0]);
				break;
			}
		}
	}

	/**
	 * pos is the slot, one less than the row id. Picking index value stores that index as the id
	 * and values[value] as the name, so index 2 on the sex row writes "2" to selectIds[3].
	 */
	private void showSingleDialog(final View view, final String[] values,
			String title, int initValue, final int pos) {
		SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(this,
				title, values, initValue,
				new SingleChoiceDialog.SingleChoiceDialogListener() {

					public void getValue(int value) {
						((TextView) view.findViewById(R.id.tv_value))
								.setText(values[value]);

						selectIds[pos] = value + "";
						selectNames[pos] = values[value];
					}
				});
		if (!singleChoiceDialog.isShowing()) {
			singleChoiceDialog.show();
		}

	}

	/**
	 * Copies the four range fields into slots 4 and 6 first, so the arrays hold the typed text
	 * even when validation fails. An empty field means no bound and skips the comparison.
	 * Integer.parseInt throws NumberFormatException on text that is not a plain integer. Age is
	 * checked before duration, so only the first failing range is reported: ages 60 to 40 fail,
	 * while 40 with an empty end passes.
	 */
	private boolean isValidInput() {
		selectIds[4] = ((EditText) findViewById(5).findViewById(R.id.et_startValue))
				.getText().toString();
		selectNames[4] = ((EditText) findViewById(5).findViewById(R.id.et_endValue))
				.getText().toString();

		selectIds[6] = ((EditText) findViewById(7).findViewById(R.id.et_startValue))
				.getText().toString();
		selectNames[6] = ((EditText) findViewById(7).findViewById(R.id.et_endValue))
				.getText().toString();
		boolean isValid = true;
		int startage = 0, endage = 0, starttime = 0, endtime = 0;
		if (!TextUtils.isEmpty(selectIds[4])) {
			startage = Integer.parseInt(selectIds[4]);
		}
		if (!TextUtils.isEmpty(selectNames[4])) {
			endage = Integer.parseInt(selectNames[4]);
		}
		if (!TextUtils.isEmpty(selectIds[6])) {
			starttime = Integer.parseInt(selectIds[6]);
		}
		if (!TextUtils.isEmpty(selectNames[6])) {
			endtime = Integer.parseInt(selectNames[6]);
		}

		if (!TextUtils.isEmpty(selectIds[4])
				&& !TextUtils.isEmpty(selectNames[4]) && startage > endage) {
			isValid = false;
			errorMessage = "起始年龄不能超过截至年龄";
		} else if (!TextUtils.isEmpty(selectIds[6])
				&& !TextUtils.isEmpty(selectNames[6]) && starttime > endtime) {
			isValid = false;
			errorMessage = "起始病程不能超过截至病程";
		}

		return isValid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the group picker with request 0, which onActivityResult handles.
		case 1:
			Intent i = new Intent(this, PttGroupAct.class);
			i.putExtra("groupId", groupId);
			startActivityForResult(i, 0);
			break;
		case 2:
			// The initial selection comes from the loaded sugarRcdTime; parseInt throws if the
			// stored text is not numeric.
			showSingleDialog(v, Constants.ENUM_VALUE.RCD_TIME, "选择血糖记录时段",
					Integer.parseInt(sugarRcdTime), 1);
			break;
		case 3:
			showSingleDialog(v, Constants.ENUM_VALUE.PTTFROM, "患者来源",
					Integer.parseInt(pttFrom), 2);
			break;
		case 4:
			showSingleDialog(v, Constants.ENUM_VALUE.SEX, "选择性别",
					Integer.parseInt(sex), 3);
			break;
		case 6:
			// An unset type gives -1 as the initial selection.
			showSingleDialog(v, Constants.ENUM_VALUE.DIABETES_TYPE, "选择糖尿病类型",
					type == null ? -1 : Integer.parseInt(type), 5);
			break;
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					0));
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			// The confirm button validates and saves.
			saveCondition();
			break;
		default:
			break;
		}
	}
}
