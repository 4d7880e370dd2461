/*
 * Shows every province from the local database, loaded once when the views are ready.
 * setSelectedItem highlights one province in the adapter and posts EventTypeChooseProvince on the
 * default EventBus. CityFragment's main-thread handler receives that event and loads the
 * province's cities.
 */
package com.mirevio.byb.physician.fragment;

import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.ProvinceAdapter;
import com.mirevio.byb.physician.event.EventTypeChooseProvince;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.alnedex.pd.db.entity.Province;
import com.alnedex.pd.db.entity.ProvinceDao;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_province)
public class ProvinceFragment extends WBaseFragment {

	@ViewById(R.id.listView)
	ListView			mProvinceListView;

	List<Province>		mProvinceList;
	ProvinceAdapter		mProvinceAdapter;
	
	ProvinceDao			mProvinceDao;

	@AfterViews
	public void initData() {
		mProvinceDao = mApplication.getDaoSession().getProvinceDao();
		mProvinceAdapter = new ProvinceAdapter(activity);
		mProvinceListView.setAdapter(mProvinceAdapter);
		mProvinceList = mProvinceDao.queryBuilder().build().list();
		// With an empty province table the adapter simply keeps its initial contents.
		if (mProvinceList != null && !mProvinceList.isEmpty()) {
			mProvinceAdapter.updateData(mProvinceList);
		}
	}

	public void setSelectedItem(Province province) {
		// Before initData has created the adapter the call does nothing, and no event is posted
		// either.
		if (mProvinceAdapter != null) {
			// The adapter matches the selection by the province's string id.
			mProvinceAdapter.setSelectedId(province.getIdStr());
			EventBus.getDefault().post(new EventTypeChooseProvince(province));
		}
	}
}
