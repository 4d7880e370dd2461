/*
 * Service settings screen for the signed-in doctor, with a working or rest status, a maximum
 * patient count, an order count and a list of services. initData sets up the adapter and the
 * status images from mDoctor, then getData sends request_1 to request_3 for the list, the maximum
 * count and the order count. Status taps change mOnLineStatus first and then send request_4;
 * onFail reverts the change, and onSuccess applies the status echoed back in the request params.
 * Save checks the typed count and sends request_5 only when it differs from mMaxNum.
 * EventServiceUpdate reloads either the maximum count alone or all three requests.
 */
package com.mirevio.byb.physician.personal.service.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventTypeOnlineStatusChange;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.service.adapter.ServiceListAdapter;
import com.mirevio.byb.physician.personal.service.event.EventServiceUpdate;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.chat.entity.ServiceDetails;
import com.alnedex.pd.event.EventTypeGetUserInfo;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import com.mirevio.byb.physician.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_myservice)
public class MyServiceActivity extends WBaseActivity {

	@ViewById(R.id.item_private_vip)
	ItemLayout mItemPrivateVip;
	@ViewById(R.id.effectLayout_open_service)
	EffectColorLinearLayout mEffectLayoutOpenService;
	@ViewById(R.id.text_service_list_hint)
	TextView mTextServiceListHint;
	@ViewById(R.id.image_rest)
	ImageView mImageRest;
	@ViewById(R.id.image_working)
	ImageView mImageWorking;

	@ViewById(R.id.text_purchase_records)
	TextView mTextPurchaseRecords;
	@ViewById(R.id.text_service_people_count)
	EditText mTextServicePeopleCount;
	@ViewById(R.id.list)
	ListView mListView;

	private List<ServiceDetails> mServiceList;
	private ServiceListAdapter mAdapter;

	/**
	 * Last maximum count known from the server, set by request_2 and request_5, and compared on
	 * save so an unchanged value sends no request.
	 */
	private int mMaxNum;
	private int mOrderCount;

	/**
	 * Status the screen currently assumes: 1 shows the working image, while 0 or 2 shows the rest
	 * image.
	 */
	private int mOnLineStatus;

	@AfterViews
	public void initData() {
		initActionBar();
		mActionBar.setNavTitle("服务设置");
		mActionBar.setTextNavRight("保存");
		mApplication.mReport.saveOnClick(activity, new ActionInfo(1015));
		setData();
		getData();
	}

	private void setData() {
		mAdapter = new ServiceListAdapter(activity);
		mListView.setAdapter(mAdapter);
		mOnLineStatus = mDoctor.onLineStatus;
		// A status other than 0, 1 or 2 leaves both images as the layout declares them.
		if (mOnLineStatus == 1) {
			mImageWorking.setVisibility(View.VISIBLE);
			mImageRest.setVisibility(View.GONE);
		} else if (mOnLineStatus == 2 || mOnLineStatus == 0) {
			mImageWorking.setVisibility(View.GONE);
			mImageRest.setVisibility(View.VISIBLE);
		}
		mEffectLayoutOpenService.setVisibility(View.GONE);
	}

	private void getData() {
		mRequestInterceptor.request(activity, Constants.RequestURL.GET_SERVICES, NetUtility.getJSONGetMap().params("doctorId", mDoctor.getUserId()), this, R.id.request_1);
		// Both cached requests are built with afterRefresh: 100 ms for the maximum count and 60 *
		// 1000 = 60000 ms for the order count.
		mRequestInterceptor.request(activity, "/weitang/services/doctors/max_num", NetUtility.getJSONCacheGetMap(activity).afterRefresh(100l)
		        .params("doctorId", mDoctor.getUserId()), this, R.id.request_2);
		mRequestInterceptor.request(activity, "/weitang/services/doctors/order_amount", NetUtility.getJSONCacheGetMap(activity).afterRefresh(60 * 1000l).params("doctorId", mDoctor.getUserId()), this, R.id.request_3);
	}

	@ItemClick(R.id.list)
	public void mListViewItemClick(int position) {
		// This depends on mServiceList holding the rows the adapter shows; request_1 sets both
		// from the same list.
		ServiceStatusSettingActivity_.intent(activity).mServiceDetails(mServiceList.get(position)).start();
	}

	@Override
	@Click({ R.id.effectRelative_setting_serviece_date, R.id.effectRelative_rest, R.id.effectRelative_working, R.id.effectRelative_service_people_count, R.id.item_private_vip, R.id.effectRelative_purchase_records, R.id.ll_nav_right,
	        R.id.effectLayout_open_service })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.effectRelative_working:
			// mOnLineStatus is changed before the request is sent; onFail for request_4 flips it
			// back.
			if (mOnLineStatus != 1) {
				mOnLineStatus = 1;
				setJobStatus();
			}
			break;
		case R.id.effectRelative_rest:
			// Only a current status of 1 moves to rest, so a status of 0 or 2 sends nothing.
			if (mOnLineStatus == 1) {
				mOnLineStatus = 2;
				setJobStatus();
			}
			break;
		case R.id.effectRelative_setting_serviece_date:
			ServiceTimeActivity_.intent(activity).mIsPhone(false).start();
			break;
		case R.id.effectRelative_service_people_count:
			CommonUtility.UIUtility.showKeyboard(mTextServicePeopleCount);
			break;
		case R.id.item_private_vip:
			WebViewHelpActivity.go2Page(activity, "爱心随访", "http://stage.example/m/help/service_20dr.html");
			break;
		case R.id.effectRelative_purchase_records:
			ServicePurchaseRecordsActivity_.intent(activity).start();
			break;
		case R.id.ll_nav_right:// 保存
			WApplication.mReport.saveOnClick(activity, new ActionInfo("30015", "1001", 1053));
			CommonUtility.UIUtility.hideKeyboard(mTextServicePeopleCount);
			String count = CommonUtility.UIUtility.getText(mTextServicePeopleCount);
			// Counts over 10000 are rejected before any request, and so is text that is not an int.
			try {
				if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 10000) {
					CommonUtility.UIUtility.toast(activity, "服务人数上限不能超过1万人！");
					return;
				}
			} catch (NumberFormatException e) {
				// Digits too many for an int are over the limit as well.
				CommonUtility.UIUtility.toast(activity, TextUtils.isDigitsOnly(count) ? "服务人数上限不能超过1万人！" : "服务人数上限格式不正确！");
				return;
			}
			// Reaching here means the text is empty or parses to an int no greater than 10000.
			if (!TextUtils.isEmpty(count)) {
				// A request goes out only when the value changed; for example, mMaxNum 200 with
				// text "200" sends nothing and shows no toast.
				if (mMaxNum != (Integer.parseInt(count))) {
					HashMap<String, Object> params = NetUtility.getJSONPutMap();
					params.put("maxNum", Integer.parseInt(count));
					mRequestInterceptor.request(activity, "/weitang/services/doctors/max_num", params, this, R.id.request_5);
				}
			} else {
				CommonUtility.UIUtility.toast(activity, "服务人数上限不能为空！");
			}
			break;
		case R.id.effectLayout_open_service:
			mApplication.mReport.saveOnClick(activity, new ActionInfo(1013, "CommonBanner"));
			break;
		}
	}

	private void setJobStatus() {
		HashMap<String, Object> params = NetUtility.getJSONPutMap();
		params.put("onlineStatus", mOnLineStatus);
		mRequestInterceptor.request(activity, "/weitang/users/change_online_status", params, this, R.id.request_4);
	}

	@Override
	public void onSuccess(EventTypeRequest response) {
		super.onSuccess(response);
		switch (response.getTag()) {
		case R.id.request_1:
			List<ServiceDetails> services = CommonUtility.JSONObjectUtility.convertJSONArray2Array(response.getData().optJSONObject(
			        "domain").optJSONArray("services"), ServiceDetails.class);
			// A null or empty list hides the hint and leaves the adapter's data and mServiceList
			// untouched, so a tap on a row still shown finds its service.
			if (services == null || services.size() <= 0) {
				mTextServiceListHint.setVisibility(View.GONE);
				return;
			}
			mServiceList = services;
			List<ServiceDetails> serviceDetailsesList = new ArrayList<ServiceDetails>();
			// For dieticians, services whose serviceType is 22 or 24 are removed from both
			// mServiceList and the list given to the adapter.
			if (mDoctor.isDietician()) {
				for (ServiceDetails serviceDetails : mServiceList) {
					if (serviceDetails.serviceType != 22 && serviceDetails.serviceType != 24) {
						serviceDetailsesList.add(serviceDetails);
					}
				}
				mServiceList = serviceDetailsesList;
			}
			mTextServiceListHint.setVisibility(View.VISIBLE);
			mAdapter.updateData(mServiceList);
			break;

		case R.id.request_2:
			// optInt yields 0 when maxNum is absent, so the field then shows "0" with the cursor
			// moved to its end.
			mMaxNum = response.getData().optJSONObject("domain").optInt("maxNum");
			mTextServicePeopleCount.setText(mMaxNum + "");
			CommonUtility.UIUtility.setEditTextSection2End(mTextServicePeopleCount);
			break;
		case R.id.request_3:
			mOrderCount = response.getData().optJSONObject("domain").optInt("orderAmount");
			mTextPurchaseRecords.setText(mOrderCount + "");
			break;
		case R.id.request_4:
			// Both images are hidden first so exactly one shows for the confirmed status, which is
			// then stored on the doctor and broadcast. That is the status this request sent; a
			// later tap may already have changed mOnLineStatus.
			int status = (Integer) response.getParams().get("onlineStatus");
			mImageWorking.setVisibility(View.GONE);
			mImageRest.setVisibility(View.GONE);
			if (status == 1) {
				mImageWorking.setVisibility(View.VISIBLE);
			} else {
				mImageRest.setVisibility(View.VISIBLE);
			}
			mDoctor.onLineStatus = status;
			mUserUtility.setDoctor(mDoctor);
			EventBus.getDefault().post(new EventTypeOnlineStatusChange(status));
			break;
		case R.id.request_5:
			CommonUtility.UIUtility.toast(activity, "服务人数上限修改成功");
			// mMaxNum is re-read from the field's current text, not from the sent params.
			mMaxNum = Integer.parseInt(CommonUtility.UIUtility.getText(mTextServicePeopleCount));
			break;
		}
	}

	@Override
	public void onFail(EventTypeRequest response) {
		super.onFail(response);
		switch (response.getTag()) {
		case R.id.request_4:
			// The reverse is a plain flip: 1 becomes 2 and any other value becomes 1. For example,
			// a working tap from 2 sets 1, and a failure restores 2.
			if (mOnLineStatus == 1) {
				mOnLineStatus = 2;
			} else {
				mOnLineStatus = 1;
			}
			break;
		}
	}

	/**
	 * Index 1 reloads only the maximum count, with a plain GET map that carries no doctorId. Index
	 * 2 repeats all three startup requests, and any other index is ignored.
	 */
	public void onEventMainThread(EventServiceUpdate event) {
		HashMap<String, Object> params = NetUtility.getJSONGetMap();
		switch (event.index) {
		case 1:
			mRequestInterceptor.request(activity, "/weitang/services/doctors/max_num", params, this, R.id.request_2);
			break;
		case 2:
			getData();
			break;
		}
	}

	public void onEvent(EventTypeGetUserInfo event) {
	}
}
