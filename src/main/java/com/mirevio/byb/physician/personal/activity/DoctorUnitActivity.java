/*
 * Edits the doctor's unit as a cascade of province, city, hospital and department, each picked in
 * ChooseActivity and returned through onEvent(EventTypeChoose). Province, city and hospital
 * options come from local greenDAO tables filtered by the parent id, while departments are fetched
 * from the server and cached. Picking a level clears every level below it, so save, which needs
 * all four ids, forces the cascade to be redone from the changed level down. initData loads the
 * current values from the stored doctor and runs again whenever EventUpdateDoctorInfo is posted.
 */
package com.mirevio.byb.physician.personal.activity;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.ChooseActivity;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.mirevio.byb.physician.model.Department;
import com.mirevio.byb.physician.personal.event.EventUpdateDoctorInfo;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.db.entity.City;
import com.alnedex.pd.db.entity.CityDao;
import com.alnedex.pd.db.entity.Hospital;
import com.alnedex.pd.db.entity.HospitalDao;
import com.alnedex.pd.db.entity.Province;
import com.alnedex.pd.db.entity.ProvinceDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 个人资料医生单位Activity
 */
@EActivity(R.layout.activity_personal_doctor_unit)
public class DoctorUnitActivity extends BaseUpdateDoctorInfoActivity {
	@ViewById(R.id.item_province)
	ItemLayout mItemProvince;
	@ViewById(R.id.item_city)
	ItemLayout mItemCity;
	@ViewById(R.id.item_hospital)
	ItemLayout mItemHospital;
	@ViewById(R.id.item_departments)
	ItemLayout mItemDepartments;

	private ProvinceDao mProvinceDao;
	private CityDao mCityDao;
	private HospitalDao mHospitalDao;

	private List<Department> mListDepartment;
	/**
	 * Names sent with the ids on save; they are set from the stored doctor in initData and from
	 * each pick in onEvent.
	 */
	private String mProvinceValue, mCityValue, mHospitalValue, mDepartmentValue;

	/**
	 * true — 有改变 false — 无改变
	 */
	private boolean mIsChange = false;

	private LinkedHashMap<Object, String> mMapProvince = new LinkedHashMap<>();
	private LinkedHashMap<Object, String> mMapCity = new LinkedHashMap<>();
	private LinkedHashMap<Object, String> mMapHospital = new LinkedHashMap<>();
	private LinkedHashMap<Object, String> mMapDepartment = new LinkedHashMap<>();

	/**
	 * Ids are kept as strings; an empty string marks a level that must be chosen again before
	 * save.
	 */
	private String mProvinceId = "", mCityId = "", mHospitalId = "", mDepartmentId = "";

	@AfterViews
	void initViews() {
		initActionBar();
		mActionBar.setNavTitle("单位");
		mActionBar.setTextNavRight("保存");

		initData();
	}

	public void onEvent(EventUpdateDoctorInfo eventUpdateDoctorInfo) {
		initData();
	}

	public void onEvent(EventTypeChoose eventTypeChoose) {
		// Any pick marks the form as changed, even one that reselects the current value.
		mIsChange = true;
		switch (eventTypeChoose.mTag) {
		case R.id.item_province:
			mProvinceId = eventTypeChoose.keySet;
			mProvinceValue = eventTypeChoose.valueSet;
			mItemProvince.getTextRight2().setText(eventTypeChoose.valueSet);

			// Lower levels are cleared both on screen and in their ids, since their options depend
			// on the province.
			mItemCity.getTextRight2().setText("");
			mItemHospital.getTextRight2().setText("");
			mItemDepartments.getTextRight2().setText("");
			mCityId = "";
			mHospitalId = "";
			mDepartmentId = "";
			break;
		case R.id.item_city:
			mCityId = eventTypeChoose.keySet;
			mCityValue = eventTypeChoose.valueSet;
			mItemHospital.getTextRight2().setText("");
			mItemDepartments.getTextRight2().setText("");
			mHospitalId = "";
			mDepartmentId = "";

			mItemCity.getTextRight2().setText(eventTypeChoose.valueSet);
			break;
		case R.id.item_hospital:
			mHospitalId = eventTypeChoose.keySet;
			mHospitalValue = eventTypeChoose.valueSet;
			mItemHospital.getTextRight2().setText(eventTypeChoose.valueSet);

			mItemDepartments.getTextRight2().setText("");
			mDepartmentId = "";
			break;
		case R.id.item_departments:
			mDepartmentId = eventTypeChoose.keySet;
			mDepartmentValue = eventTypeChoose.valueSet;
			mItemDepartments.getTextRight2().setText(eventTypeChoose.valueSet);
			break;
		default:
			break;
		}
	}

	private void initData() {
		mDoctor = mUserUtility.getDoctor();
		mItemProvince.getTextRight2().setText(mDoctor.getProvinceName());
		mItemCity.getTextRight2().setText(mDoctor.getCityName());
		mItemHospital.getTextRight2().setText(mDoctor.getHospitalName());
		mItemDepartments.getTextRight2().setText(mDoctor.getDepartmentName());

		mProvinceDao = mApplication.getDaoSession().getProvinceDao();
		mHospitalDao = mApplication.getDaoSession().getHospitalDao();

		// Provinces are read in full from the local table; an empty table leaves the chooser with
		// no entries.
		List<Province> listProvince = mProvinceDao.loadAll();

		// 防止为空时的NullPointerException
		if (listProvince == null || listProvince.isEmpty()) {
			listProvince = new ArrayList<>();
		}

		for (int i = 0; i < listProvince.size(); i++) {
			// Running initData again on EventUpdateDoctorInfo puts the same keys again, which
			// overwrites entries rather than duplicating them.
			mMapProvince.put(listProvince.get(i).getId(), listProvince.get(i).getName());
		}
		// Concatenation turns the stored ids into the string form the choosers and save use.
		mProvinceId = "" + mDoctor.getProvinceId();
		mCityId = "" + mDoctor.getCityId();
		mHospitalId = "" + mDoctor.getHospitalId();
		mDepartmentId = "" + mDoctor.getDepartmentId();

		mProvinceValue = mDoctor.getProvinceName();
		mCityValue = mDoctor.getCityName();
		mHospitalValue = mDoctor.getHospitalName();
		mDepartmentValue = mDoctor.getDepartmentName();
	}

	@Click({R.id.item_province, R.id.item_city, R.id.item_hospital, R.id.item_departments, R.id.text_nav_right})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.item_province: // 省份
			ChooseActivity.go2Page(activity, R.id.item_province, "选择省份", mMapProvince, new String[] { mProvinceId },
					true);
			break;
		case R.id.item_city: { // 城市
			// A city list needs a province id to filter by.
			if (CommonUtility.Utility.isNull(mProvinceId)) {
				CommonUtility.UIUtility.toast(activity, "请先选择省份");
				break;
			}
			mCityDao = mApplication.getDaoSession().getCityDao();
			List<City> listCity = mCityDao.queryBuilder().where(CityDao.Properties.ProvinceId.eq(mProvinceId)).list();
			// 防止为空时的NullPointerException
			if (listCity == null || listCity.isEmpty()) {
				listCity = new ArrayList<City>();
			}
			// An extra 其他 entry with id 0 is always appended, so the chooser is never empty; for a
			// province with cities 11 and 12 the map becomes 11, 12, 0 in that order.
			City cityOther = new City(0, "其他", Integer.parseInt(mProvinceId));
			listCity.add(cityOther);
			// The map is rebuilt on each click so it matches the current province.
			mMapCity.clear();
			for (int i = 0; i < listCity.size(); i++) {
				mMapCity.put(listCity.get(i).getId(), listCity.get(i).getName());
			}
			ChooseActivity.go2Page(activity, R.id.item_city, "选择城市", mMapCity, new String[] { mCityId }, true);
			break;
		}
		case R.id.item_hospital: {
			// 医院
			if (CommonUtility.Utility.isNull(mCityId)) {
				CommonUtility.UIUtility.toast(activity, "请先选择城市");
				break;
			}
			List<Hospital> listHospital = mHospitalDao.queryBuilder().where(HospitalDao.Properties.CityId.eq(mCityId))
					.list();
			// 防止为空时的NullPointerException
			if (listHospital == null || listHospital.isEmpty()) {
				listHospital = new ArrayList<>();
			}
			// Likewise an 其他 hospital with id 0 ends the list; hospital keys are turned into
			// strings, unlike city keys.
			Hospital hospitalOther = new Hospital(0, "其他");
			listHospital.add(hospitalOther);
			mMapHospital.clear();
			for (int i = 0; i < listHospital.size(); i++) {
				mMapHospital.put("" + listHospital.get(i).getId(), listHospital.get(i).getName());
			}
			ChooseActivity.go2Page(activity, R.id.item_hospital, "选择医院", mMapHospital, new String[] { mHospitalId }, true);
			break;
		}
		case R.id.item_departments: // 科室
			// Departments are not filtered by hospital, so they are fetched once. The first click
			// requests them and onSuccess opens the chooser, while later clicks reuse
			// mMapDepartment. An empty response leaves the list empty, and the next click fetches
			// again.
			if (mListDepartment == null || mListDepartment.isEmpty()) {
				getDepartments();
			} else {
				ChooseActivity.go2Page(activity, R.id.item_departments, "选择科室", mMapDepartment, new String[] { mDepartmentId },
						true);
			}
			break;
		case R.id.text_nav_right: // 保存
			// With no pick since the screen loaded, save does nothing and shows no message.
			if (mIsChange) {
				// After a parent change the cleared child ids are empty, so this check fails until
				// every lower level is chosen again.
				if (CommonUtility.Utility.isNull(mProvinceId) || CommonUtility.Utility.isNull(mCityId)
						|| CommonUtility.Utility.isNull(mHospitalId) || CommonUtility.Utility.isNull(mDepartmentId)) {
					CommonUtility.UIUtility.toast(activity, "请填写完整信息再保存");
				} else {
					HashMap<String, Object> params = new HashMap<>();
					params.put("provinceName", mProvinceValue);
					params.put("cityName", mCityValue);
					params.put("hospitalName", mHospitalValue);
					params.put("departmentName", mDepartmentValue);
					params.put("provinceId", mProvinceId);
					params.put("cityId", mCityId);
					params.put("hospitalId", mHospitalId);
					params.put("departmentId", mDepartmentId);
					updateDoctorInfo(params, true);
				}
			}
			break;
		default:
			break;
		}
	}

	private void getDepartments() {
		mRequestInterceptor.request(activity, "/weitang/hospitals/public/department", NetUtility.getJSONGetMap(), this, R.id.request_4,
				true);
	}

	@Override
	public void onSuccess(EventTypeRequest event) {
		// Every event goes to the base class first so its own request tags are still handled
		// there; only R.id.request_4 is handled here.
		super.onSuccess(event);
		switch (event.getTag()) {
		case R.id.request_4: // 获取科室列表
			mListDepartment = CommonUtility.JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"),
					Department.class);
			mMapDepartment.clear();
			for (int i = 0; i < mListDepartment.size(); i++) {
				mMapDepartment.put("" + mListDepartment.get(i).id, mListDepartment.get(i).name);
			}
			ChooseActivity.go2Page(activity, R.id.item_departments, "选择科室", mMapDepartment, new String[] { mDepartmentId }, true);
			break;

		default:
			break;
		}
	}
}
