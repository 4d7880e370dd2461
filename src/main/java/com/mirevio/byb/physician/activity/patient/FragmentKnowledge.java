/*
 * Shows a patient's education items in a pull-to-refresh list, fetched page by page through
 * NetWorkBusiness.patient_edu with the patient id and the offset held in startIndex. Pull-down,
 * and a resume while needToRefresh is set, reset the offset to 0 and replace the adapter. Pull-up
 * sets the offset to the current item count and appends the returned page. The right navbar button
 * opens PttKnowledgeAct for the patient. A result arriving with reqCode puts the returned items at
 * the top of the list. Tapping an item opens its detail screen only when the device is online.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.adapter.PatientFollowUpEducationAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.edu.EducationLibraryInfo;
import com.mirevio.byb.physician.view.DateUtil;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwiperListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentKnowledge extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	PatientFollowUpEducationAdapter adapter;
	PullToRefreshSwiperListView listview;
	/**
	 * Request code matched in onActivityResult; results with any other code are ignored there.
	 */
	public final static int reqCode = 8;
	/**
	 * Static, so it can be set without a reference to this fragment. When true, the next resume
	 * reloads from offset 0.
	 */
	public static boolean needToRefresh = false;
	private String patient_id;
	private Activity mParent;
	/***分页加载的起始位置***/
	private int startIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached so that the empty-result branch and the navbar handlers can use the host
		// activity.
		mParent = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.patient_follow_up_education_layout,null);
		listview = (PullToRefreshSwiperListView) v.findViewById(R.id.patient_follow_up_education_list);
		initPullListViewBoth(listview, this, this);
		listview.setHeaderBackgroundColor(getResources().getColor(R.color.bg_patient));
		listview.setFooterBackgroundColor(getResources().getColor(R.color.bg_patient));
		// Runs on every view creation with the current startIndex, which is 0 on the first
		// creation.
		init();
		initTop(v, "知识", "", -1, R.drawable.ic_head_add);
		setImageLeft(true);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needToRefresh) {
			// The flag is cleared before reloading so that later resumes do not reload again.
			needToRefresh = false;
			startIndex = 0;
			init();
		}
	}

	private void init() {
		// Nothing is requested unless the arguments carry EXTRA_PATIENT_ID.
		patient_id = getArguments().getString("EXTRA_PATIENT_ID");
		if (patient_id != null) {
			NetWorkBusiness.getDataSync(false, getActivity(),
							NetWorkBusiness.patient_edu,
							new OnProcessComplete<List<EducationLibraryInfo>>() {
								@Override
								public void complete(List<EducationLibraryInfo> result) {
									if (result != null && result.size() > 0) {
										// Offset 0, or no adapter yet, replaces the list; any
										// other offset appends the page. For example, with 20
										// items loaded a pull-up sends offset 20, and a 10-item
										// reply grows the list to 30.
										if (adapter==null||startIndex==0){
											adapter = new PatientFollowUpEducationAdapter(
													getActivity(), result, patient_id);
											listview.getRefreshableView().setAdapter(adapter);
										}else {
											adapter.addItems(result);
											adapter.notifyDataSetChanged();
										}
									} else {
										//此处仅处理startIndex==0的情况 当startIndex!=0无数据可以不处理 适配器不做处理
										if (startIndex==0) {
											adapter = new PatientFollowUpEducationAdapter(
													mParent, new ArrayList<EducationLibraryInfo>(),
													patient_id);
											listview.getRefreshableView().setAdapter(adapter);
										}

									}
									// Reached after either branch, so the pull indicator stops
									// even when the reply is empty.
									listview.onRefreshComplete();
								}

								@Override
								public void onError (ErrorMessage error){
									super.onError(error);
									listview.onRefreshComplete();
									if (error != null) {
										UIUtil.showToast(getActivity(), error
												.getErrorMsg());
									}

								}
							}, patient_id,startIndex + "");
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
			Intent intent = new Intent(mParent,PttKnowledgeAct.class);
			intent.putExtra("EXTRA_PATIENT_ID",patient_id);
			mParent.startActivity(intent);
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The clicked row's item is read back from the list's adapter by position.
		EducationLibraryInfo pateintEdu = (EducationLibraryInfo)parent.getItemAtPosition(position);
		if (NetWorkUtil.isconnect(getActivity())) {
			IntentUtil.startActivityEduDetail(getActivity(),pateintEdu);
		} else {
			UIUtil.showToast(getActivity(), getResources().getString(
					R.string.TOAST_NOT_ONLINE));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == reqCode && data != null) {
				@SuppressWarnings("unchecked")
				ArrayList<EducationLibraryInfo> list = (ArrayList<EducationLibraryInfo>) data.getSerializableExtra("data");
				if (list != null && list.size() > 0) {
					// With no adapter, or an empty one, the returned list becomes the whole
					// content; otherwise addTopItem puts the new items at the top.
					if (adapter == null || adapter.getCount() == 0) {
						adapter = new PatientFollowUpEducationAdapter(mParent, list, patient_id);
						listview.getRefreshableView().setAdapter(adapter);
					} else {
						adapter.addTopItem(list);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		listview.setLastUpdatedLabel("最后更新:" + DateUtil.getCurrentTime());
		startIndex = 0;
		init();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		listview.setLastUpdatedLabel("最后更新:" + DateUtil.getCurrentTime());
		// The offset is the number of rows already shown, and 0 when no adapter exists yet.
		startIndex = adapter == null ? 0 : adapter.getCount();
		init();
	}
}
