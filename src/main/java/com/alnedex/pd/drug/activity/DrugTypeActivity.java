/*
 * Shows a fixed list of drug categories, each holding an SQL-ready set of category ids, and opens
 * DrugActivity_ for the one tapped. initData hands the shared mDrugTypes list to the adapter
 * before getData fills it, so getData only rebuilds that list in place and notifies the adapter;
 * hideLoading rebuilds it again on the UI thread. The search row opens DrugSearchActivity_, and
 * the other-drug button posts a placeholder Medicine on the EventBus and closes the screen.
 */
package com.alnedex.pd.drug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.db.entity.CommonlyUseDrug;
import com.alnedex.pd.db.entity.CommonlyUseDrugDao;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.MedicineType;
import com.alnedex.pd.db.entity.MedicineTypeDao;
import com.alnedex.pd.drug.adapter.DrugAdapter;
import com.alnedex.pd.drug.entity.DrugTypeEntity;
import com.alnedex.pd.drug.event.EventTypeDrug;
import com.alnedex.pd.drug.view.CommonlyUseDrugView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**********************************
 * @Description 药品分类界面
 **********************************/
@EActivity
public class DrugTypeActivity extends PDBaseActivity implements
        CommonlyUseDrugView.ICommonlyUseDrugCallBack {

    public static final String SHARE_GET_DRUG_DATE = "share_get_drug_date";
    @ViewById
    ListView mListDrug;
    DrugAdapter mDrugTypeAdapter;
    @ViewById
    View mEffectBtnOther;
    /**
     * The adapter holds this same instance, and getData clears and refills it in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    List mDrugTypes = new ArrayList();
    @ViewById
    View mEffectLayoutSearch;
    MedicineDao mMedicineDao;
    MedicineTypeDao mMedicineTypeDao;
    /**
     * Defaults to true unless the launching intent passes false, in which case getData leaves out
     * the insulin row.
     */
    @Extra
    boolean isShowInsulin = true;// 是否显示胰岛素
    /**
     * getData matches each index here to a fixed medicine type list (0 to 4), so reordering these
     * titles would pair titles with the wrong categories.
     */
    private String[] mTitles = {"降糖药", "胰岛素", "降压药", "降脂药", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_type);
    }

    @AfterViews
    void initData() {

        initActionBar();
        mActionBar.setNavTitle("药品分类");
        mMedicineTypeDao = mApplication.getDaoSession().getMedicineTypeDao();
        mMedicineDao = mApplication.getDaoSession().getMedicineDao();
        mDrugTypeAdapter = new DrugAdapter(activity);
        // The list is still empty at this point; rows appear only once getData fills it and calls
        // notifyDataSetChanged.
        mDrugTypeAdapter.updateData(mDrugTypes);
        mListDrug.setAdapter(mDrugTypeAdapter);
        // The button is hidden here, but its listener is still registered, so the matching branch
        // in onClick runs only if the button is made visible.
        mEffectBtnOther.setVisibility(View.GONE);
        mEffectBtnOther.setOnClickListener(this);
        mEffectLayoutSearch.setOnClickListener(this);
        getData();
    }

    void getData() {
        // Clearing first keeps repeated calls (from initData and again from hideLoading) from
        // adding duplicate rows.
        mDrugTypes.clear();
        for (int i = 0; i < mTitles.length; i++) {
            DrugTypeEntity drugTypeEntity = new DrugTypeEntity(mTitles[i]);
            if (i == 0) {// 降糖药
                // Each branch takes the type list for the title at the same index and turns it
                // into the category string stored on the entity.
                drugTypeEntity.setCategory(MedicineType.getCategoryIdsForSql(MedicineType
                        .getHypoglycemicMedicineTypeList(activity)));
            } else if (i == 1) {
                drugTypeEntity.setCategory(MedicineType.getCategoryIdsForSql(MedicineType
                        .getInsulinMedicineTypeList(activity)));
            } else if (i == 2) {
                drugTypeEntity.setCategory(MedicineType.getCategoryIdsForSql(MedicineType
                        .getStepDownMedicineTypeList(activity)));
            } else if (i == 3) {
                drugTypeEntity.setCategory(MedicineType.getCategoryIdsForSql(MedicineType
                        .getLipidMedicineTypeList(activity)));
            } else if (i == 4) {
                drugTypeEntity.setCategory(MedicineType.getCategoryIdsForSql(MedicineType
                        .getOtherMedicineTypeList(activity)));
            }
            // Example: with isShowInsulin false the rows are 降糖药, 降压药, 降脂药, 其他, so list position 1
            // is 降压药 and positions no longer match mTitles indexes.
            if (i == 1) {
                if (isShowInsulin) {
                    mDrugTypes.add(drugTypeEntity);
                }
            } else {
                mDrugTypes.add(drugTypeEntity);
            }
        }
        mDrugTypeAdapter.notifyDataSetChanged();
    }

    @ItemClick
    void mListDrug(Object drugType) {
        // The argument is the adapter item at the tapped row; it is null-checked before the cast
        // and passed to DrugActivity_ as its extra.
        if (!CommonUtility.Utility.isNull(drugType)) {
            DrugActivity_.intent(activity).mDrugType((DrugTypeEntity) drugType).start();
        }
    }

    private void initCommonlyUseDrug() {
        CommonlyUseDrugDao commonlyUseDrugDao = mApplication.getDaoSession().getCommonlyUseDrugDao();
        List<CommonlyUseDrug> commonlyUserDrugs = commonlyUseDrugDao.queryBuilder().where(CommonlyUseDrugDao.Properties.User_id.eq(mPatient.userId))
                .orderDesc(CommonlyUseDrugDao.Properties.Last_modify_time).list();
        List<Medicine> drugs = new ArrayList<Medicine>();
        for (int i = 0; i < commonlyUserDrugs.size(); i++) {
            CommonlyUseDrug commonlyUseDrug = commonlyUserDrugs.get(i);
            Medicine medicine = mMedicineDao.queryBuilder().where(MedicineDao.Properties.Id.eq(commonlyUseDrug.getId())).list().get(0);
            medicine.setDrugDose(commonlyUseDrug.getDrugDose());
            drugs.add(medicine);
        }
        if (drugs != null && drugs.size() > 0) {
            CommonlyUseDrugView commonlyUseDrugView = new CommonlyUseDrugView(activity);
            commonlyUseDrugView.setCallBack(this);
            commonlyUseDrugView.setData(drugs);
            mListDrug.addFooterView(commonlyUseDrugView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.mEffectBtnOther) {
            // The placeholder uses 999 for both id and category, and it is posted before finish so
            // EventTypeDrug subscribers receive it while this screen closes.
            Medicine drug = new Medicine();
            drug.setName("其它");
            drug.setId(999);
            drug.setCategory(999);
            EventTypeDrug eventTypeDrug = new EventTypeDrug();
            eventTypeDrug.setObject(drug);
            EventBus.getDefault().post(eventTypeDrug);
            finish();
        } else if (id == R.id.mEffectLayoutSearch) {
            DrugSearchActivity_.intent(activity).start();
        }
    }

    @Override
    public void onCellTextViewClick(View v) { // 常用药品
        // Tapping a commonly used drug only closes this screen; nothing is posted from here.
        finish();
    }

    @Override
    public void onCellTextViewLongClick(View v) {

    }

    @Override
    @UiThread
    public void hideLoading() {
        // The list is rebuilt before the base class hides the loading state, and @UiThread makes
        // both the list change and the notify run on the main thread.
        getData();
        super.hideLoading();
    }
}
