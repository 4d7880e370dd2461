/*
 * Edits the maximum number of people the doctor serves. It shows the value passed in the intent
 * and, on save, parses the text and sends it to the update request. When the request returns true,
 * it posts EventServiceUpdate(1), shows a success toast and closes.
 */
package com.mirevio.byb.physician.module.service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.service.event.EventServiceUpdate;
import com.alnedex.common.utility.CommonUtility;

import de.greenrobot.event.EventBus;

public class SettingServicePeopleCountAct extends BaseAct_inclTop implements
		View.OnClickListener {
	private Context mContext;
	private int maxNum;
	private EditText mCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_service_people_count);
		mContext = this;
		if (initNavbar()) {
			initTop("服务人数上限设置", "保存");
		}
		// A missing extra shows 0 in the field.
		maxNum = getIntent().getIntExtra("maxNum", 0);
		mCount = (EditText) findViewById(R.id.count);
		mCount.setText(maxNum + "");
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch then handles only the navbar buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			finish();
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			// Empty text is stopped here, and so is text that is not a decimal int no larger
			// than 2147483647; no request is sent in either case.
			if (!CommonUtility.Utility.isNull(mCount.getText())) {
				int count;
				try {
					count = Integer.parseInt(mCount.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(mContext, "人数格式不正确！", Toast.LENGTH_SHORT).show();
					break;
				}
				// The parsed int is the only request argument; zero and negative values are not
				// rejected here.
				NetWorkBusiness.getDataSync(activity,
						NetWorkBusiness.update_doctor_servic_max_num,
						new OnProcessComplete<Boolean>() {
							@Override
							public void complete(Boolean result) {
								// Only a true result posts the update event and closes; otherwise
								// the screen stays open for another try.
								if (result) {
									EventBus.getDefault().post(new EventServiceUpdate(1));
									Toast.makeText(mContext, "设置成功",
											Toast.LENGTH_SHORT).show();
									finish();
								}
							}
						}, count);
			} else {
				Toast.makeText(mContext, "人数不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
