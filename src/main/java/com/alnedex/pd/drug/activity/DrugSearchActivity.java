/*
 * Searches the local medicine table as the user types. Each text change trims the input, stores it
 * in mKeyword and reruns searchData, which refills the shared mDrugs list and toggles the empty
 * view. Picking a result, or adding the typed name when nothing matches, posts an EventTypeDrug on
 * the default EventBus. It then closes this screen together with the activities named in each
 * handler.
 */
package com.alnedex.pd.drug.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.drug.adapter.DrugAdapter;
import com.alnedex.pd.drug.event.EventTypeDrug;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DrugSearchActivity extends PDBaseActivity {

    private MedicineDao mDrugDao;
    DrugAdapter mDrugAdapter;

    @Extra
    String mKeyword;

    @ViewById
    EditText mEditSearch;

    @ViewById
    ListView mListViewSearchResult;

    @ViewById
    TextView mTextCancel, mBtnAddOtherDrug;

    @ViewById
    View mEmptyView;

    private List<Object> mDrugs = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_search);
    }

    @AfterViews
    void initData() {
        mDrugDao = mApplication.getDaoSession().getMedicineDao();
        // AndroidAnnotations binds listeners before @AfterViews methods run, so setting a preset
        // keyword here fires mEditSearch and performs the first search.
        if (!CommonUtility.Utility.isNull(mKeyword))
            mEditSearch.setText(mKeyword);
        CommonUtility.UIUtility.showKeyboard(mEditSearch);
        mTextCancel.setOnClickListener(this);
    }

    @AfterTextChange
    void mEditSearch(Editable editable, TextView textView) {
        mKeyword = editable.toString().trim();
        searchData(mKeyword);
    }

    void searchData(String string) {
        QueryBuilder<Medicine> queryBuilder = mDrugDao.queryBuilder();
        // Wildcards make this a substring match: "ins" becomes "%ins%" and matches anywhere in the
        // general, business or tag name. where() joins that OR group with IsView = 1 by AND.
        String keyword = "%" + string + "%";
        WhereCondition condition = queryBuilder.or(MedicineDao.Properties.GeneralName.like(keyword),
                MedicineDao.Properties.BusinessName.like(keyword), MedicineDao.Properties.TagName.like(keyword));

        List<Medicine> list = mDrugDao.queryBuilder().where(condition, MedicineDao.Properties.IsView.eq(1)).list();

        // mDrugs is cleared and refilled in place. updateData is called only when the adapter is
        // first created, and later searches rely on notifyDataSetChanged.
        mDrugs.clear();
        if (list.size() > 0) {
            mDrugs.addAll(list);
            if (CommonUtility.Utility.isNull(mDrugAdapter)) {
                mDrugAdapter = new DrugAdapter(activity, true);
                mDrugAdapter.updateData(mDrugs);
                mListViewSearchResult.setAdapter(mDrugAdapter);
            }
            mEmptyView.setVisibility(View.GONE);
            mDrugAdapter.notifyDataSetChanged();
        } else {
            // With no match, mDrugs stays cleared so the list empties, and the add button offers
            // the current keyword in quotes.
            mBtnAddOtherDrug.setText("添加“" + string + "”");
            mEmptyView.setVisibility(View.VISIBLE);
            if (!CommonUtility.Utility.isNull(mDrugAdapter))
                mDrugAdapter.notifyDataSetChanged();
        }
    }

    @ItemClick
    void mListViewSearchResult(Object drug) {
        EventTypeDrug eventTypeDrug = new EventTypeDrug();
        eventTypeDrug.setObject(drug);
        EventBus.getDefault().post(eventTypeDrug);
        mApplication.finishActivity(DrugActivity_.class);
        mApplication.finishActivity(DrugTypeActivity_.class);
        mApplication.finishActivity(SelectInsulinDrugActivity_.class);
        finish();
    }

    @Click
    public void mBtnAddOtherDrug() {
        // The name is the last trimmed input, stored in mKeyword; id and category get the fixed
        // value 999.
        Medicine medicine = new Medicine();
        medicine.setName(mKeyword);
        medicine.setId(999);
        medicine.setCategory(999);

        EventTypeDrug eventTypeDrug = new EventTypeDrug();
        eventTypeDrug.setObject(medicine);
        EventBus.getDefault().post(eventTypeDrug);

        mApplication.finishActivity(DrugTypeActivity_.class);
        mApplication.finishActivity(DrugActivity_.class);
        mApplication.finishActivity(SelectInsulinDrugActivity_.class);
        finish();
    }

    @Override
    public void onClick(View view) {
        // initData registers this activity as the cancel text's listener; other ids go only to the
        // base class.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.mTextCancel) {
            finish();
        }
    }
}
