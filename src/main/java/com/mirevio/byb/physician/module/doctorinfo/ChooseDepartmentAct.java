/*
 * Lets the doctor pick a province, city, hospital and department as four linked levels, each
 * chosen in SingleDialogAct and saved to the server in one update. Ids and names live in parallel
 * four-slot arrays indexed by level. The level index is also the request code, so onActivityResult
 * writes each result straight into the matching slot. Picking a level resets the levels below it,
 * except that choosing a hospital keeps the department. The save button checks that every name is
 * filled, posts all ids and names, and on success caches them in preferences and returns a
 * combined text to the caller.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.SingleDialogAct;
import com.mirevio.byb.physician.view.SpecialLinearLayout;
import com.alnedex.common.utility.CommonUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseDepartmentAct extends BaseAct_inclTop implements
        SpecialLinearLayout.OnLinearLayoutClick,View.OnClickListener{

    private Doctor doctor;

    private SpecialLinearLayout ll_province, ll_city, ll_hospital,
            ll_department;

    /**
     * Server id per level; -1 means the level has no id yet.
     */
    private int[] commonIds = { -1, -1, -1, -1 };

    /**
     * Display names parallel to commonIds; an empty string marks a level not yet chosen, and save
     * validation treats null the same way.
     */
    private String[] commonNames = { "", "", "", "" };

    /**
     * Indexed by type - 1, so each entry names the level above the one being opened; only levels 1
     * to 3 use it.
     */
    private String[] tips = { "请先选择省", "请先选择城市", "请先选择医院" };

    /**
     * One message per level, in the order checkTextViewValue scans them, so the first missing
     * level is the one reported.
     */
    private String[] errorTips = { "请选择省份", "请选择城市", "请选择医院", "请选择科室" };

    /**
     * Request keys for the ids, also used as preference and cached JSON keys; argNames does the
     * same for the names.
     */
    private String[] argIds = { "province_id", "city_id",
            "hospital_id", "department_id" };

    private String[] argNames = { "province", "city",
            "hospital", "department" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choosedepartment);
        // The doctor may be absent; then every level starts as -1 with an empty name and the rows
        // are left unfilled.
        doctor = (Doctor) getIntent().getSerializableExtra("extra0");
        if (initNavbar()) {
            setTitle("单位");
            setBtnText(1, "保存");
            setBtnAction(1, this);
        }
        // Views are bound before the prefill below, because initData writes into these rows.
        initView();

        // Names and ids are prefilled, so a level not picked again keeps the doctor's id. A missing
        // id stays -1.
        if (!CommonUtility.Utility.isNull(doctor)) {
            commonNames[0] = doctor.getProvince();
            commonNames[1] = doctor.getCity();
            commonNames[2] = doctor.getHospital();
            commonNames[3] = doctor.getDepartment();
            // Integer.parseInt needs each stored id to be a plain decimal integer.
            commonIds[0] = TextUtils.isEmpty(doctor.getProvince_id()) ? -1 : Integer.parseInt(doctor.getProvince_id());
            commonIds[1] = TextUtils.isEmpty(doctor.getCity_id()) ? -1 : Integer.parseInt(doctor.getCity_id());
            commonIds[2] = TextUtils.isEmpty(doctor.getHospital_id()) ? -1 : Integer.parseInt(doctor.getHospital_id());
            commonIds[3] = TextUtils.isEmpty(doctor.getDepartment_id()) ? -1 : Integer.parseInt(doctor.getDepartment_id());
            initData();
        }
    }

    private void initView() {
        ll_province = (SpecialLinearLayout) findViewById(R.id.ll_province);
        ll_city = (SpecialLinearLayout) findViewById(R.id.ll_city);
        ll_hospital = (SpecialLinearLayout) findViewById(R.id.ll_hospital);
        ll_department = (SpecialLinearLayout) findViewById(R.id.ll_department);
        ll_province.setOnLinearLayoutClick(this);
        ll_city.setOnLinearLayoutClick(this);
        ll_hospital.setOnLinearLayoutClick(this);
        ll_department.setOnLinearLayoutClick(this);
    }

    private void initData() {
        ll_province.setTextValue(commonNames[0]);
        ll_city.setTextValue(commonNames[1]);
        ll_hospital.setTextValue(commonNames[2]);
        ll_department.setTextValue(commonNames[3]);
    }

    /**
     * Opens the picker for level type, passing the parent level's id so it can list that level's
     * children. With isCheck set, a missing parent id shows the matching tip instead; the && keeps
     * type 0 from reading index -1.
     */
    private void goToSingleDialogAct(int type, int id, boolean isCheck) {

        if (isCheck && commonIds[type - 1] == -1) {
            UIUtil.showToast(this, tips[type - 1]);
        } else {
            Intent intent = new Intent(this, SingleDialogAct.class);
            intent.putExtra("GETDATATYPE", type);
            intent.putExtra("COMMONID", id);
            // The request code is the level itself, which onActivityResult uses as the array
            // index.
            startActivityForResult(intent, type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // A result without RETURNID stores -1 for that level.
            int returnId = data.getIntExtra("RETURNID", -1);
            String returnName = data.getStringExtra("RETURNNAME");
            if (requestCode == 0 || requestCode == 1 || requestCode == 2
                    || requestCode == 3) {
                commonIds[requestCode] = returnId;
                commonNames[requestCode] = returnName;
                changeTextViewValue(requestCode);
            }
        }
    }

    private void changeTextViewValue(int requestCode) {
        // Clears every level below the changed one, unless the changed level is the hospital. For
        // example, a new city (1) resets hospital and department to -1 and "", while a new
        // department (3) leaves the loop empty.
        for (int i = requestCode + 1; i < commonIds.length; i++) {
            if (requestCode != 2) {
                commonIds[i] = -1;
                commonNames[i] = "";
            }
        }
        ll_province.setTextValue(commonNames[0]);
        ll_city.setTextValue(commonNames[1]);
        ll_hospital.setTextValue(commonNames[2]);
        ll_department.setTextValue(commonNames[3]);
    }

    @Override
    public void onLLClick(View v) {
        switch (v.getId()) {
            case R.id.ll_province: 
                // Province has no parent, so -1 is passed and no check is made; the department row
                // also opens without the check.
                goToSingleDialogAct(0, -1, false);
                break;
            case R.id.ll_city:
                goToSingleDialogAct(1, commonIds[0], true);
                break;
            case R.id.ll_hospital:
                goToSingleDialogAct(2, commonIds[1], true);
                break;
            case R.id.ll_department:
                goToSingleDialogAct(3, commonIds[2],false);
                break;

            default:
                break;
        }
    }

    /**
     * Returns null when all four names are set, otherwise the error for the first empty level.
     */
    private String checkTextViewValue() {
        String str = null;
        for (int i = 0; i < commonNames.length; i++) {
            if (TextUtils.isEmpty(commonNames[i])) {
                str=errorTips[i];
                break;
            }
        }
        return str;
    }

    private void upDoctorBasicInfo() {
        if (NetWorkUtil.isconnect(this)) {
            Map<String, Object> values = new HashMap<String, Object>();
            values.clear();
            for (int i = 0; i < commonIds.length; i++) {
                // Ids are sent as strings; for example, 12 becomes "12" and a level without an id
                // becomes "-1".
                values.put(argIds[i], commonIds[i] + "");
                values.put(argNames[i], commonNames[i]);
            }
            // The result arrives in updateDoctorInfoFinish, which alone closes this screen after a
            // save.
            NetWorkBusiness.getDataSync(this,
                    NetWorkBusiness.user_update,
                    updateDoctorInfoFinish, values);
        } else {
            UIUtil.showToast(this, "无可用网络");
        }
    }

    private OnProcessComplete<Boolean> updateDoctorInfoFinish = new OnProcessComplete<Boolean>() {
        @Override
        public void complete(Boolean result) {
            if (result != null && result) {
                UIUtil.showToast(ChooseDepartmentAct.this, "医生资料更新成功");
                updateSharedPreferenceData();
                Intent intent=new Intent();
                // The names are non-empty here because saving starts only after checkTextViewValue
                // passes. The text is "province-city", a new line, then "hospital-department", or
                // just the hospital when both names match; for example A, B, H, H gives "A-B\nH".
                String returnResult=commonNames[0]+"-"+commonNames[1];
                if(commonNames[2].equals(commonNames[3])){
                    returnResult+="\n"+commonNames[2];
                }else{
                    returnResult+="\n"+commonNames[2]+"-"+commonNames[3];
                }
                intent.putExtra("hospital_department", returnResult);
                setResult(RESULT_OK,intent);
                finish();
            } else {
                UIUtil.showToast(ChooseDepartmentAct.this, "医生资料更新失败");
            }
        }
    };

    /**
     * Writes each id and name both as its own preference and, when one exists, into the cached
     * per-user JSON stored under "doctorJson_" plus the user id. Only a JSONException is caught.
     * If one is thrown, the steps after it do not run and the cached JSON is not saved.
     */
    private void updateSharedPreferenceData() {
        String user_id = mSharePreferences.getSharedValue("id", "");
        String jsonString = mSharePreferences.getSharedValue("doctorJson_"
                + user_id, null);
        try {
            JSONObject object = jsonString == null ? null : new JSONObject(jsonString);
            for (int i = 0; i < commonIds.length; i++) {
                // Ids are stored as ints here, while the server request carries them as strings.
                mSharePreferences.save(argIds[i], commonIds[i]);
                mSharePreferences.save(argNames[i], commonNames[i]);
                if (object != null) {
                    object.put(argIds[i], commonIds[i]);
                    object.put(argNames[i], commonNames[i]);
                }
            }
            if (object != null) {
                mSharePreferences.save("doctorJson_"
                        + user_id, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navbar_l:
            case R.id.imgbtn_navbar_l:
                finish();
                break;
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r:
                // A null or empty message means every level is filled, so the update is sent.
                String message=checkTextViewValue();
                if(TextUtils.isEmpty(message)){
                    upDoctorBasicInfo();
                }else{
                    UIUtil.showToast(this, message);
                }
                break;
            default:
                break;
        }
    }

}
