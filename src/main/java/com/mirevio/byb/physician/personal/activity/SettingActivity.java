/*
 * Runs the settings screen: setView loads the saved switches, the doctor's online status and the
 * text size into the views, and click handlers, switch listeners and EventBus handlers then change
 * them. The speaker and bee switches write straight to shared preferences. The local password
 * switch only opens LocalPwdActivity_, and its state changes when EventOpenLocalPwd or
 * EventCloseLocalPwd arrives. The working and rest rows set mOnLineStatus first and send it with
 * setJobStatus; onSuccess or onFail then redraws or undoes it by matching R.id.request_1, while
 * the text size goes out to ChooseActivity and comes back as EventTypeChoose.
 */
package com.mirevio.byb.physician.personal.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.access.GuideViewActivity_;
import com.mirevio.byb.physician.access.SplashActivity_;
import com.mirevio.byb.physician.activity.ChooseActivity;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.mirevio.byb.physician.event.EventTypeOnlineStatusChange;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.localpwd.LocalPwdActivity_;
import com.mirevio.byb.physician.localpwd.event.EventCloseLocalPwd;
import com.mirevio.byb.physician.localpwd.event.EventOpenLocalPwd;
import com.mirevio.byb.physician.personal.service.activity.ServiceTimeActivity_;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.UISwitchButton;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.utility.DictionaryUtility_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置页面
 * 
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends WBaseActivity {

	@ViewById(R.id.switch_open_local_pwd)
	UISwitchButton mSwitchOpenLocalPwd;
	@ViewById(R.id.switch_openSpeaker)
	UISwitchButton mSwitchOpenSpeaker;
	@ViewById(R.id.switch_openbee)
	UISwitchButton mSwitchOpenBee;

	@ViewById(R.id.item_changeTextSize)
	ItemLayout mItemChangeTextSize;
	@ViewById(R.id.item_set_local_pwd)
	ItemLayout mItemSetLocalPwd;
	
	@ViewById(R.id.image_working)
	ImageView mImageWorking;
	@ViewById(R.id.image_rest)
	ImageView mImageRest;

	private boolean mIsOpenSpeaker = false;
	private boolean mIsOpenBee = false;
	/**
	 * Mirrors the local password setting; the switch listener compares against it to tell a user
	 * toggle from a programmatic one, and only the open and close events change it.
	 */
	private boolean mIsOpenLocalPwd = false;
	/**
	 * Status as last shown or as being requested: 1 shows the working image, and 2 or 0 shows the
	 * rest image.
	 */
	private int mOnLineStatus;

	@AfterViews
	public void initData() {
		initActionBar();
		mActionBar.setNavTitle("设置");
		setView();
	}

	private void setView() {
		// The speaker and bee flags are shared keys that default to true, while the local password
		// flag lives in the setting_preference file under a key per user, such as isOpenLocalPwd_
		// followed by mUserId, and defaults to false.
		mIsOpenSpeaker = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "isOpenSpeaker",true);
		mIsOpenBee = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "isOpenBee",true);
		mIsOpenLocalPwd = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "setting_preference",
				"isOpenLocalPwd_" + this.mUserId, false);

		this.mSwitchOpenSpeaker.setChecked(mIsOpenSpeaker);
		// Listeners are attached only after setChecked, so restoring the saved values does not
		// fire them.
		this.mSwitchOpenSpeaker.setOnCheckedChangeListener(onSwitchButtonCheck);
		this.mSwitchOpenBee.setChecked(mIsOpenBee);
		this.mSwitchOpenBee.setOnCheckedChangeListener(onSwitchButtonCheck);

		this.mSwitchOpenLocalPwd.setChecked(mIsOpenLocalPwd);
		// The row for changing the local password is shown only while the feature is on.
		if(mIsOpenLocalPwd){
			mItemSetLocalPwd.setVisibility(View.VISIBLE);
		}else{
			mItemSetLocalPwd.setVisibility(View.GONE);
		}
		this.mSwitchOpenLocalPwd.setOnCheckedChangeListener(onLocalPwdCheckedChangeListener);

		//判断当前状态
		mOnLineStatus = mDoctor.onLineStatus;
		// A status other than 1, 2 or 0 leaves both images at their layout visibility.
		if(mOnLineStatus==1){
			mImageWorking.setVisibility(View.VISIBLE);
			mImageRest.setVisibility(View.GONE);
		}else if((mOnLineStatus==2) || (mOnLineStatus==0)){//下线或未设置状态
			mImageWorking.setVisibility(View.GONE);
			mImageRest.setVisibility(View.VISIBLE);
		}
		//设置字体大小
		LinkedHashMap<Object, String> dataSource = DictionaryUtility_.getInstance_(activity).getDict("2");
		int currentSetText = CommonUtility.SharedPreferencesUtility.getInt(activity, "textSize", 2);
		mItemChangeTextSize.getTextRight2().setText(dataSource.get(currentSetText + ""));
	}

	private CompoundButton.OnCheckedChangeListener onLocalPwdCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Toggling changes nothing by itself: turning the switch off starts LocalPwdActivity_
			// with status 4, turning it on starts it with -1, and the switch goes back to its old
			// position until an open or close event reports the result. When the new position
			// already matches mIsOpenLocalPwd, neither branch runs.
			if (mIsOpenLocalPwd && !isChecked) {
				LocalPwdActivity_.intent(activity).mCurrentStatus(4).start();
				resetCheckStatus(true);
			} else if (!mIsOpenLocalPwd && isChecked) {
				LocalPwdActivity_.intent(activity).mCurrentStatus(-1).start();
				resetCheckStatus(false);
			}
		}
	};

	/**
	 * 设置本地密码开关状态，期间不触发开关监听
	 * 
	 * @param isChecked
	 */
	public void resetCheckStatus(boolean isChecked) {
		// Detaching the listener keeps setChecked here from calling
		// onLocalPwdCheckedChangeListener and launching LocalPwdActivity_ again.
		mSwitchOpenLocalPwd.setOnCheckedChangeListener(null);
		mSwitchOpenLocalPwd.setChecked(isChecked);
		mSwitchOpenLocalPwd.setOnCheckedChangeListener(onLocalPwdCheckedChangeListener);
	}

	private CompoundButton.OnCheckedChangeListener onSwitchButtonCheck = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The speaker and bee switches share this listener; the view id picks which preference
			// key receives the new value.
			switch (buttonView.getId()) {
			case R.id.switch_openSpeaker:
				CommonUtility.SharedPreferencesUtility.put(activity, "isOpenSpeaker", isChecked);
				break;

			case R.id.switch_openbee:
				CommonUtility.SharedPreferencesUtility.put(activity, "isOpenBee", isChecked);
				break;
			
			default:
				break;
			}

		}

	};

	@Click({ R.id.effectRelative_working, R.id.effectRelative_rest, R.id.item_setting_serviece_date, R.id.item_changePwd,
		R.id.item_changeTextSize, R.id.item_set_local_pwd, R.id.item_aboutbyb, R.id.effectBtn_logout })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.item_setting_serviece_date://服务时间设置
			ServiceTimeActivity_.intent(activity).start();
			break;
		case R.id.effectRelative_working://我在工作
			// A request is sent only when the status actually changes, and mOnLineStatus is set
			// beforehand so onSuccess knows what to show and onFail can undo it.
			if(mOnLineStatus!=1){
				mOnLineStatus = 1;
				setJobStatus();
			}
			break;
		case R.id.effectRelative_rest://我在休息
			// Rest is requested only from status 1, so tapping it while at 0 or 2 sends nothing.
			if(mOnLineStatus==1){
				mOnLineStatus = 2;
				setJobStatus();
			}
			break;
		case R.id.item_set_local_pwd://修改本地密码
			if (mIsOpenLocalPwd) {
				LocalPwdActivity_.intent(activity).mCurrentStatus(-1).start();
			} else {
				CommonUtility.UIUtility.toast(activity, "请先打开本地密码开关");
			}
			break;

		case R.id.item_changePwd: // 修改登录密码
			ChangePwdActivity_.intent(activity).start();
			break;

		case R.id.item_changeTextSize: // 更改字体大小
			// The current size is passed as the preselected key, and R.id.item_changeTextSize is
			// the tag that comes back in EventTypeChoose.
			int currentSetText = CommonUtility.SharedPreferencesUtility.getInt(activity, "textSize", 2);
			String[] selectArray = { currentSetText + "" };
			LinkedHashMap<Object, String> dataSource = DictionaryUtility_.getInstance_(activity).getDict("2");
			ChooseActivity.go2Page(activity, R.id.item_changeTextSize, "选择字体大小", dataSource, selectArray, true);
			break;

		case R.id.item_aboutbyb: // 关于必有病
			AboutActivity_.intent(activity).start();
			break;

		case R.id.effectBtn_logout: // 退出登录
			// Nothing is cleared until the confirm click runs the listener below.
			final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, "退出登录?");
			dialogExt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The stored access_id and doctor_role are blanked, and the held doctor is
					// replaced by an empty Doctor.
					mApplication.initAccessIdSecretKey();
					mUserUtility.setDoctor(new Doctor());
					CommonUtility.SharedPreferencesUtility.put(activity, "access_id", "");
					CommonUtility.SharedPreferencesUtility.put(activity, "doctor_role", "");
					// 退出时结束所有activity
					mApplication.finishAllWithout(SplashActivity_.class);
					EventBus.getDefault().post(new EventTypeLoginOrLogout(2));
					GuideViewActivity_.intent(activity).start();
					dialogExt.dismiss();
					activity.finish();// 退出登录调用
				}
			});
			break;

		default:
			break;
		}
	}
	
	private void setJobStatus(){
		// Sends the pending mOnLineStatus under onlineStatus, and the R.id.request_1 tag routes
		// the reply to onSuccess or onFail below.
		HashMap<String, Object> params = NetUtility.getJSONPutMap();
		params.put("onlineStatus",mOnLineStatus);
		mRequestInterceptor.request(activity, "/weitang/users/change_online_status", params, this, R.id.request_1);
	}
	
	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		// Only replies tagged R.id.request_1 are handled here.
		if(event.getTag()==R.id.request_1){
			// Both images are hidden first and then one is shown, so any status other than 1 is
			// drawn as rest.
			mImageWorking.setVisibility(View.GONE);
			mImageRest.setVisibility(View.GONE);
			if(mOnLineStatus==1){
				mImageWorking.setVisibility(View.VISIBLE);
			}else{
				mImageRest.setVisibility(View.VISIBLE);
			}
			//修改上下线状态
			mDoctor.onLineStatus = mOnLineStatus;
			mUserUtility.setDoctor(mDoctor);
			//刷新首页服务中心上下线状态设置显示
			EventBus.getDefault().post(new EventTypeOnlineStatusChange(mOnLineStatus));
		}
	}
	
	@Override
	public void onFail(EventTypeRequest event) {
		super.onFail(event);
		if(event.getTag()==R.id.request_1){
			// Undoes the change made in onClick, turning 1 back into 2 and anything else into 1;
			// the images were never changed, so only the field needs restoring.
			if(mOnLineStatus==1){
				mOnLineStatus = 2;
			}else{
				mOnLineStatus = 1;
			}
		}
	}

	/**
	 * EventBus delivers this on the main thread because of the method name, and keySet must be
	 * numeric or Integer.parseInt throws.
	 */
	public void onEventMainThread(EventTypeChoose event) {
		if (event.mTag == R.id.item_changeTextSize) {
			mItemChangeTextSize.getTextRight2().setText(event.valueSet);
			CommonUtility.SharedPreferencesUtility.put(activity, "textSize", Integer.parseInt(event.keySet));
		}
	}

	public void onEvent(EventOpenLocalPwd event) {
		// The field is set before resetCheckStatus, so the switch, the field and the row end up in
		// agreement.
		mIsOpenLocalPwd = true;
		mItemSetLocalPwd.setVisibility(View.VISIBLE);
		resetCheckStatus(true);
	}

	public void onEvent(EventCloseLocalPwd event) {
		// mIsOpenLocalPwd becomes false before setChecked(false), so the still-attached listener
		// sees no change and opens nothing.
		mIsOpenLocalPwd = false;
		mSwitchOpenLocalPwd.setChecked(false);
		mItemSetLocalPwd.setVisibility(View.GONE);
	}

}
