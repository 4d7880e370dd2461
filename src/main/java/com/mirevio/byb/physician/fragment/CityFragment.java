/*
 * Lists the cities of a province and leads on to hospital selection. initData binds the adapter
 * and city DAO. An EventTypeChooseProvince handled on the main thread then queries the local
 * database for that province's cities. Tapping a city looks up its hospitals and either opens
 * ChooseActivity with an id-to-name map or shows a toast. initData must run before any province
 * event arrives, because the handler uses the DAO and adapter it sets.
 */
package com.mirevio.byb.physician.fragment;

import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.ChooseActivity;
import com.mirevio.byb.physician.adapter.CityAdapter;
import com.mirevio.byb.physician.event.EventTypeChooseProvince;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.db.entity.City;
import com.alnedex.pd.db.entity.CityDao;
import com.alnedex.pd.db.entity.Hospital;
import com.alnedex.pd.db.entity.HospitalDao;

import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_city)
public class CityFragment extends WBaseFragment {
	@ViewById(R.id.listView)
	ListView		mListView;

	CityAdapter		mCityAdapter;
	CityDao			mCityDao;
	/**
	 * Stays null until the first province event. onItemClick indexes this list, so it must match
	 * what the adapter currently shows.
	 */
	List<City>		mCityList;

	private String	mProvinceId	= "0";

	@AfterViews
	public void initData() {
		mCityDao = mApplication.getDaoSession().getCityDao();
		mCityAdapter = new CityAdapter(activity);
		mListView.setAdapter(mCityAdapter);
	}

	public void onEventMainThread(EventTypeChooseProvince event) {
		// The adapter is given the query result list itself, so a tap at position pos maps to
		// mCityList.get(pos).
		mCityList = mCityDao.queryBuilder().where(CityDao.Properties.ProvinceId.eq(event.mProvince.getId())).build().list();
		mCityAdapter.updateData(mCityList);
	}

	@ItemClick(R.id.listView)
	public void onItemClick(int pos) {
		City city = mCityList.get(pos);
		HospitalDao hospitalDao = mApplication.getDaoSession().getHospitalDao();
		List<Hospital> hospitals = hospitalDao.queryBuilder().where(HospitalDao.Properties.CityId.eq(city.getId())).list();
		// Both a null result and an empty result fall through to the "no hospital data" toast.
		if (!CommonUtility.Utility.isNull(hospitals) && hospitals.size() > 0) {
			// LinkedHashMap keeps the query order of hospitals for the picker. If two hospitals
			// shared an id, only the later name would remain.
			LinkedHashMap<Object, String> map = new LinkedHashMap<Object, String>();
			for (Hospital hospital : hospitals) {
				map.put(hospital.getId(), hospital.getName());
			}
			ChooseActivity.go2Page(activity, R.id.listView, "选择医院", map, "", true);
		}
		else {
			CommonUtility.UIUtility.toast(activity, "该城市还没有医院数据");
		}
	}
}
