/*
 * Settings screen that binds switches and rows to values in mSharePreferences: the speaker and
 * beep switches save at once, the text-size row picks an index through a dialog, and the service
 * and rest rows send the online status to the server and store it only on success. The local
 * password switch never changes stored state itself; it opens SetLocalPwdActivity and snaps back,
 * and the real change arrives later as EventOpenLocalPwd or EventCloseLocalPwd through EventBus.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, so those events
 * reach it only in between. The logout row and the exit button both end in
 * CommonFunction.exitUserAccount.
 */
package com.mirevio.byb.physician.module.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.module.account.ChangePasswordActivity;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.service.ServiceTimeAct;
import com.mirevio.byb.physician.module.settings.event.EventCloseLocalPwd;
import com.mirevio.byb.physician.module.settings.event.EventOpenLocalPwd;
import com.mirevio.byb.physician.util.CommonFunction;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.SingleChoiceDialog;
import com.mirevio.byb.physician.view.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

public class SettingAct extends BaseAct_inclTop implements View.OnClickListener {

    
	/**
	 * Current user's id read from preferences; it suffixes the per-user local password keys, e.g.
	 * isOpenLocalPwd_ followed by the id.
	 */
	String user_id;
	private Activity mActivity;

	private SwitchButton openSpeaker, openBee, openLocalPwd;
	/**
	 * Snapshots of stored values taken in getExtras; only isOpenLocalPwd is kept in step
	 * afterwards, by the two onEvent handlers, while speaker and beep changes go only to
	 * preferences.
	 */
	private boolean isOpenSpeaker = false;
	private boolean isOpenBee = false;
	private boolean isOpenLocalPwd = false;
	private Button btn_exit;
	private TextView tv_textSize;
	/**
	 * Row for changing the local password, shown only while local password is on.
	 */
	private View mSetLocalPwdView;
	
	/**
	 * Index of the chosen text size, re-read from preferences (default 2) before each use.
	 */
	private int select;
	/**
	 * Index-to-label table from Constants.getDict, shared by the size label and the choice dialog.
	 */
	private Hashtable<Integer,String> textSizes;
	private ImageView mServiceSelected;
	private ImageView mReseSelected;
	/**
	 * 1 shows the in-service icon, 2 or -1 the resting icon; setJobStatus only ever writes 1 or 2.
	 */
	private int mOnLineStatus;
	
	/**
	 * Turning the switch off while on opens SetLocalPwdActivity with extra_action 4 and snaps the
	 * switch back to on; turning it on while off passes -1 and snaps back to off. Any other
	 * combination does nothing, e.g. a programmatic setChecked(false) after isOpenLocalPwd was
	 * already cleared.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			Logger.e("mark", "xxxxxxisOpenLocalPwd:"+isOpenLocalPwd+";arg1:"+arg1);
			if (isOpenLocalPwd && !arg1) {// 关闭本地密码
				Intent itt = new Intent(SettingAct.this, SetLocalPwdActivity.class);
				itt.putExtra("extra_action", 4);
				startActivity(itt);

				resetCheckStatus(true);

			} else if (!isOpenLocalPwd && arg1) {// 打开本地密码
				Intent intent = new Intent(SettingAct.this, SetLocalPwdActivity.class);
				intent.putExtra("extra_action", -1);
				startActivity(intent);
				resetCheckStatus(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; registration is what lets the onEvent methods
		// receive local password events.
		EventBus.getDefault().register(this);
		mActivity = this;
		setContentView(R.layout.settingsact);
		// getExtras must run before initView, which sets the switches from those fields, and
		// initView before initTextSizes, which writes into tv_textSize found there.
		getExtras();
		initView();
		initTextSizes();
	}

	private void getExtras() {
		// Speaker and beep default to on and local password to off when nothing is stored.
		isOpenSpeaker = mSharePreferences.getSharedValue("isOpenSpeaker", true);
		isOpenBee = mSharePreferences.getSharedValue("isOpenBee", true);

		user_id = mSharePreferences.getSharedValue("id", "");
		isOpenLocalPwd = mSharePreferences.getSharedValue("isOpenLocalPwd_" + user_id, false);
	}

	private void initView() {
		initNavbar();
		setTitle("设置");
		setBtnAction(0, backClickListener);
		
		findViewById(R.id.lyt_changePsd).setOnClickListener(this);
		findViewById(R.id.lyt_aboutbyb).setOnClickListener(this);
		findViewById(R.id.lyt_logout).setOnClickListener(this);
		findViewById(R.id.rl_service).setOnClickListener(this);
		findViewById(R.id.rl_rest).setOnClickListener(this);
		findViewById(R.id.rl_setting_serviece_date).setOnClickListener(this);
		
		mServiceSelected =  (ImageView) findViewById(R.id.service_selected);
		mReseSelected =  (ImageView) findViewById(R.id.rese_selected);
		
		openSpeaker = (SwitchButton) findViewById(R.id.openSpeaker);
		// Defaults to 2 (resting) when nothing is stored; a value other than 1, 2 or -1 leaves
		// both icons as the layout has them.
		mOnLineStatus = mSharePreferences.getSharedValue("on_line_status", 2);
		if (mOnLineStatus == 1) {
			mServiceSelected.setVisibility(View.VISIBLE);
			mReseSelected.setVisibility(View.GONE);
		} else if (mOnLineStatus == 2 || mOnLineStatus == -1) {
			mServiceSelected.setVisibility(View.GONE);
			mReseSelected.setVisibility(View.VISIBLE);
		}
		openSpeaker.setChecked(isOpenSpeaker);
		// Each toggle is saved at once, with no server call.
		openSpeaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				mSharePreferences.save("isOpenSpeaker", arg1);
			}
		});

		openBee = (SwitchButton) findViewById(R.id.openbee);
		openBee.setChecked(isOpenBee);
		openBee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				mSharePreferences.save("isOpenBee", arg1);
			}
		});

		openLocalPwd = (SwitchButton) findViewById(R.id.openLocalPwd);
		openLocalPwd.setChecked(isOpenLocalPwd);
		// Attached after the stored state is applied, so the initial setChecked never reaches the
		// listener.
		openLocalPwd.setOnCheckedChangeListener(onCheckedChangeListener);
		mSetLocalPwdView = (RelativeLayout) findViewById(R.id.lyt_set_local_pwd);
		if (!isOpenLocalPwd) {
			mSetLocalPwdView.setVisibility(View.GONE);
		}

		findViewById(R.id.lyt_changeTextSize).setOnClickListener(this);
		mSetLocalPwdView.setOnClickListener(this);

		btn_exit = (Button) findViewById(R.id.btn_exit);
		tv_textSize = (TextView) findViewById(R.id.tv_textSize);
		btn_exit.setOnClickListener(this);
	}

	public void resetCheckStatus(boolean isChecked) {
		// Detaching the listener around setChecked keeps this programmatic change from being
		// handled as a user toggle.
		openLocalPwd.setOnCheckedChangeListener(null);
		openLocalPwd.setChecked(isChecked);
		openLocalPwd.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	// 下面是本地密码开启与关闭接口
	public void onEvent(EventOpenLocalPwd event) {
		// The flag is set before the switch is reset, so the switch, the field and the stored key
		// all agree.
		isOpenLocalPwd = true;
		mSetLocalPwdView.setVisibility(View.VISIBLE);
		resetCheckStatus(true);
		mSharePreferences.save("isOpenLocalPwd_" + user_id, true);
	}

	public void onEvent(EventCloseLocalPwd event) {
		// Cleared before setChecked(false), which runs with the listener attached: with
		// isOpenLocalPwd already false and the new value false, neither branch of
		// onCheckedChangeListener fires. The per-user stored password is wiped as well.
		isOpenLocalPwd = false;
		openLocalPwd.setChecked(false);
		mSetLocalPwdView.setVisibility(View.GONE);
		mSharePreferences.save("isOpenLocalPwd_" + user_id, false);
		mSharePreferences.save("local_pwd_" + user_id, "");
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_service:
			setJobStatus(true);
			break;
		case R.id.rl_rest:
			setJobStatus(false);
			break;
		case R.id.rl_setting_serviece_date:
			intent.setClass(this, ServiceTimeAct.class);
			startActivity(intent);
			break;
		case R.id.lyt_changePsd:
			intentChangePsd();
			break;
		case R.id.lyt_changeTextSize:
			// Re-read so the dialog opens on the currently stored choice, e.g. 2 when none has
			// been saved.
			select = mSharePreferences.getSharedValue("textSize", 2);
			SingleChoiceDialog dialog = new SingleChoiceDialog(this, "选择字体大小", textSizes, select, new SingleChoiceDialog.SingleChoiceDialogListener() {
				
				@Override
				public void getValue(int value) {
					// Storing the index here is what initTextSizes reads on the next launch to
					// show the same label.
					mSharePreferences.save("textSize", value);
					tv_textSize.setText(textSizes.get(value));
					
				}
			});
			dialog.show();
			break;
		case R.id.lyt_set_local_pwd:
			if (isOpenLocalPwd) {
				// Opened without extra_action, unlike the switch paths that pass 4 or -1.
				intent.setClass(SettingAct.this, SetLocalPwdActivity.class);
				startActivity(intent);
			} else {
				UIUtil.showToast(SettingAct.this, "请先打开本地密码开关");
			}
			break;
		case R.id.lyt_aboutbyb:
			intentAboutByb();
			break;
		// The exit button and the logout row share one path.
		case R.id.btn_exit:
		case R.id.lyt_logout:
			dialog("确定退出?",R.string.MAIN_LOGOUT_MESSAGE_2,0);
			break;

		default:
			break;
		}
		findViewById(R.id.rl_service).setOnClickListener(this);
		findViewById(R.id.rl_rest).setOnClickListener(this);
		findViewById(R.id.rl_setting_serviece_date).setOnClickListener(this);
	}
	
	/**
	 * Swaps the icons at once, then submits the status; e.g. tapping the rest row sets
	 * mOnLineStatus to 2, shows the rest icon and sends 2. The icons change even if the request
	 * fails or no network is found; only the stored value waits for success.
	 */
	private void setJobStatus (boolean isJob) {
		mServiceSelected.setVisibility(View.GONE);
		mReseSelected.setVisibility(View.GONE);
		if (isJob) {
			mOnLineStatus = 1;
			mServiceSelected.setVisibility(View.VISIBLE);
		} else {
			mOnLineStatus = 2;
			mReseSelected.setVisibility(View.VISIBLE);
		}
		setOnLineStatus(mOnLineStatus);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};

	private void initTextSizes() {
		// Keys are the indices stored under textSize; a stored index missing from the table makes
		// get return null.
		textSizes = Constants.getDict("ID_TEXT_SIZE");
		select = mSharePreferences.getSharedValue("textSize", 2);
		tv_textSize.setText(textSizes.get(select));
	}

	private void intentChangePsd() {
		Intent itt = new Intent(mActivity, ChangePasswordActivity.class);
		startActivity(itt);
	}

	private void intentAboutByb() {
		Intent itt = new Intent(mActivity, AboutAct.class);
		startActivity(itt);
	}

	public void dialog(String title, int msg, int type) {
		CommonFunction.exitUserAccount(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 提交在线状态
	 * @param tempStatus
	 */
	private void setOnLineStatus(final int tempStatus) {
		// Without a connection nothing is sent or stored; only a toast is shown.
		if (NetWorkUtil.isconnect(this)) {
			NetWorkBusiness.getDataSync(true, SettingAct.this, NetWorkBusiness.set_user_online_status, new OnProcessComplete<Boolean>() {

				@Override
				public void complete(Boolean result) {
					// A null or false result leaves the stored status unchanged; on success it
					// saves mOnLineStatus, which setJobStatus set to tempStatus just before the
					// call, though a later tap before the reply would change it.
					if (result != null && result) {
						mSharePreferences.save("on_line_status", mOnLineStatus);
						
					}
				}

				@Override
				public void onError(ErrorMessage error) {
					// Errors go only to the base OnProcessComplete handling; no state here is
					// rolled back.
					super.onError(error);
				}
			}, tempStatus);
		} else {
			UIUtil.showToast(SettingAct.this, "无可用网络");
		}
	}
}
