/*
 * Builds a two-level list of medicine types and the medicines under each, then opens a medicine's
 * detail screen when a child row is tapped. initView loads everything through the DAO session in
 * direct queries. It first selects the types whose parent id is in mTypes, then runs one query per
 * type for its visible medicines. Each medicine list is attached to its type. That same
 * mMedicineTypes list is handed to MedicineTypeAdapter and read by the child-click listener, so
 * group and child positions map to the same entries in both.
 */
package com.alnedex.pd.drugstorehouse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.InsulinCategory;
import com.alnedex.pd.db.entity.InsulinCategoryDao;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.MedicineType;
import com.alnedex.pd.db.entity.MedicineTypeDao;
import com.alnedex.pd.drugstorehouse.adapter.MedicineTypeAdapter;
import com.alnedex.report.ActionInfo;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MedicineTypeListActivity extends PDBaseActivity {

    /**
     * The screen title and the parent ids of the types to list. Both are supplied by the caller as
     * intent extras.
     */
    @Extra
    String            mTitle;
    @Extra
    String[]          mTypes;

    @ViewById
    ExpandableListView mExpandableList;

    MedicineTypeAdapter mAdapter;

    private MedicineTypeDao      mMedicineTypeDao;
    private MedicineDao          mMedicineDao;

    /**
     * This is the same list object the adapter holds, so indexing it by the clicked group and
     * child positions finds the tapped medicine.
     */
    List<MedicineType> mMedicineTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_type_list);
    }

    @AfterViews
    public void initView() {
        mMedicineDao = mApplication.getDaoSession().getMedicineDao();
        mMedicineTypeDao = mApplication.getDaoSession().getMedicineTypeDao();

        initActionBar();
        mActionBar.setNavTitle(mTitle);
        if (mTypes != null && mTypes.length > 0) {
            // Matches every type whose ParentId is any of the given strings. The result is ordered
            // by Seq, which becomes the group order.
            mMedicineTypes = mMedicineTypeDao.queryBuilder().where(MedicineTypeDao.Properties.ParentId.in(Arrays.asList(mTypes)))
                    .orderAsc(MedicineTypeDao.Properties.Seq).list();
            for (MedicineType medicineType : mMedicineTypes) {
                // Only medicines with IsView equal to 1 are kept, ordered by Seq. This runs one
                // query per type.
                List<Medicine> medicines = mMedicineDao.queryBuilder()
                        .where(MedicineDao.Properties.Category.eq(medicineType.getId()), MedicineDao.Properties.IsView.eq(1))
                        .orderAsc(MedicineDao.Properties.Seq).list();
                // Only for the type whose id is 16, each medicine gets its category attached. The
                // query takes rows with InUse not 0 and a matching MedicineId. With greenDAO,
                // unique() returns null when nothing matches, so a medicine may end up with a null
                // category.
                if (medicineType.getId() == 16) {
                    InsulinCategoryDao mInsulinCategoryDao = mApplication.getDaoSession().getInsulinCategoryDao();
                    for (Medicine medicine : medicines) {
                        InsulinCategory insulinCategory = mInsulinCategoryDao.queryBuilder()
                                .where(InsulinCategoryDao.Properties.InUse.notEq(0), InsulinCategoryDao.Properties.MedicineId.eq(medicine.getId()))
                                .orderAsc(InsulinCategoryDao.Properties.Seq).unique();
                        medicine.setInsulinCategory(insulinCategory);
                    }
                }
                medicineType.setMedicines(medicines);
            }
        }

        mAdapter = new MedicineTypeAdapter(activity);
        mAdapter.setMedicinesTypes(mMedicineTypes);
        mExpandableList.setAdapter(mAdapter);
        // Returning false leaves the click unconsumed, so the list still expands and collapses the
        // group as normal.
        mExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                return false;
            }
        });
        // Opens the detail screen with the tapped Medicine and reports the tap with that
        // medicine's id. Returning false does not consume the event.
        mExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                final Medicine medicine = mMedicineTypes.get(groupPosition).getMedicines()
                        .get(childPosition);
                MedicineDetailActivity_.intent(activity).mMedicine(medicine).start();
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10122", "1001", 318, CommonUtility.formatString(medicine.getId())));
                return false;
            }
        });
    }

	/**
	 * The view report is saved on every resume, not only on first creation.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PDApplication.mReport.saveOnClick(activity, new ActionInfo("10122",
				"1000", 88));
	}

}
