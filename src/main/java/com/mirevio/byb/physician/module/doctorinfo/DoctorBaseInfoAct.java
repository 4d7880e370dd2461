/*
 * Collects a doctor's name and a chained choice of province, city, hospital and department, then
 * uploads it and moves on to the main screen. Each pick opens SingleDialogAct with the level index
 * as both the data type and the request code, and onActivityResult writes the returned id and name
 * into the shared commonIds and commonNames arrays at that index. Save checks the name and every
 * level, sends the user_update request, and only on success stores the values in the
 * "doctor_preference" SharedPreferences, posts EventCloseRegister and opens MainTabAct. The same
 * stored values are read back to prefill the fields on the next visit.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.qlib.db.TableDataOper;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.event.EventCloseRegister;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.user.Notification;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.main.MainTabAct;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.SingleDialogAct;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/***********************************************************
 * 医生基本信息设置 注册
 ***********************************************************
 */
public class DoctorBaseInfoAct extends BaseAct_inclTop {
	// 一,保存选择的结果和显示tip
	private int[] commonIds = { -1, -1, -1, 1 };// 默认医院id是-1,科室id是1
	/**
	 * Index 0 is province, 1 city, 2 hospital and 3 department, and the same index is used in
	 * argIds and argNames.
	 */
	private String[] commonNames = { "", "", "", "内分泌科"};// 默认科室名称是内分泌科

	// 二，保存到SharedPreferences里面的名称
	private String[] argNames = { "province", "city", "hospital", "department" };
	/**
	 * These keys are used both for the SharedPreferences entries and for the upload request map,
	 * so renaming one changes both.
	 */
	private String[] argIds = { "province_id", "city_id", "hospital_id", "department_id" };

	// 选择四个结果的控件
	private TextView tv_province, tv_city, tv_hospital, tv_department;
	// 结果的tip
	private String[] tips = { "请先选择省", "请先选择城市", "请先选择医院" };
	/**
	 * tips is read at type - 1, so its three entries cover a missing province, city or hospital;
	 * errorTips is read at the level index itself.
	 */
	private String[] errorTips={"请选择省份","请选择城市","请选择医院","请选择科室"};
	private LinearLayout ll_name;
	private EditText et_name;
	private String doctor_role;
	private String doctor_title;
	private String doctorName;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_doctor_base_info);

		// Role and title are only passed through: both go into the upload, and only role is also
		// saved locally.
		doctor_role = getIntent().getStringExtra("role");
		doctor_title = getIntent().getStringExtra("title");

		initView();
		initData();
	}

	private void initView() {
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		et_name = (EditText) findViewById(R.id.et_name);

		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_department = (TextView) findViewById(R.id.tv_department);

		tv_province.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_hospital.setOnClickListener(this);
		tv_department.setOnClickListener(this);

		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void initData() {
		// Missing keys give -1 and "", which replace the field defaults for all four levels.
		preferences = getSharedPreferences("doctor_preference", MODE_PRIVATE);
		for (int i = 0; i < commonIds.length; i++) {
			commonIds[i] = preferences.getInt(argIds[i], -1);
			commonNames[i] = preferences.getString(argNames[i], "");
		}
		tv_province.setText(commonNames[0]);
		tv_city.setText(commonNames[1]);
		tv_hospital.setText(commonNames[2]);
		// Only the department gets a fallback, id 1, so an empty province, city or hospital stays
		// empty until the user picks one.
		if (TextUtils.isEmpty(commonNames[3])) {
			commonNames[3] = "内分泌科";
			commonIds[3] = 1;
		}
		tv_department.setText(commonNames[3]);
	}

	/***********************************************************
	 * 根据用户点击判断是去显示省市医院列表
	 * 
	 * @param type
	 *            0:省/1:city/2：hospital/3:department
	 * @param value
	 *            前面的参数如果没有选择，就不给他进入下一个列表页面，提示让他选择
	 * 
	 * 			
	 *            内分泌id为1
	 ***********************************************************
	 */
	private void goToSingleDialogAct(int type, int value,boolean flag) {
		// flag must be false for type 0, because the short-circuit is what keeps commonIds[-1]
		// from being read; for city it shows the province tip when commonIds[0] is -1.
		if (flag && commonIds[type - 1] == -1) { // 上一级别结果为-1
			UIUtil.showToast(this, tips[type - 1]);
		} else { // 否则，传递值进入下一级
			Intent intent = new Intent(this, SingleDialogAct.class);
			intent.putExtra("GETDATATYPE", type);
			intent.putExtra("COMMONID", value);
			// The request code equals the level, which is how onActivityResult knows which slot to
			// fill.
			startActivityForResult(intent, type);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			// A result without RETURNID stores -1, which later blocks the next level as if nothing
			// were chosen.
			int returnId = data.getIntExtra("RETURNID", -1);
			String returnName = data
					.getStringExtra("RETURNNAME");
			if (requestCode == 0 || requestCode == 1 || requestCode == 2
					|| requestCode == 3) {// 省份、城市、医院、科室
			// 给对应的name和id赋值
				commonIds[requestCode] = returnId;
				commonNames[requestCode] = returnName;
				changeTextViewValue(requestCode);
			}
		}
	}

	/**
	 * 改变显示的文本内容
	 * 
	 * @param type
	 */
	private void changeTextViewValue(int type) {
		// 把所有改变的值都置为初始值
		for (int i = type + 1; i < commonIds.length-1; i++) {
			// Clears only levels type + 1 up to 2, so the department is never reset; a new
			// province clears city and hospital, while a new hospital clears nothing.
			commonIds[i] = -1;
			commonNames[i] = "";
		}
		// 显示到文本上
		tv_province.setText(commonNames[0]);
		tv_city.setText(commonNames[1]);
		tv_hospital.setText(commonNames[2]);
		tv_department.setText(commonNames[3]);
	}

	/**
	 * 检查所有值是否填写，填写返回null，未填写返回未填写提示
	 * @return
	 */
	private String checkTextViewValue() {
		// The trimmed name is kept in a field that the upload and the preference save both read,
		// so this check must run before them.
		doctorName = et_name.getText().toString().trim();
		//请填写姓名
		if(       !TextUtils.isEmpty(doctorName)){
			// Levels are checked in order, so the first empty name decides the message.
			for (int i = 0; i < commonNames.length; i++) {
				if ( TextUtils.isEmpty( commonNames[i]))
					return errorTips[i];
			}
			return null;
		}
		return "姓名不能为空";
		
	}

	/**
	 * 请求保存医生基本信息的接口
	 */
	private void upDoctorBasicInfo() {
		if (NetWorkUtil.isconnect(this)) {
		
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("name", doctorName);
			values.put("role", doctor_role);
			for (int i = 0; i < commonIds.length; i++) {
				// Ids are sent as strings, so a department id of 1 goes out as "1".
				values.put(argIds[i], commonIds[i] + "");
				values.put(argNames[i], commonNames[i]);
			}
			values.put("title", doctor_title);
			NetWorkBusiness.getDataSync(this,
					NetWorkBusiness.user_update,
					updateDoctorInfoFinish, values);
		} else {
			UIUtil.showToast(this, "无可用网络");
		}
	

	}

	private OnProcessComplete<Boolean> updateDoctorInfoFinish = new OnProcessComplete<Boolean>() {

		@Override
		public void complete(Boolean data) {
			// A null result counts as a failure, the same as false.
			if(data != null && data){
				UIUtil.showToast(DoctorBaseInfoAct.this, "医生资料更新成功");
				TableDataOper.doAfterLogin(Notification.class);//登录完成后进行必要的操作，检查或更新附属表
				EventBus.getDefault().post(new EventCloseRegister());
				// Preferences are written before MainTabAct starts, so the new values are already
				// stored when it opens.
				updateSharedPreferenceData();
				Intent intent = new Intent(DoctorBaseInfoAct.this, MainTabAct.class);
				startActivity(intent);
				finish();
			}else{
				UIUtil.showToast(DoctorBaseInfoAct.this, "医生资料更新失败");
			}
		}

		@Override
		public void onError(ErrorMessage em) {
			// Request errors only show a toast and leave the screen open.
			UIUtil.showToast(DoctorBaseInfoAct.this, em.getErrorMsg());
		}
	};
	/**
	 * 更新SharedPreference里记录到数据
	 */
	private void updateSharedPreferenceData() {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("doctor_name", doctorName);
		edit.putString("doctor_role", doctor_role);
		for (int i = 0; i < commonIds.length; i++) {
			// Ids are stored as ints, matching the getInt reads in initData.
			edit.putInt(argIds[i], commonIds[i]);
			edit.putString(argNames[i], commonNames[i]);
		}
		edit.commit();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			String errorMessage = checkTextViewValue();
			// checkTextViewValue returns null when all input is complete, and null counts as empty
			// here.
			if (TextUtils.isEmpty(errorMessage))
				upDoctorBasicInfo();
			else {
				UIUtil.showToast(this, errorMessage);
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.tv_province: //必填项
			// The province list needs no parent, so -1 is passed and no check is made.
			goToSingleDialogAct(0, -1,false);
			break;
		case R.id.tv_city: //必填项
			goToSingleDialogAct(1, commonIds[0],true);
			break;
		case R.id.tv_hospital: //必填项
			goToSingleDialogAct(2, commonIds[1],true);
			break;
		case R.id.tv_department:
			// The department opens even when no hospital is chosen, with commonIds[2] passed as
			// is, which may be -1.
			goToSingleDialogAct(3, commonIds[2],false);
			break;
		}
	}

}
