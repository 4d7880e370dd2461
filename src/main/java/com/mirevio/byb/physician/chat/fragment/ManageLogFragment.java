/*
 * Shows one patient's management logs in a pull-to-refresh list and lets the doctor add, edit or
 * delete them. The base list fragment loads from initUrl with initParams, and initParams needs
 * mPatient, so initView reads the arguments before calling initData. The adapter's edit button
 * routes back to onClick. A confirmed delete sends a request tagged request_2, and onSuccess then
 * drops the row whose id was saved in mDeleteId. EventUpdateLog events patch mDataSource in place,
 * while reminder events force a full refresh.
 */
package com.mirevio.byb.physician.chat.fragment;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.entity.ManageLog;
import com.mirevio.byb.physician.patient.activity.EditLogActivity_;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivity_;
import com.mirevio.byb.physician.patient.adapter.ManageLogAdapter;
import com.mirevio.byb.physician.patient.event.EventUpdateLog;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 过程管理
 * 管理记录
 */
@EFragment(R.layout.fragment_manage_log)
public class ManageLogFragment extends BasePullRefreshListViewFragment<ManageLog> implements View.OnClickListener {
	Patient mPatient;
	@Bean UserUtility mUserUtility;
	ManageGoalEntity mManageGoalEntity;
	/**
	 * Id of the log whose delete request is in flight, or -1 until the first delete. onSuccess
	 * receives only the request tag, so it uses this field to know which row to remove.
	 */
	int mDeleteId = -1;

	@AfterViews
	public void initView() {
		mPatient = (Patient) getArguments().getSerializable("mPatient");
		mManageGoalEntity = (ManageGoalEntity) getArguments().getSerializable(ChatActivity.EXTRA_MANAGE_GOAL_ENTITY);
		super.initData();
	}

	@Override
	public Params initParams() {
		Params param = NetUtility.getJSONGetMap();
		param.put("patientUserId", mPatient.getUserId());
		return param;
	}

	@Override
	@Click({ R.id.add_log, R.id.mLayoutCheckRecord, R.id.text_edit_log })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.add_log :
				// A new log opens the editor with tag 0 and no log, while the edit paths below
				// pass the log with tag -1.
				EditLogActivity_.intent(activity).mPatientId(mPatient.getUserIdStr()).mTag(0).start();
				break;
			case R.id.mLayoutCheckRecord :
				BloodSugarChartMainActivity_.intent(activity).mIndex(0).mPatient(mPatient).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatient.getIdStr()).start();
				break;

			case R.id.text_edit_log :
				// The row's ManageLog is read back from the object stored on the clicked edit
				// view.
				final ManageLog log = (ManageLog) CommonUtility.UIUtility.getObjFromView(view);
				// Image logs are never opened in the editor; they can only be deleted after the
				// confirm dialog.
				if (log.isImage()) {
					final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, "确定删除该记录？");
					dialogExt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogExt.dismiss();
							HashMap<String, Object> map = NetUtility.getJSONDeleteMap();
							// Saved before the request goes out so the success handler can filter
							// by it.
							mDeleteId = log.id;
							map.put("id", log.id);
							map.put("patientUserId", mPatient.userId);
							mRequestInterceptor.request(activity, "/weitang/doctors/delete_manager_log", map, fragment, R.id.request_2);
						}
					});
				} else {
					EditLogActivity_.intent(activity).mPatientId(mPatient.getUserIdStr()).mLog(log).mTag(-1).start();
				}
				break;
			default :
				break;
		}
	}

	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		switch (event.getTag()) {
			case R.id.request_2 :
				CommonUtility.UIUtility.toast(activity, "删除成功！");
				// Builds a new list without any entry carrying the deleted id, then hands it to
				// the adapter. For example, ids 5, 7 and 9 with mDeleteId 7 leave 5 and 9.
				List<ManageLog> list = new ArrayList<>();
				for (ManageLog manageLog : mDataSource) {
					if(manageLog.id != mDeleteId)
						list.add(manageLog);
				}
				mDataSource = list;
				mAdapter.updateData(mDataSource);
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.request_5 :
				mPullRefreshListView.getFooterLoadingLayout().setVisibility(View.GONE);
				break;
			default :
				break;
		}

	}

	@Override
	public String initUrl() {
		return "/weitang/doctors/fetch_manager_logs";
	}

	@Override
	public TAdapter<ManageLog> initAdapter() {
		ManageLogAdapter adapter = new ManageLogAdapter(activity);
		adapter.setOnClickListener(this);
		return adapter;
	}

	@Override
	public void onListViewItemClick(ManageLog entity) {
		// A tap opens the editor only for a words log of record type 0 written by the signed-in
		// doctor; any other row ignores the tap.
		if(entity.doctorId == mUserUtility.getDoctor().getUserId()&&entity.isWords()&&entity.getRecordType() == 0)
			EditLogActivity_.intent(activity).mPatientId(mPatient.getUserIdStr()).mLog(entity).mTag(-1).start();
	}

	/**
	 * A delete event filters the row out. An update copies only the new log text onto each row
	 * with the same id. An event with neither a delete flag nor a log triggers a pull refresh.
	 */
	public void onEvent(EventUpdateLog event) {
		if (event.isDelete) {
			List<ManageLog> list = new ArrayList<>();
			for (ManageLog manageLog : mDataSource) {
				if(manageLog.id != event.mManageLog.id)
					list.add(manageLog);
			}
			mDataSource = list;
			mAdapter.updateData(mDataSource);
			mAdapter.notifyDataSetChanged();
		}else if (!CommonUtility.Utility.isNull(event.mManageLog)) {
			for (int i = 0; i < mDataSource.size(); i++) {
				if (mDataSource.get(i).id == event.mManageLog.id) {
					mDataSource.get(i).log = event.mManageLog.log;
				}
			}
			mAdapter.updateData(mDataSource);
			mAdapter.notifyDataSetChanged();
		} else {
			mPullRefreshListView.doPullRefreshing(true);
		}
	}

	public void onEventMainThread(EventTypeRemind event){
		mPullRefreshListView.doPullRefreshing(true);
	}


}
