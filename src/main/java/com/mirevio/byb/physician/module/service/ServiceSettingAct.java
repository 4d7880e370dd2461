/*
 * Lets the user edit a service's price, description and published state and send them to the
 * server. The service arrives as a serializable intent extra, and its status seeds the release
 * checkbox, whose listener then keeps status in step (3 when checked, 5 when unchecked). The save
 * button reads the trimmed field text and calls up_service only when the stored certification flag
 * is 1 and a network is available. A true reply returns RESULT_OK with isNeedRefresh so the
 * calling screen can reload.
 */
package com.mirevio.byb.physician.module.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.user.Service;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;

public class ServiceSettingAct extends BaseAct_inclTop{

	
	/**
	 * Sent as a string with the update; it starts from the service and is then changed only by the
	 * checkbox listener.
	 */
	private int status; //3：已发布；5：已暂停
	/**
	 * Read from shared preferences, with -1 when the key is absent; only the value 1 allows
	 * saving.
	 */
	private int certificaiton = -1;// 1:已认证
	
	private Service service;
	private String price;
	private String serviceDetail;
	private EditText et_servicePrice, et_serviceDetail;
	private CheckBox cb_serviceRelease;
	
	/**
	 * Null and false are both reported as failure and keep the screen open; only true sets the
	 * result and finishes.
	 */
	private OnProcessComplete<Boolean> onSuccessComplete = new OnProcessComplete<Boolean>(){

		@Override
		public void complete(Boolean result) {
			if (result != null && result) {
				UIUtil.showToast(ServiceSettingAct.this, "服务修改成功");
				Intent intent = new Intent();
				// ServiceStatusSettingAct reads this extra in onActivityResult and reloads its
				// data when it is true.
				intent.putExtra("isNeedRefresh", true);
				setResult(RESULT_OK, intent);
				finish();
			}
			else UIUtil.showToast(ServiceSettingAct.this, "服务修改失败");
		}};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_servicesetting);
		//获取Extras
		receiveExtras();
		if (initNavbar())
		{
			if(service !=null){
				initTop(service.name);
				// With no service extra, status stays 0 and no title is set.
				status = service.status;
			}
			setBtnText(1, "保存");
			setBtnAction(1, this);
		}
		
		initView();
		initData();
	}
	
	private void receiveExtras(){
		Intent intent = getIntent();
		if(intent!=null){
			service = (Service)intent.getSerializableExtra("service");
		}
		certificaiton = mSharePreferences.getSharedValue("certificated", -1);
	}
	
	private void initView() {
		et_servicePrice = (EditText)findViewById(R.id.et_servicePrice);
		cb_serviceRelease = (CheckBox)findViewById(R.id.cb_serviceRelease);
		et_serviceDetail = (EditText)findViewById(R.id.et_serviceDetail);
		cb_serviceRelease.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
					status = 3;
				else 
					status = 5;
			}
		});
	}

	private void initData() {
		if(service != null){
			et_servicePrice.setText(service.sales_price +"");
			et_serviceDetail.setText(service.description);
			// Checking the box here also fires the listener, which sets status to 3 again; any
			// other status leaves the box unchecked and status unchanged until the user toggles
			// it.
			if(status == 3){//已发布
				cb_serviceRelease.setChecked(true);
			}
		}
	}

	private void upService(){
		if(NetWorkUtil.isconnect(this))
			NetWorkBusiness.getDataSync(this, NetWorkBusiness.up_service, onSuccessComplete, service.id, price, serviceDetail, status + "");
		else UIUtil.showToast(this, "无可用网络");
	}
	
	/**
	 * Must run before upService so the request carries the current field text rather than values
	 * from an earlier save.
	 */
	private void getViewValue(){
		price = et_servicePrice.getText().toString().trim();
		serviceDetail = et_serviceDetail.getText().toString().trim();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l://返回事件
			finish();
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r://保存事件
			// Without certification the edits stay on screen and nothing is sent.
			if(certificaiton == 1){
				getViewValue();
				upService();
			}else{
				UIUtil.showToast(this, "对不起,您的信息还没有认证通过");
			}
			break;
		default:
			break;
		}
	}

}
