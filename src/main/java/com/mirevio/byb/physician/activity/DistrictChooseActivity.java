/*
 * Runs a two-step district picker in one list. Provinces load first, a tap on a province swaps in
 * that province's cities, and a tap on a city posts an EventDistrictChoose with both ids and names
 * over EventBus, then closes. The isNext flag records which step is shown and decides how taps and
 * back presses are handled. Back on the city step returns to the province list, and back on the
 * province step closes the screen.
 */
package com.mirevio.byb.physician.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.SingleDialogAdapter;
import com.mirevio.byb.physician.event.EventDistrictChoose;
import com.mirevio.byb.physician.model.City;
import com.mirevio.byb.physician.model.Province;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DistrictChooseActivity extends BaseAct_inclTop implements AdapterView.OnItemClickListener{
	
	private List<Province> provinces = null;
	private List<City> citys = null;
	private int provincesId;
	private String provincesName;
	private SingleDialogAdapter<?> adapter;
    private ListView commonView;
    private String title = "";
    /**
     * False while provinces are listed and true while cities are; onItemClick casts adapter items
     * according to this flag.
     */
    private boolean isNext = false;
    
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_single_dialog);
		initNavbar();
		commonView = (ListView) findViewById(R.id.lv_commonList);
		initProvince();
	}
	
	private void initProvince(){
		// Reset here so that after a return from the city step, the next tap is treated as a
		// province choice again.
		isNext = false;
		title = "选择省份";
		provinces = Province.getProvincesFromLocal(activity);
		adapter = new SingleDialogAdapter<Province>(provinces,this);
		setTitle(title);
		commonView.setAdapter(adapter);
		commonView.setOnItemClickListener(this);
	}
	
	private void initCity() {
		title = "选择城市";
		setTitle(title);
		// The province id is passed as a string, so id 12 becomes "12".
		citys = City.getCitysFromLocal(this,provincesId+"");
		adapter = new SingleDialogAdapter<City>(citys,this);
		commonView.setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(!isNext){
			// The flag is set before initCity replaces the adapter, because the next tap reads a
			// City from the same adapter field.
			isNext = true;
			provincesId=((Province)adapter.getItem(position)).id;
			provincesName=((Province)adapter.getItem(position)).name;
			initCity();
		}else{
			int cityId =((City)adapter.getItem(position)).id;
			String cityName =((City)adapter.getItem(position)).name;
			EventBus.getDefault().post(new EventDistrictChoose(provincesId,provincesName,cityId,cityName));
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			back();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the navbar left buttons and the hardware back key, so both step back through the
	 * picker the same way.
	 */
	private void back() {
		if(isNext){
			initProvince();
		}else{
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back is always consumed here, so it steps back through the picker instead of going to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
