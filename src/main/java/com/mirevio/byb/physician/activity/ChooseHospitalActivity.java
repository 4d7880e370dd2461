/*
 * A hospital picker with two paths to a result. Typing in the keyword box runs a LIKE search over
 * the local Hospital table and swaps the container view for the result list. A tapped result, or
 * an EventTypeChoose received through onEvent, is resolved up to its City and Province and posted
 * as EventTypeChooseHospital before the screen closes. Back and the left nav button first clear a
 * non-empty keyword, and they close the screen only when the keyword is already empty.
 */
package com.mirevio.byb.physician.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.HospitalAdapter;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.mirevio.byb.physician.event.EventTypeChooseHospital;
import com.mirevio.byb.physician.fragment.CityFragment;
import com.mirevio.byb.physician.fragment.CityFragment_;
import com.mirevio.byb.physician.fragment.ProvinceFragment;
import com.mirevio.byb.physician.fragment.ProvinceFragment_;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.pd.db.entity.City;
import com.alnedex.pd.db.entity.CityDao;
import com.alnedex.pd.db.entity.Hospital;
import com.alnedex.pd.db.entity.HospitalDao;
import com.alnedex.pd.db.entity.Province;
import com.alnedex.pd.db.entity.ProvinceDao;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_hospital)
public class ChooseHospitalActivity extends WBaseActivity {
    @Extra
    Province mProvince;
    HospitalAdapter mHospitalAdapter;
    @ViewById(R.id.edit_keyword)
    CleanableEditText mEditKeyword;
    @ViewById(R.id.resultListView)
    ListView mResultListView;
    @ViewById(R.id.linear_container)
    View mLinearContainer;
    HospitalDao mHospitalDao;
    ProvinceFragment mProvinceFragment;
    CityFragment mCityFragment;
    List<Hospital> mHospitalList;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("选择医院");
        mHospitalAdapter = new HospitalAdapter(activity);
        mResultListView.setAdapter(mHospitalAdapter);

        mHospitalDao = mApplication.getDaoSession().getHospitalDao();
        // commitNow attaches both fragments synchronously, so the findFragmentById calls just
        // below can find them; a plain commit would leave them unattached at that point.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_province, ProvinceFragment_.builder().build())
                .add(R.id.fragment_city, CityFragment_.builder().build()).commitNow();
        mProvinceFragment = (ProvinceFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_province);
        mCityFragment = (CityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_city);
    }

    @AfterTextChange(R.id.edit_keyword)
    public void onAfterTextChange(Editable editable, TextView textView) {
        // When the text is reported empty, the search list is hidden and the container view comes
        // back.
        if (CommonUtility.Utility.isNull(editable)) {
            mResultListView.setVisibility(View.GONE);
            mLinearContainer.setVisibility(View.VISIBLE);
        } else {
            // Searches on every edit, with surrounding spaces trimmed.
            search(editable.toString().trim());
        }
    }

    private void search(String editable) {
        // The keyword is wrapped as %keyword%, so "peo" matches any name that contains it.
        List<Hospital> hospitalList = mHospitalDao.queryBuilder()
                .where(HospitalDao.Properties.Name.like(CommonUtility.formatString("%", editable, "%")))
                .list();
        if (hospitalList == null || hospitalList.size() <= 0) {
            // When nothing matches, only a toast is shown; the previous results and visibility
            // stay as they were.
            CommonUtility.UIUtility.toast(activity, CommonUtility.formatString("未检索到关键字为<", editable, ">的医院信息"));
        } else {
            // Kept so that onItemClick can map a row position back to its Hospital.
            mHospitalList = hospitalList;
            mHospitalAdapter.updateData(mHospitalList);
            mResultListView.setVisibility(View.VISIBLE);
            mLinearContainer.setVisibility(View.GONE);
        }
    }

    @Override
    @Click({R.id.ll_nav_left, R.id.effectBtn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nav_left:
                String text = mEditKeyword.getText().toString().trim();
                // With text present, the left button clears it instead of closing; a second press
                // closes the screen.
                if (TextUtils.isEmpty(text)) {
                    finish();
                } else {
                    mEditKeyword.setText(null);
                }
                break;
            case R.id.effectBtn_search:
                String keyword = mEditKeyword.getText().toString().trim();
                if (CommonUtility.Utility.isNull(keyword)) {
                    CommonUtility.UIUtility.toast(activity, "关键字不能为空");
                } else {
                    search(keyword);
                }
                break;
        }
    }

    @ItemClick(R.id.resultListView)
    public void onItemClick(int pos) {
        // Positions past the end of the stored list are ignored.
        if (pos < mHospitalList.size()) {
            Hospital hospital = mHospitalList.get(pos);
            // Each lookup takes the first row, so it assumes that the hospital's city and the
            // city's province exist; an empty result would make get(0) throw.
            City city = mApplication.getDaoSession().getCityDao().queryBuilder().where(CityDao.Properties.Id.eq(hospital.getCityId())).list().get(0);
            Province province = mApplication.getDaoSession().getProvinceDao().queryBuilder().where(ProvinceDao.Properties.Id.eq(city.getProvinceId())).list().get(0);
            // Listeners receive the full province, city and hospital chain, and then this screen
            // closes.
            EventBus.getDefault().post(new EventTypeChooseHospital(province, city, hospital));
            finish();
        }
    }

    public void onEvent(EventTypeChoose event) {
        // event.keySet is used as the Hospital id, and then the same city and province chain is
        // built as in onItemClick.
        Hospital hospital = mHospitalDao.queryBuilder().where(HospitalDao.Properties.Id.eq(event.keySet)).list().get(0);
        City city = mApplication.getDaoSession().getCityDao().queryBuilder().where(CityDao.Properties.Id.eq(hospital.getCityId())).list().get(0);
        Province province = mApplication.getDaoSession().getProvinceDao().queryBuilder().where(ProvinceDao.Properties.Id.eq(city.getProvinceId())).list().get(0);
        EventBus.getDefault().post(new EventTypeChooseHospital(province, city, hospital));
        finish();
    }

    @Override
    public void onBackPressed() {
        String text = mEditKeyword.getText().toString().trim();
        // Same two-step back as the left nav button: the first press clears the keyword, the next
        // one leaves.
        if (TextUtils.isEmpty(text)) {
            super.onBackPressed();
        } else {
            mEditKeyword.setText(null);
        }
    }
}
