/*
 * Screen where the doctor picks one private service and gifts it to the patient identified by the
 * inherited mPatientId. On start it sends request_1 for the service list and attaches an empty
 * adapter. The response fills mPrivateList, shows the first service's logo and feeds the adapter.
 * A row tap records the service id and marks only that row as selected. Save sends the gift as
 * request_2, but only once a row has been chosen. A successful gift shows a toast, posts
 * EventUpdateService and closes the screen.
 */
package com.mirevio.byb.physician.personal.service.activity;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.service.adapter.GiveServiceAdapter;
import com.mirevio.byb.physician.personal.service.entity.ServiceInfo;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.NoScrollListView;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.service.event.EventUpdateService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

@EActivity(R.layout.activity_give_service)
public class GiveServiceActivity extends WBaseActivity {

	@ViewById(R.id.list)
	NoScrollListView mListView;
	@ViewById
	ImageLoaderView mImageServiceLogo;
	private GiveServiceAdapter mAdapter;
	private List<ServiceInfo> mPrivateList = new ArrayList<ServiceInfo>();
	/**
	 * 选中的服务id，-1 表示未选择
	 */
	private int mSelectServiceId = -1;

	@AfterViews
	public void initData() {
		initActionBar();
		mActionBar.setNavTitle("赠送服务");
		mActionBar.setTextNavRight("保存");
		// The request is sent before setData creates the adapter, and onSuccess for request_1
		// calls mAdapter.updateData, so setData must stay in this method.
		mRequestInterceptor.request(activity, "/weitang/services/doctors/private_vip", NetUtility.getJSONCacheGetMap(activity), this, R.id.request_1);
		setData();

	}

	private void setData() {
		mAdapter = new GiveServiceAdapter(activity);
		mListView.setAdapter(mAdapter);
	}

	@ItemClick(R.id.list)
	public void mListViewItemClick(int position) {
		// The id is stored even when the tapped row is already selected, so tapping it again keeps
		// the same choice.
		mSelectServiceId = mPrivateList.get(position).id;
		// Clearing every flag before marking the tapped row leaves only that row flagged; tapping
		// an already selected row skips the adapter refresh.
		if (!mPrivateList.get(position).isSelect) {
			setPrivateList();
			mPrivateList.get(position).isSelect = true;
			mAdapter.updateData(mPrivateList);
		}
	}

	private void setPrivateList() {
		for (int i = 0; i < mPrivateList.size(); i++) {
			mPrivateList.get(i).isSelect = false;
		}
	}

	@Override
	@Click({ R.id.ll_nav_right })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_nav_right:// 保存
			// -1 means no row has been tapped yet, so a toast is shown instead of a request.
			if (mSelectServiceId != -1) {
				giftService(mSelectServiceId);
			}else{
				CommonUtility.UIUtility.toast(activity, "请选择服务时长！");
			}
			break;
		}
	}

	private void giftService(int serviceId) {
		HashMap<String, Object> map = NetUtility.getJSONPostMap();
		map.put("patientId", mPatientId);
		map.put("serviceId", serviceId);
		// Alongside patientId and serviceId, each gift request sends a fixed source value of 2.
		map.put("source", 2);
		mRequestInterceptor.request(activity, "/weitang/services/doctors/gift", map, this, R.id.request_2);
	}

	@Override
	public void onSuccess(EventTypeRequest response) {
		super.onSuccess(response);
		switch (response.getTag()) {
		case R.id.request_1:
			JSONArray jsonArray = response.getData().optJSONArray("itemList");
			// The new list replaces the old one, so any selection flags held by the previous
			// ServiceInfo objects are dropped.
			mPrivateList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonArray, ServiceInfo.class);
			if (mPrivateList.size() > 0) {
				mImageServiceLogo.loadImage(mPrivateList.get(0).logo);
			}
			mAdapter.updateData(mPrivateList);
			break;
		case R.id.request_2:
			CommonUtility.UIUtility.toast(activity, "赠送成功！");
			// ServicePurchaseRecordsActivity handles this event by pull-refreshing its order list,
			// so it shows the new gift.
			EventBus.getDefault().post(new EventUpdateService());
			finish();
			break;
		}
	}
}
