/*
 * Lists the medicines of the drug type passed in as mDrugType, one row per tag name. Tapping a row
 * opens DrugStandardActivity with that medicine, and tapping the search bar opens
 * DrugSearchActivity.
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
import com.alnedex.pd.drug.entity.DrugTypeEntity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DrugActivity extends PDBaseActivity {

    DrugAdapter mDrugAdapter;

    @ViewById
    View mEffectBtnOther, mLayoutSearch;

    @ViewById
    ListView mListDrug;

    @Extra
    DrugTypeEntity mDrugType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug);
    }

    @AfterViews
    void initData() {
        initActionBar();
        // mActionBar is used only after initActionBar has run.
        mActionBar.setNavTitle(mDrugType.getName());
        mEffectBtnOther.setVisibility(View.GONE);

        MedicineDao medicineDao = mApplication.getDaoSession().getMedicineDao();
        StringBuffer sql = new StringBuffer();
        // greenDAO's queryRaw appends this text after its own SELECT of the table, so it must
        // begin with a WHERE clause. The category value goes verbatim into the IN list, so 3,5
        // yields in (3,5). GROUP BY on the tag name collapses medicines that share a tag into one
        // row.
        sql.append("where ").append(MedicineDao.Properties.IsView.columnName).append(" =1 and ").
                append(MedicineDao.Properties.Category.columnName).append(" in (").
                append(mDrugType.getCategory()).append(") group by ").
                append(MedicineDao.Properties.TagName.columnName);
        List<Medicine> listDrugs = medicineDao.queryRaw(sql.toString());

        mDrugAdapter = new DrugAdapter(activity);
        mDrugAdapter.updateData(listDrugs);
        mListDrug.setAdapter(mDrugAdapter);
    }

    @ItemClick
    void mListDrug(Object object) {
        DrugStandardActivity_.intent(activity).mDrug((Medicine) object).start();
    }

    @Click
    public void mLayoutSearch() {
        DrugSearchActivity_.intent(activity).start();
    }
}
