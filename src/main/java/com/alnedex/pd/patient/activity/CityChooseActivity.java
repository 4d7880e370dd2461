/*
 * Lists the cities of the province passed as an extra and returns the tapped city to the caller.
 * initData reads cities from the local database by province id and gives them to the adapter. A
 * tap sends the city's name and id back with RESULT_OK and closes the screen.
 */
package com.alnedex.pd.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.City;
import com.alnedex.pd.db.entity.CityDao;
import com.alnedex.pd.db.entity.Province;
import com.alnedex.pd.patient.adapter.LocationNewAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class CityChooseActivity extends PDBaseActivity implements
        AdapterView.OnItemClickListener {
    ListView mListCity;
    /**
     * Assigned in initData from the application context. Because it is declared here, it hides any
     * field of the same name in the base class.
     */
    public PDApplication mApplication;
    City mCity;
    CityDao mCityDao;
    /**
     * Required: initData reads its name and id, so a missing extra throws there.
     */
    @Extra
    Province mProvince;
    LocationNewAdapter mLocationAdapter;
    ArrayList mCityList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_city_choose);
        mListCity = (ListView) findViewById(R.id.list_city_data);
        initActionBar();
        initData();
    }

    private void initData() {
        mApplication = (PDApplication) this.getApplicationContext();
        mActionBar.setNavTitle(mProvince.getName());
        mCityDao = mApplication.getDaoSession().getCityDao();
        // Only cities whose ProvinceId equals the given province's id are loaded.
        mCityList = (ArrayList) mCityDao.queryBuilder()
                .where(CityDao.Properties.ProvinceId.eq(mProvince.getId()))
                .list();
        mLocationAdapter = new LocationNewAdapter(activity, false);
        mLocationAdapter.updateData(mCityList);
        mListCity.setAdapter(mLocationAdapter);
        mListCity.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The City is read from the tapped row view, not from the list by position. It is returned
        // under "identity_city" and "identity_city_id".
        City mCity = (City) CommonUtility.UIUtility.getObjFromView(view);
        Intent i = new Intent();
        i.putExtra("identity_city", mCity.getName());
        i.putExtra("identity_city_id", mCity.getId());
        setResult(RESULT_OK, i);
        finish();
    }
}
