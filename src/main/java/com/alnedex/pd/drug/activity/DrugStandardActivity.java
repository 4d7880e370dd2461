/*
 * Shows every visible medicine that shares the tag name of mDrug, reusing the drug list layout
 * with its extra button and search bar hidden. Tapping a row posts it as an EventTypeDrug on the
 * default EventBus. It then closes the type, drug and search activities through mApplication and
 * finishes itself.
 */
package com.alnedex.pd.drug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.drug.adapter.DrugAdapter;
import com.alnedex.pd.drug.event.EventTypeDrug;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DrugStandardActivity extends PDBaseActivity {

    DrugAdapter mDrugAdapter;

    @Extra
    Medicine mDrug;

    @ViewById
    View mEffectBtnOther, mLayoutSearch;

    @ViewById
    ListView mListDrug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug);
    }

    @AfterViews
    void initData() {
        initActionBar();
        mActionBar.setNavTitle(mDrug.getTagName());

        mEffectBtnOther.setVisibility(View.GONE);
        mLayoutSearch.setVisibility(View.GONE);

        MedicineDao medicineDao = mApplication.getDaoSession().getMedicineDao();
        // This matches the exact tag name AND IsView = 1 with no grouping, unlike DrugActivity, so
        // each medicine under the tag gets its own row.
        List<Medicine> listDrugs = medicineDao.queryBuilder().
                where(MedicineDao.Properties.TagName.eq(mDrug.getTagName()), MedicineDao.Properties.IsView.eq(1)).list();
        mDrugAdapter = new DrugAdapter(activity, true);
        mDrugAdapter.updateData(listDrugs);
        mListDrug.setAdapter(mDrugAdapter);
    }

    @ItemClick
    void mListDrug(Object drug) {
        EventTypeDrug eventTypeDrug = new EventTypeDrug();
        eventTypeDrug.setObject(drug);
        EventBus.getDefault().post(eventTypeDrug);
        // Earlier screens are closed by class through mApplication; this activity finishes itself
        // last.
        mApplication.finishActivity(DrugTypeActivity_.class);
        mApplication.finishActivity(DrugActivity_.class);
        mApplication.finishActivity(DrugSearchActivity_.class);
        finish();
    }
}
