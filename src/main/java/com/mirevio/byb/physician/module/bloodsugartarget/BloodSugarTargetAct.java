/*
 * Screen for viewing and editing one patient's blood sugar targets. onCreate reads the patient id
 * and name from the intent, wires the rows, then setSchedule fetches the latest targets and fills
 * the labels, showing the one-hour-after-meal row only for diabetesType 3. Tapping a row opens a
 * NumberDialog seeded with the current value; confirming writes the value into bloodSugarTarget
 * and its label, in memory only. Save sends every field through updateGoal and closes the screen
 * on success. The right nav button opens the history screen, and two rows open web pages in
 * HTML5WebViewActivtity.
 */
package com.mirevio.byb.physician.module.bloodsugartarget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.HTML5WebViewActivtity;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.BloodSugarTarget;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.NumberDialog;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;

import java.util.HashMap;
import java.util.Map;

/**
 * 血糖控制目标
 */
public class BloodSugarTargetAct extends BaseAct_inclTop implements View.OnClickListener {

	private ImageLoaderView mAvatar;
	private TextView mName, mTime, tv_fasting_bloodsugar, tv_after_meal_bloodsugar, tv_glycosylated_hemoglobin, tv_after_meal_houre_bloodsugar, tv_bloodsugar_lower_limit;
	private Context mContext;
	private String userId, patientName;  //接收参数
	/**
	 * Starts as an empty object so that dialogs and save work before the load finishes, then is
	 * replaced whole by the server result.
	 */
	private BloodSugarTarget bloodSugarTarget;
	// view
	private NumberDialog numberDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bloodsugar_target);
		mContext = this;
		bloodSugarTarget = new BloodSugarTarget();
		// The id is later sent as "userId" when loading and as "patient_id" when saving.
		userId = getIntent().getStringExtra("EXTRA_PATIENT_ID");
		patientName = getIntent().getStringExtra("EXTRA_PATIENT_NAME");
		initUIt();
		setSchedule();
	}

	private void initUIt() {
		initNavbar();
		initTop("血糖目标", "历史方案");
		setBtnAction(1, historicalMethod);

		mAvatar = (ImageLoaderView) findViewById(R.id.avatar);
		mName = (TextView) findViewById(R.id.name);
		mTime = (TextView) findViewById(R.id.time);
		tv_fasting_bloodsugar = (TextView) findViewById(R.id.tv_fasting_bloodsugar);
		tv_after_meal_bloodsugar = (TextView) findViewById(R.id.tv_after_meal_bloodsugar);
		tv_after_meal_houre_bloodsugar = (TextView) findViewById(R.id.tv_after_meal_houre_bloodsugar);
		tv_bloodsugar_lower_limit = (TextView) findViewById(R.id.tv_bloodsugar_lower_limit);
		tv_glycosylated_hemoglobin = (TextView) findViewById(R.id.tv_glycosylated_hemoglobin);
		findViewById(R.id.rl_fasting_bloodsugar).setOnClickListener(this);
		findViewById(R.id.rl_after_meal_bloodsugar).setOnClickListener(this);
		findViewById(R.id.rl_after_meal_houre_bloodsugar).setOnClickListener(this);
		findViewById(R.id.rl_bloodsugar_lower_limit).setOnClickListener(this);
		findViewById(R.id.rl_glycosylated_hemoglobin).setOnClickListener(this);
		findViewById(R.id.commonly_used_method).setOnClickListener(this);
		findViewById(R.id.reference_material).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent itt = null;
		Bundle bdl = null;
		String currentUnit = "0.0";
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_fasting_bloodsugar://空腹血糖
			// An empty field falls back to "0.0" so parseFloat gets a number. The one-hour row
			// falls back to "7" instead, matching the "< 7" label setSchedule shows when that
			// value is empty.
			currentUnit = CommonUtility.Utility.isNull(bloodSugarTarget.beforeMeal) ? "0.0" : bloodSugarTarget.beforeMeal;
			// Passes a maximum of 30, the current value, showTwo true, and the row id, which the
			// callback uses to pick the field to update.
			showNumberDialog(30,Float.parseFloat(currentUnit), true,R.id.rl_fasting_bloodsugar, "空腹血糖设置");
			break;
		case R.id.rl_after_meal_houre_bloodsugar://餐后1小时
			currentUnit = CommonUtility.Utility.isNull(bloodSugarTarget.oneHourAfterMeal) ? "7" : bloodSugarTarget.oneHourAfterMeal;
			showNumberDialog(30,Float.parseFloat(currentUnit), true,R.id.rl_after_meal_houre_bloodsugar, "餐后1小时血糖设置");
			break;
		case R.id.rl_after_meal_bloodsugar://餐后2小时
			currentUnit = CommonUtility.Utility.isNull(bloodSugarTarget.afterMeal) ? "0.0" : bloodSugarTarget.afterMeal;
			showNumberDialog(30,Float.parseFloat(currentUnit), true,R.id.rl_after_meal_bloodsugar, "餐后2小时血糖设置");
			break;
		case R.id.rl_bloodsugar_lower_limit://血糖底限
			currentUnit = CommonUtility.Utility.isNull(bloodSugarTarget.lowLimit) ? "0.0" : bloodSugarTarget.lowLimit;
			showNumberDialog(30,Float.parseFloat(currentUnit), true,R.id.rl_bloodsugar_lower_limit, "血糖底限设置");
			break;
		case R.id.rl_glycosylated_hemoglobin://糖化血红蛋白
			currentUnit = CommonUtility.Utility.isNull(bloodSugarTarget.hba1c) ? "0.0" : bloodSugarTarget.hba1c;
			showNumberDialog(30, Float.parseFloat(currentUnit), true,R.id.rl_glycosylated_hemoglobin,"糖化血红蛋白设置");
			break;
		case R.id.commonly_used_method://常用方案参考
			// Both web rows pass their title and address inside a nested Bundle stored under the
			// extra "bdl".
			itt = new Intent(activity, HTML5WebViewActivtity.class);
			bdl = new Bundle();
			bdl.putString("EXTRA_TITLE", "常用方案参考");
			bdl.putString("EXTRA_URL", "http://www.health-portal.example/webapp/bybapp.php?page=knowledge_detail&id=1465&cid=102");
			itt.putExtra("bdl", bdl);
			startActivity(itt);
			break;
		case R.id.reference_material://参考资料
			itt = new Intent(activity, HTML5WebViewActivtity.class);
			bdl = new Bundle();
			bdl.putString("EXTRA_TITLE", "参考资料");
			bdl.putString("EXTRA_URL","http://www.health-portal.example/webapp/bybapp.php?page=knowledge_list&cid=101");
			itt.putExtra("bdl", bdl);
			startActivity(itt);
			break;
		case R.id.save://保存
			updateGoal();
			break;
		}

	}

	/**
	 * NumberDialog is built with a lower bound of 0. When isOk is false nothing changes. Confirmed
	 * values change only the in-memory object and the label; nothing reaches the server until
	 * save.
	 */
	private void showNumberDialog(int max,float originalValue,boolean showTwo,final int position,String title) {
		numberDialog = new NumberDialog(activity, 0, max,
				originalValue, title, showTwo,
				new NumberDialog.NumberDialogListener() {
					@Override
					public void getValue(String advice, boolean isOk) {
						if (isOk) {
							switch (position) {
							case  R.id.rl_fasting_bloodsugar:
								bloodSugarTarget.beforeMeal = advice;
								tv_fasting_bloodsugar.setText("< "+bloodSugarTarget.beforeMeal);
								break;
							case  R.id.rl_after_meal_houre_bloodsugar:
								bloodSugarTarget.oneHourAfterMeal = advice;
								tv_after_meal_houre_bloodsugar.setText("< "+bloodSugarTarget.oneHourAfterMeal);
								break;
							case  R.id.rl_after_meal_bloodsugar:
								bloodSugarTarget.afterMeal = advice;
								tv_after_meal_bloodsugar.setText("< "+bloodSugarTarget.afterMeal);
								break;
							case  R.id.rl_bloodsugar_lower_limit:
								bloodSugarTarget.lowLimit = advice;
								// The lower limit is the only label shown without the "< " prefix,
								// both here and in setSchedule.
								tv_bloodsugar_lower_limit.setText(bloodSugarTarget.lowLimit);
								break;
							case  R.id.rl_glycosylated_hemoglobin:
								bloodSugarTarget.hba1c = advice;
								tv_glycosylated_hemoglobin.setText("< "+bloodSugarTarget.hba1c);
								break;	
							default:
								break;
							}
						}
					}
				});
		numberDialog.show();
	}


	// 历史方案
	private View.OnClickListener historicalMethod = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent itt = new Intent(BloodSugarTargetAct.this, HistoryBloodSugarTargetAct.class);
			// The history screen receives the patient id under "userId".
			itt.putExtra("userId", userId);
			startActivity(itt);
		}
	};

	private void setSchedule() {
		// With no network only a toast appears, and the rows keep their empty text.
		if (!NetWorkUtil.isconnect(activity)) {
			UIUtil.showToast(activity, "无可用网络");
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("userId", userId);
			NetWorkBusiness.getDataSync(activity, NetWorkBusiness.get_last_bloodsugar, new OnProcessComplete<BloodSugarTarget>() {
				@Override
				public void complete(BloodSugarTarget t) {
					// A null result leaves the current object and labels untouched.
					if (t != null) {
						bloodSugarTarget = t;
						// 仅糖尿病类型3显示餐后1小时
						if(bloodSugarTarget.diabetesType == 3) {
							// The divider and the row are shown or hidden together.
							findViewById(R.id.after_meal_houre_bloodsugar_line).setVisibility(View.VISIBLE);
							findViewById(R.id.rl_after_meal_houre_bloodsugar).setVisibility(View.VISIBLE);
							tv_after_meal_houre_bloodsugar.setText("< "+bloodSugarTarget.oneHourAfterMeal);
							if(CommonUtility.Utility.isNull(bloodSugarTarget.oneHourAfterMeal)){
								tv_after_meal_houre_bloodsugar .setText("< 7");
							}else{
								tv_after_meal_houre_bloodsugar.setText("< "+bloodSugarTarget.oneHourAfterMeal);
							}
						} else {
							findViewById(R.id.after_meal_houre_bloodsugar_line).setVisibility(View.GONE);
							findViewById(R.id.rl_after_meal_houre_bloodsugar).setVisibility(View.GONE);
						}
						mAvatar.loadImage(bloodSugarTarget.avatar);
						mName.setText(bloodSugarTarget.doctorName);
						StringBuffer sb = new StringBuffer();
						// With fromTime "A" and toTime "B" the label reads the fixed prefix, a
						// line break, then "从A 到 B".
						sb.append("以下目标由该用户设置\n").append("从").append(bloodSugarTarget.fromTime).append(" 到 ").append(bloodSugarTarget.toTime);
						mTime.setText(sb);
						tv_fasting_bloodsugar.setText("< "+bloodSugarTarget.beforeMeal);
						tv_after_meal_bloodsugar.setText("< "+bloodSugarTarget.afterMeal);
						tv_bloodsugar_lower_limit.setText(bloodSugarTarget.lowLimit);
						tv_glycosylated_hemoglobin.setText("< "+bloodSugarTarget.hba1c);
					}
				}

				@Override
				public void onError(ErrorMessage error) {
					super.onError(error);
					CommonUtility.UIUtility.toast(mContext, error.getErrorMsg());
				}
			}, param);
		}
	}

	// 修改保存
	private void updateGoal() {
		if (!NetWorkUtil.isconnect(activity)) {
			UIUtil.showToast(activity, "无可用网络");
		} else {
			// When CommonUtility reports the target empty, the screen reloads from the server
			// instead of saving.
			if (CommonUtility.Utility.isNull(bloodSugarTarget)) {
				setSchedule();
			} else {
				Map<String, Object> param = new HashMap<String, Object>();
				// 糖尿病类型不是3时,餐后1小时传0
				if(bloodSugarTarget.diabetesType != 3){
					// Overwrites the in-memory field before the params are built, so the request
					// carries "0" for the one-hour value.
					bloodSugarTarget.oneHourAfterMeal = "0";
				}
				param.put("patient_id",userId);
				// Each local field maps to a server key: beforeMeal to FBG_high, afterMeal to
				// NFBG_high, lowLimit to glucopenia_low, hba1c to HbA1c_low, and oneHourAfterMeal
				// to NFBG_one_hour.
				param.put("FBG_high",bloodSugarTarget.beforeMeal);
				param.put("NFBG_high",bloodSugarTarget.afterMeal);
				param.put("glucopenia_low",bloodSugarTarget.lowLimit);
				param.put("HbA1c_low",bloodSugarTarget.hba1c);
				param.put("NFBG_one_hour",bloodSugarTarget.oneHourAfterMeal);
				param.put("assign_name",patientName);
				
				NetWorkBusiness.getDataSync(activity, NetWorkBusiness.patient_target_update,
						new OnProcessComplete<Boolean>() {

							@Override
							public void complete(Boolean t) {
								// On success the screen finishes. On false the edits stay on
								// screen so save can be pressed again.
								if (t) {
									UIUtil.showToast(activity, "目标修改成功");
									finish(); 
								} else {
									UIUtil.showToast(activity, "保存失败");
								}
							}

							@Override
							public void onError(ErrorMessage error) {
								super.onError(error);
								// The toast appears only when an error object is supplied.
								if (error != null) {
									UIUtil.showToast(activity,error.getErrorMsg());
								}
							}
						}, param);
			}
		}
	}

}
