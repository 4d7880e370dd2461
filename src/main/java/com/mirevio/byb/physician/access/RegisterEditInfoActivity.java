/*
 * Collects a new doctor's name, role and title, hospital and department, saves them with a profile
 * update, and then moves on to the certification screen. Role/title and hospital are chosen in
 * separate activities that report back through onEvent. The department is picked in ChooseActivity
 * from a list fetched once and cached in mListDepartment and mMapDepartment. The ids and names
 * stored by these handlers are what the next button sends, and on success they are copied into the
 * cached doctor with the ids parsed to int. Requests are told apart by tag: request_1 is the
 * profile update and request_2 is the department list.
 */
package com.mirevio.byb.physician.access;

import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.access.event.EventTypeAccessClose;
import com.mirevio.byb.physician.activity.ChooseActivity;
import com.mirevio.byb.physician.activity.ChooseHospitalActivity_;
import com.mirevio.byb.physician.activity.ChooseTitleActivity_;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.mirevio.byb.physician.event.EventTypeChooseHospital;
import com.mirevio.byb.physician.event.EventTypeChooseTitle;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.model.Department;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.alnedex.common.utility.CommonUtility.SharedPreferencesUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.ItemLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_edit_info)
public class RegisterEditInfoActivity extends WBaseActivity {

    @ViewById(R.id.eidt_name)
    EditText mEditName;
    @ViewById(R.id.item_select_role)
    ItemLayout mItemLayoutRole;
    @ViewById(R.id.item_select_hospital)
    ItemLayout mItemLayoutHospital;
    @ViewById(R.id.item_select_department)
    ItemLayout mItemLayoutDepartment;
    /**
     * mName is filled only by checkTextViewValue, while mDoctorRole and mDoctorTitle come from the
     * title chooser event.
     */
    private String mName, mDoctorTitle;
    private int mDoctorRole;
    private List<Department> mListDepartment = new ArrayList<>();
    /**
     * Maps department id (as a string) to name. Insertion order keeps the chooser list in the
     * order the server returned.
     */
    private LinkedHashMap<Object, String> mMapDepartment = new LinkedHashMap<>();
    private String mProvinceId, mProvinceValue, mCityId, mCityValue,
            mHospitalId, mHospitalValue, mDepartmentId, mDepartmentValue;

    {
        // Ids start as empty strings rather than null, so the department guard and the request
        // params begin from a non-null value.
        mProvinceId = "";
        mCityId = "";
        mHospitalId = "";
        mDepartmentId = "";
    }

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("欢迎注册微糖医生");
    }

    @Click({R.id.item_select_role, R.id.item_select_hospital, R.id.item_select_department, R.id.effectBtn_next})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.item_select_role:
                ChooseTitleActivity_.intent(activity).start();
                break;
            case R.id.item_select_hospital:
                ChooseHospitalActivity_.intent(activity).start();
                break;
            case R.id.item_select_department:
                // A hospital must be chosen first. mHospitalId is set only by the hospital chooser
                // handler.
                if (Utility.isNull(mHospitalId)) {
                    UIUtility.toast(activity, "请先选择医院");
                    break;
                }
                // The first open fetches the list, and the chooser opens from onSuccess when it
                // arrives. Later opens reuse the cached map without a request.
                if (mListDepartment == null || mListDepartment.isEmpty()) {
                    getDepartments();
                } else {
                    // The current department id is passed so the chooser can mark it as selected.
                    String[] selectedIds = {mDepartmentId};
                    ChooseActivity.go2Page(activity, R.id.item_select_department,
                            "选择科室", mMapDepartment, selectedIds, true);
                }
                break;
            case R.id.effectBtn_next:
                // Validation reads the texts shown in the items, not the stored ids, so a field
                // counts as chosen once its label is filled.
                String tips = checkTextViewValue();
                if (!Utility.isNull(tips)) {
                    UIUtility.toast(activity, tips);
                    break;
                }
                // Sends both the display names and the ids of province, city, hospital and
                // department, exactly as the chooser handlers stored them.
                HashMap<String, Object> param = NetUtility.getJSONPostMap();
                param.put("name", mName);
                param.put("role", mDoctorRole);
                param.put("title", mDoctorTitle);
                param.put("provinceName", mProvinceValue);
                param.put("cityName", mCityValue);
                param.put("hospitalName", mHospitalValue);
                param.put("departmentName", mDepartmentValue);
                param.put("provinceId", mProvinceId);
                param.put("cityId", mCityId);
                param.put("hospitalId", mHospitalId);
                param.put("departmentId", mDepartmentId);
                mRequestInterceptor.request(activity, "/weitang/doctors/update_profile", param, this, R.id.request_1);
                break;
            default:
                break;
        }
    }

    //获取科室列表
    private void getDepartments() {
        mRequestInterceptor.request(activity, "/weitang/hospitals/public/department", NetUtility.getJSONGetMap(), this, R.id.request_2, true);
    }

    public void onEvent(EventTypeChoose eventTypeChoose) {
        // Only the department tag is handled, so any other ChooseActivity result arriving here is
        // ignored.
        switch (eventTypeChoose.mTag) {
            case R.id.item_select_department:
                // keySet and valueSet become the department id and name. The id is later parsed as
                // an int, and here it comes from the id + "" keys of mMapDepartment.
                mDepartmentId = eventTypeChoose.keySet;
                mDepartmentValue = eventTypeChoose.valueSet;
                mItemLayoutDepartment.getTextRight2().setText(eventTypeChoose.valueSet);
                break;
            default:
                break;
        }
    }

    public void onEvent(EventTypeChooseTitle eventTypeChooseTitle) {
        // roleId arrives as a string and is parsed to an int here, so a non-numeric id throws.
        mDoctorRole = Integer.parseInt(eventTypeChooseTitle.roleId);
        mDoctorTitle = eventTypeChooseTitle.titleName;
        mItemLayoutRole.getTextRight2().setText(CommonUtility.formatString(eventTypeChooseTitle.roleName, "-", mDoctorTitle));
    }


    public void onEvent(EventTypeChooseHospital eventTypeChooseHospital) {
        // Any exception while reading province, city or hospital is printed and swallowed. Fields
        // assigned before it keep their new values, and the label is not updated.
        try {
            mProvinceId = eventTypeChooseHospital.province.getIdStr();
            mProvinceValue = eventTypeChooseHospital.province.getName();
            // The city id is converted with String.valueOf from getId, while province and hospital
            // use getIdStr.
            mCityId = String.valueOf(eventTypeChooseHospital.city.getId());
            mCityValue = eventTypeChooseHospital.city.getName();
            mHospitalId = eventTypeChooseHospital.hospital.getIdStr();
            mHospitalValue = eventTypeChooseHospital.hospital.getName();
            mItemLayoutHospital.getTextRight2().setText(mHospitalValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                UIUtility.toast(activity, "医生资料更新成功");
                // The local doctor is updated only after the server accepts the profile. Each
                // stored id string is parsed with Integer.parseInt on the way in.
                mDoctor.name = mName;
                mDoctor.role = mDoctorRole;
                mDoctor.title = mDoctorTitle;
                mDoctor.setProvinceName(mProvinceValue);
                mDoctor.setProvinceId(Integer.parseInt(mProvinceId));
                mDoctor.setCityName(mCityValue);
                mDoctor.setCityId(Integer.parseInt(mCityId));
                mDoctor.setHospitalName(mHospitalValue);
                mDoctor.setHospitalId(Integer.parseInt(mHospitalId));
                mDoctor.setDepartmentName(mDepartmentValue);
                mDoctor.setDepartmentId(Integer.parseInt(mDepartmentId));
                mUserUtility.setDoctor(mDoctor);
                // After the doctor is saved, posts EventTypeLoginOrLogout with 1 and stores the
                // name and the role (as text) in shared preferences before opening certification.
                EventBus.getDefault().post(new EventTypeLoginOrLogout(1));
                SharedPreferencesUtility.put(activity, "doctor_name", mName);
                SharedPreferencesUtility.put(activity, "doctor_role", mDoctorRole + "");
                //认证医生页面
                RegisterCertificationActivity_.intent(activity).start();
                finish();
                break;
            case R.id.request_2:
                // Rebuilds the map from the response's "itemList", clearing it first so a re-fetch
                // keeps no old entries. Keys are id + "" strings, the same form mDepartmentId
                // takes.
                mListDepartment = JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), Department.class);
                mMapDepartment.clear();
                for (int i = 0; i < mListDepartment.size(); i++) {
                    mMapDepartment.put(mListDepartment.get(i).id + "", mListDepartment.get(i).name);
                }
                // Opens the chooser right after the fetch, so the tap that started the request
                // still ends in the picker.
                String[] selectedIds = {mDepartmentId};
                ChooseActivity.go2Page(activity, R.id.item_select_department,
                        "选择科室", mMapDepartment, selectedIds, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        // Only profile-update failures get a toast here. A department-list failure gets just the
        // base handling, and the chooser does not open.
        if (event.getTag() == R.id.request_1) {
            UIUtility.toast(activity, "医生资料更新失败");
        }
    }

    private String checkTextViewValue() {
        mName = UIUtility.getText(mEditName);
        // The first empty check wins, in the order name, role, hospital, department. A null result
        // means the form is complete.
        return Utility.isNull(mName) ? "姓名不能为空"
                : Utility.isNull(UIUtility.getText(mItemLayoutRole.getTextRight2())) ? "请选择职称"
                : Utility.isNull(UIUtility.getText(mItemLayoutHospital.getTextRight2())) ? "请选择医院"
                : Utility.isNull(UIUtility.getText(mItemLayoutDepartment.getTextRight2())) ? "请选择科室"
                : null;
    }

    public void onEvent(EventTypeAccessClose eventTypeAccessClose) {
        finish();
    }

}
