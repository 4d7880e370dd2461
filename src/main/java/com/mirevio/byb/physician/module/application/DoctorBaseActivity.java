/*
 * Base activity for the app's screens. onCreate registers the instance in Constants.activitys,
 * opens the preference store and locks portrait orientation. onStop records the time the user
 * left, and onDestroy clears it. onResume reads that time back half a second later and, if the
 * user has been away more than three minutes with a local password enabled and set, opens
 * SetLocalPwdActivity. Analytics are told about each resume and pause.
 */
package com.mirevio.byb.physician.module.application;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.mirevio.byb.physician.module.settings.SetLocalPwdActivity;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 */
public abstract class DoctorBaseActivity extends FragmentActivity{

	public SharedPreferenceUtil mSharePreferences;
    public Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		// Instances stay in this shared list until onDestroy removes them.
		Constants.activitys.add(this);
		
		mSharePreferences = new SharedPreferenceUtil("doctor_preference", this);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //友盟基础组件统计

		
		// The check is skipped on the password screen itself, matched by simple class name, so
		// that screen does not relaunch itself.
		if (!getClass().getSimpleName().equals("SetLocalPwdActivity")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {// 离开超过3分钟时要求输入本地密码
					long exit_time = mSharePreferences.getSharedValue("exit_time", 0L);
					// Zero means no leave time is recorded: onDestroy or an earlier check cleared
					// it.
					if(exit_time != 0) {
						long current_time = System.currentTimeMillis();
						String user_id = mSharePreferences.getSharedValue("id", "");
						// Keys are per user id, e.g. id "42" reads "isOpenLocalPwd_42" and
						// "local_pwd_42".
						boolean isOpenLocalPwd = mSharePreferences.getSharedValue("isOpenLocalPwd_"+user_id, false);
						if(isOpenLocalPwd) {
							// 3*60*1000 is 180000 ms. For example, stopped at T and resumed at
							// T+200000 prompts, while T+100000 only clears exit_time.
							if(current_time - exit_time > 3*60*1000) {
								String pwd = mSharePreferences.getSharedValue("local_pwd_"+user_id, "");
								if (!TextUtils.isEmpty(pwd)) {
									Intent itt = new Intent(DoctorBaseActivity.this, SetLocalPwdActivity.class);
									itt.putExtra("extra_action", 0);
									startActivity(itt);
								}else {
									// Password enabled but empty: the leave time is cleared so
									// later resumes skip the check until onStop records again.
									mSharePreferences.saveLong("exit_time", 0L);
								}
							}else {
								mSharePreferences.saveLong("exit_time", 0L);
							}
						}
					}
				}
			}, 500);
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("mark", getClass().getSimpleName() + " onStop。。。。");
		// Written on every stop, including when another screen of the app covers this one.
		mSharePreferences.saveLong("exit_time", System.currentTimeMillis());
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); //友盟基础组件统计
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Some subclasses add themselves a second time, so every entry is removed.
		while (Constants.activitys.remove(this)) {
		}
		mSharePreferences.saveLong("exit_time",0L);
	}
}
