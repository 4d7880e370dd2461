/*
 * Lets the doctor edit their welcome message. The cached doctor is rebuilt from a JSON string
 * stored under "doctorJson_" plus the saved user id, and its message fills the edit field, or a
 * default string resource does when there is none. Save sends the field's text as "welcome_msg"
 * through UpdateUserInfo.upDoctorBasicInfo together with mHandler. When the handler receives
 * UP_DOCTOR_BASICINFO, it writes the new message back into the cached JSON and closes the screen.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.model.user.UpdateUserInfo;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.view.SpecialEditText;
import com.alnedex.common.utility.CommonUtility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑欢迎语
 */
public class WelcomeInfo extends BaseAct_inclTop implements View.OnClickListener{
	private SpecialEditText sedt_WelcomeInfo;
	private Doctor doctor;
	
	//Handler
	private MyHandler mHandler;
	private static final int UP_DOCTOR_BASICINFO = 1;    //更新医生基本信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcomeinfo);
		mHandler = new MyHandler(this);
		// The title and the save action are set only when the navbar was found; the save button
		// reports to onClick below.
		if(initNavbar()){
			setTitle("欢迎语");
			setBtnText(1, "保存");
			setBtnAction(1, this);
		}
		initExtra();
		initView();
	}

	private void initExtra() {
		// If no user id is stored, or no JSON is cached for it, doctor stays null and the default
		// message is shown instead.
		String user_id = mSharePreferences.getSharedValue("id", null);
		if(!TextUtils.isEmpty(user_id)){
			String doctorJson = mSharePreferences.getSharedValue("doctorJson_"+user_id, null);
			if(!TextUtils.isEmpty(doctorJson)){
				doctor = JParserGeneral.gson.fromJson(doctorJson, Doctor.class);
			}
		}
	}
	
	private void initView(){
		sedt_WelcomeInfo=(SpecialEditText) findViewById(R.id.sedt_WelcomeInfo);
		if(doctor == null || CommonUtility.Utility.isNull(doctor.getWelcome_msg())){
			sedt_WelcomeInfo.setValue(getResources().getString(R.string.welcome_info));
		}else{
			sedt_WelcomeInfo.setValue(doctor.getWelcome_msg());
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			Map<String, Object> valuesMap = new HashMap<String, Object>();
			valuesMap.put("welcome_msg", sedt_WelcomeInfo.getValue());
			UpdateUserInfo.upDoctorBasicInfo(this,valuesMap, mHandler,true);
			break;
		default:
			break;
		}
	}
	
	
	

	/**
	 * Static, and holding the activity only through a WeakReference, so a queued message does not
	 * keep a closed screen alive; messages that arrive after the activity is gone or finishing are
	 * dropped.
	 */
	private static class MyHandler extends Handler {
		
		private WeakReference<WelcomeInfo> weakReference = null;
		
		public MyHandler(WelcomeInfo welcomeInfo) {
			weakReference = new WeakReference<WelcomeInfo>(welcomeInfo);
		}

        @Override
        public void handleMessage(Message msg) {
        	
        	WelcomeInfo tempAct = weakReference.get();
        	if(tempAct == null || tempAct.isFinishing())return;
			switch (msg.what) {
			case UP_DOCTOR_BASICINFO:
				// the cached doctor may be missing when no profile was stored
				if (tempAct.doctor != null) {
					tempAct.doctor.setWelcome_msg(tempAct.sedt_WelcomeInfo.getValue());
					tempAct.mSharePreferences.save("doctorJson_"+tempAct.doctor.getUser_id(), JParserGeneral.gson.toJson(tempAct.doctor));
				}
				tempAct.finish();
				break;

			default:
				break;
			}
        }
        
	}
	
	
}
