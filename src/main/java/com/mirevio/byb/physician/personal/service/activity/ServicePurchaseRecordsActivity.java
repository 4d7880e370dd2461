/*
 * Paged pull-to-refresh list of the doctor's service orders, with totals shown above the list. The
 * base list activity is configured through initUrl, initParams, initAdapter and initPageSize. A
 * response tagged request_5 runs setData, which reads the totals from mData and switches the
 * footer hint and the add-patient button according to how many rows mDataSource holds. An
 * EventUpdateService event, which GiveServiceActivity posts after a gift, starts a pull refresh.
 */
package com.mirevio.byb.physician.personal.service.activity;

import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.activity.AddPatientActivity_;
import com.mirevio.byb.physician.personal.service.adapter.OrderListAdapter;
import com.mirevio.byb.physician.personal.service.entity.ServiceCount;
import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.pd.chat.entity.ServiceDetails;
import com.alnedex.pd.service.activity.BaseServiceDetailsActivity_;
import com.alnedex.pd.service.event.EventUpdateService;
import com.alnedex.pd.user.utility.UserUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service_purchase_records)
public class ServicePurchaseRecordsActivity extends BasePullRefreshListViewActivity<ServiceDetails> implements View.OnClickListener {

	@Bean
	UserUtility userUtility;

	@ViewById(R.id.base_pullListView)
	PullToRefreshListView mListView;
	@ViewById(R.id.text_apple_count)
	TextView mTextAppleCount;
	@ViewById(R.id.text_order_count)
	TextView mTextOrderCount;
	@ViewById(R.id.effectBtn_add_patient)
	EffectColorButton mEffectBtnAddPatient;

	private ServiceCount mServiceCount;

	@AfterViews
	public void initView() {
		initActionBar();
		mActionBar.setNavTitle("服务记录");
		initData();
	}

	private void setData() {

		// mData is inherited; totals are read from its extendedProperties only when CommonUtility
		// reports it as not null.
		if (!CommonUtility.Utility.isNull(mData)) {
			mServiceCount = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(mData.optJSONObject("extendedProperties"), ServiceCount.class);
			mTextOrderCount.setText(mServiceCount.serviceAmount + "");
			mTextAppleCount.setText(mServiceCount.creditAmount + "");
		}
		// An empty list prompts the doctor to add patients and shows the button that opens
		// AddPatientActivity.
		if (mDataSource.size() == 0) {
			mPullRefreshListView.getFooterLoadingLayout().setHintText("快去添加患者吧~");
			mEffectBtnAddPatient.setVisibility(View.VISIBLE);
		} else {
			mPullRefreshListView.getFooterLoadingLayout().setHintText("没有更多数据了");
			mEffectBtnAddPatient.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(EventTypeRequest response) {
		super.onSuccess(response);
		switch (response.getTag()) {
		// Only responses tagged request_5 update the totals and the footer; other tags are left to
		// the base class.
		case R.id.request_5:
			setData();
			break;
		}
	}

	@Override
	@Click({ R.id.ll_nav_left, R.id.effectBtn_add_patient })
	public void onClick(View v) {
		// This override does not call super, so only the back and add-patient ids are handled
		// here.
		switch (v.getId()) {
		case R.id.ll_nav_left:// 返回
			finish();
			break;
		case R.id.effectBtn_add_patient:// 添加患者
			AddPatientActivity_.intent(activity).start();
			break;
		}
	}

	@Override
	public Params initParams() {
		Params params = NetUtility.getJSONCacheGetMap(activity);
		// Orders are requested for the doctor returned by the injected userUtility.
		params.put("doctorUserId", userUtility.getDoctor().getUserId());
		return params;
	}

	@Override
	public String initUrl() {
		return "/weitang/services/order/list";
	}

	@Override
	public TAdapter<ServiceDetails> initAdapter() {
		return new OrderListAdapter(activity);
	}

	@Override
	public void onListViewItemClick(ServiceDetails object) {
		BaseServiceDetailsActivity_.intent(activity).mOrderDetails(object).start();
	}

	@Override
	public int initPageSize() {
		// Each page request asks for 20 orders.
		return 20;
	}

	public void onEvent(EventUpdateService event) {
		mPullRefreshListView.doPullRefreshing(true);
	}
}
