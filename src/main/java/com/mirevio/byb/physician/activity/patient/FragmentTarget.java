/*
 * Lets a user edit a patient's follow-up goals in a list and save them. Tapping a row opens a
 * NumberDialog. The dialog's upper bound and its boolean flag are picked from the row's dialog
 * type, and a confirmed value is written back into that row's GoalItem. The right navbar button
 * turns every GoalItem into a key-value map, adds the patient id and posts it. On success it sets
 * ChartNewAct.isRefresh and closes the host activity. mParent is assigned in onCreate, which the
 * fragment lifecycle runs before onCreateView reads it.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.PatientFollowUpTargetAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.GoalItem;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.NumberDialog;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class FragmentTarget extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	View v;

	private Activity mParent;
	private String patient_Id;

	private NumberDialog numberDialog;
	 /**
	  * Holds the goal rows that saving and the number dialog read and change; updateGoal sends
	  * nothing while it is null.
	  */
	 PatientFollowUpTargetAdapter followUpTargetAdapter;
	private ListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.patient_follow_up_target_layout, null);
		listview = (ListView) v.findViewById(R.id.patient_follow_up_target_list);
		listview.setOnItemClickListener(this);
		initTop(v, "管理目标", "保存", -1, -1);
		setImageLeft(true);
		// The patient id is only read when a connection exists; offline, patient_Id stays null.
		if (NetWorkUtil.isconnect(mParent)) {
			initData();
		} else {
			UIUtil.showToast(mParent, "无网络连接......");
		}
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParent = getActivity();
	}

	private void initData() {
		// Needs arguments carrying EXTRA_PATIENT_ID; when no arguments were set, getArguments()
		// returns null and this line throws.
		patient_Id = getArguments().getString("EXTRA_PATIENT_ID");
	}

	private void updateGoal() {

		Map<String, String> values = null;
		if (followUpTargetAdapter != null
				&& followUpTargetAdapter.getData() != null) {
			values = new HashMap<String, String>();
			// Keys are used as given, so two goals with the same key leave only the later value;
			// patient_id is put after the loop so it wins over any goal key of that name.
			for (GoalItem goal : followUpTargetAdapter.getData()) {
				values.put(goal.getKey(), goal.getValue());
			}
			values.put("patient_id", patient_Id);
		}

		if (values != null) {
			NetWorkBusiness.getDataSync(mParent,
					NetWorkBusiness.patient_target_update,
					new OnProcessComplete<Boolean>() {

						@Override
						public void complete(Boolean result) {
							if (result) {
								UIUtil.showToast(mParent, "目标修改成功");
								// Raises the static flag before the host activity is closed.
								ChartNewAct.isRefresh = true;
								mParent.finish();
							} else {
								UIUtil.showToast(mParent, "保存失败");
							}
						}

						@Override
						public void onError(ErrorMessage error) {
							super.onError(error);
							if (error != null) {
								UIUtil.showToast(mParent, error.getErrorMsg());
							}
						}
					}, values);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			mParent.finish();
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			if (NetWorkUtil.isconnect(mParent)) {
				updateGoal();
			} else {
				UIUtil.showToast(mParent, "无网络连接......");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String titleString = followUpTargetAdapter.getItem(position).getName();
		String dialogType = followUpTargetAdapter.getItem(position)
				.getDialogType();
		// Each type selects an upper bound for the dialog: 1 gives 100, 2 gives 50, 3 gives 500, 4
		// gives 30 and 5 gives 200, and only type 3 passes false for showTwo. Any other type opens
		// nothing, and a stored value that is not a number makes parseFloat throw
		// NumberFormatException.
		if (dialogType.equals("1")) {
			showNumberDialog(100, Float.parseFloat(followUpTargetAdapter
					.getItem(position).getValue()), true, position, titleString);
		} else if (dialogType.equals("2")) {
			showNumberDialog(50, Float.parseFloat(followUpTargetAdapter
					.getItem(position).getValue()), true, position, titleString);
		} else if (dialogType.equals("3")) {
			showNumberDialog(500, Float.parseFloat(followUpTargetAdapter
					.getItem(position).getValue()), false, position, titleString);
		} else if (dialogType.equals("4")) {
			showNumberDialog(30, Float.parseFloat(followUpTargetAdapter
					.getItem(position).getValue()), true, position, titleString);
		} else if (dialogType.equals("5")) {
			showNumberDialog(200, Float.parseFloat(followUpTargetAdapter
					.getItem(position).getValue()), true, position, titleString);
		}
	}

	private void showNumberDialog(int max, float originalValue,
			boolean showTwo, final int position, String title) {
		// The dialog gets a lower bound of 0; position is captured so the callback updates the
		// same row the dialog was opened for.
		numberDialog = new NumberDialog(mParent, 0, max, originalValue, title,
				showTwo, new NumberDialog.NumberDialogListener() {

					@Override
					public void getValue(String value, boolean refresh) {
						// When refresh is false the row keeps its old value; otherwise the
						// returned text is stored as is and the list is redrawn.
						if (refresh) {
							followUpTargetAdapter.getItem(position)
									.setValue(value);
							followUpTargetAdapter.notifyDataSetChanged();
						}
					}
				});
		numberDialog.show();
	}

}
