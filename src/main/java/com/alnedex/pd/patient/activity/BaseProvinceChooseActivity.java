/*
 * Lets the user pick a province, then a city in CityChooseActivity, and returns the combined
 * address to the caller. Provinces come from ProvinceDao, and the chosen one is held in province.
 * Its id is saved across recreation and restored by matching against the reloaded list. A tap
 * either opens the city chooser with request code 0, or for ids 41 and 42 returns the province
 * alone. Both paths end in setResult(String, int), which fills the result extras and finishes.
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
import com.alnedex.pd.db.entity.Province;
import com.alnedex.pd.db.entity.ProvinceDao;
import com.alnedex.pd.patient.adapter.LocationNewAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;

@EActivity
public class BaseProvinceChooseActivity extends PDBaseActivity implements AdapterView.OnItemClickListener {
    ListView mListProvince;
    LocationNewAdapter mLocationAdapter;

    ProvinceDao mProvinceDao;
    PDApplication mApplication;
    ArrayList mListData = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_province_choose);
        mApplication = (PDApplication) getApplicationContext();
        initActionBar();
        mActionBar.setNavTitle("选择省份");
        mProvinceDao = mApplication.getDaoSession().getProvinceDao();
        mLocationAdapter = new LocationNewAdapter(activity);
        // The whole province table is loaded and cast to ArrayList for the adapter.
        mListData = (ArrayList) mProvinceDao.loadAll();
        // Restores the selection by id. If no loaded province matches, province stays null; if
        // several match, the last one wins.
        if (savedInstanceState != null && savedInstanceState.containsKey("province_id")) {
            int savedId = savedInstanceState.getInt("province_id");
            for (Object item : mListData) {
                Province p = (Province) item;
                if (p.getId() != null && p.getId() == savedId) province = p;
            }
        }
        mListProvince = (ListView) findViewById(R.id.list_common_data);
        mLocationAdapter.updateData(mListData);
        mListProvince.setAdapter(mLocationAdapter);
        mListProvince.setOnItemClickListener(this);
    }

    private Province province;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (province != null && province.getId() != null) {
            outState.putInt("province_id", province.getId());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The province comes from the row view's tag, not from position, so the adapter must set
        // R.id.tag_obj on each row.
        province = (Province) view.getTag(R.id.tag_obj);
        Integer provinceId = province.getId();
        // provinces 41 and 42 have no city list and return directly
        if (provinceId != null && 41 != provinceId && 42 != provinceId) {
            CityChooseActivity_.intent(activity).mProvince(province).startForResult(0);
        } else {
            // With no city, the address is just the province name and the city id is 0.
            setResult(null, 0);
        }
    }

    @OnActivityResult(0)
    void onResultAddress(final int resultCode, @OnActivityResult.Extra("identity_city") String city, @OnActivityResult.Extra("identity_city_id") int cityId) {
        // If the city chooser returns no city, a toast shows and this screen stays open.
        if (!CommonUtility.Utility.isNull(city) && !CommonUtility.Utility.isNull(cityId)) {
            setResult(city, cityId);
        } else {
            CommonUtility.UIUtility.toast(activity, "请选择城市");
        }
    }

    /**
     * Builds "P-C" from province name P and city C, or just "P" when the city is null or empty.
     */
    private void setResult(String city, int cityId) {
        Intent intent = new Intent();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(province.getName());

        if (!CommonUtility.Utility.isNull(city)) stringBuilder.append("-").append(city);

        intent.putExtra("identity_address", stringBuilder.toString());
        intent.putExtra("identity_city_id", cityId);
        intent.putExtra("identity_city", city);
        intent.putExtra("identity_province_id", province.getId());
        intent.putExtra("identity_province", province.getName());

        // Two int/Intent arguments resolve to Activity.setResult, not the private overload above.
        setResult(RESULT_OK, intent);
        finish();
    }
}
