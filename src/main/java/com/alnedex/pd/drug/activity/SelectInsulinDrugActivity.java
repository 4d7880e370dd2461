/*
 * Lets the user pick an insulin from the locally stored InsulinCategory table, grouped by medicine
 * timeliness with every group expanded, and posts the chosen Medicine as an EventTypeDrug before
 * finishing. afterView builds the list at once when the table already has rows; otherwise getData
 * fetches the list from the public service, stores it, then calls showUi. showUi sets
 * mInsulinCategories, and onSuccess checks that field to avoid building the list twice. When
 * mDrugMethod is 3 the query is limited to timeliness values 1 and 2.
 */
package com.alnedex.pd.drug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.api.IPublicService;
import com.alnedex.pd.db.entity.InsulinCategory;
import com.alnedex.pd.db.entity.InsulinCategoryDao;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.drug.adapter.SelectInsulinDrugAdapter;
import com.alnedex.pd.drug.event.EventTypeDrug;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 胰岛素选择界面
 *
 * @ClassName: SelectInsulinDrugActivity
 */
@EActivity()
public class SelectInsulinDrugActivity extends PDBaseActivity {

    @ViewById
    ExpandableListView mExpandableListView;
    /**
     * In this activity only the value 3 changes behaviour, by narrowing the query in showUi.
     */
    @Extra
    int mDrugMethod; // 用何种类型字典显示胰岛素药名

    SelectInsulinDrugAdapter mSelectInsulinDrugAdapter;
    InsulinCategoryDao mInsulinCategoryDao;
    /**
     * Stays null until showUi runs; getData's callback reads it to decide whether the list still
     * has to be built.
     */
    private List<InsulinCategory> mInsulinCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_insulin_drug);
    }

    @AfterViews
    public void afterView() {
        initActionBar();
        mActionBar.setNavTitle("选择药物");
        mInsulinCategoryDao = mApplication.getDaoSession().getInsulinCategoryDao();
        // Any stored row is enough to skip the network request, so an existing table is shown as
        // it is and not refreshed here.
        if (mInsulinCategoryDao.count() > 0) {
            showUi();
        } else {
            getData();
        }
    }

    private void showUi() {
        Map<Integer, List<InsulinCategory>> insulinCategorysMap;
        Map<Integer, InsulinCategory> insulinCategorysMapTemp;
        mExpandableListView.setGroupIndicator(null);
        if (mDrugMethod == 3) {
            /**用于记血糖关联用药，只需查询基础胰岛素与餐时胰岛素*/
            mInsulinCategories = mInsulinCategoryDao
                    .queryBuilder()
                    .where(InsulinCategoryDao.Properties.InUse.notEq(0),
                            InsulinCategoryDao.Properties.MedicineTimeliness.in(1, 2))
                    .orderAsc(InsulinCategoryDao.Properties.Seq)
                    .list();
        } else {
            // Only rows with InUse not equal to 0 are kept, sorted by ascending Seq, so children
            // keep Seq order within each group.
            mInsulinCategories = mInsulinCategoryDao
                    .queryBuilder()
                    .where(InsulinCategoryDao.Properties.InUse.notEq(0))
                    .orderAsc(InsulinCategoryDao.Properties.Seq)
                    .list();
        }

        // LinkedHashMap keeps groups in the order their timeliness key first appears in the
        // Seq-sorted rows; the second map keeps the first row seen for each key, and that row
        // becomes the group header.
        insulinCategorysMap = new LinkedHashMap<Integer, List<InsulinCategory>>();
        insulinCategorysMapTemp = new LinkedHashMap<Integer, InsulinCategory>();
        for (InsulinCategory insulinCategory : mInsulinCategories) {
            // Rows whose medicine lookup returns null are dropped, so they can be neither a child
            // nor a group header.
            if (insulinCategory.getMedicine(activity) != null) {
                int key = insulinCategory.getMedicineTimeliness();
                List<InsulinCategory> insulinCategoryTemp = insulinCategorysMap.get(key);
                if (insulinCategoryTemp == null) {
                    insulinCategoryTemp = new LinkedList<InsulinCategory>();
                    insulinCategorysMapTemp.put(key, insulinCategory);
                }
                insulinCategoryTemp.add(insulinCategory);
                insulinCategorysMap.put(key, insulinCategoryTemp);
            }
        }
        final List<InsulinCategory> groupList = new LinkedList<InsulinCategory>();
        for (Map.Entry<Integer, List<InsulinCategory>> item : insulinCategorysMap.entrySet()) {
            InsulinCategory insulinCategory = insulinCategorysMapTemp.get(item.getKey());
            // The header gets the whole list for its key, itself included. Example: rows in Seq
            // order A(timeliness 2), B(1), C(2) give groups A with [A, C], then B with [B].
            insulinCategory.setInsulinCategories(item.getValue());
            groupList.add(insulinCategory);
        }
        mSelectInsulinDrugAdapter = new SelectInsulinDrugAdapter(activity, groupList);
        mExpandableListView.setAdapter(mSelectInsulinDrugAdapter);
        for (int i = 0; i < groupList.size(); i++) {
            mExpandableListView.expandGroup(i); // 默认展开所有组.
        }
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // Returning true consumes the click, so tapping a header cannot collapse the
                // groups expanded above.
                return true; // 屏蔽分组点击效果.
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                try {
                    // Positions are resolved against the groupList captured here, which is the
                    // same list the adapter was built from.
                    InsulinCategory insulinCategoryGroup = groupList.get(groupPosition);
                    InsulinCategory insulinCategoryChild = insulinCategoryGroup
                            .getInsulinCategories().get(childPosition);
                    if (insulinCategoryChild != null) {
                        Medicine medicine = insulinCategoryChild.getMedicine(activity);
                        if (medicine != null) {
                            EventTypeDrug eventTypeDrug = new EventTypeDrug();
                            eventTypeDrug.setObject(medicine);
                            EventBus.getDefault().post(eventTypeDrug);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as an index out of range, is printed and the tap is
                    // ignored; the listener returns false in every case.
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    private void getData() {
        mApiProcess.executeWithoutShowErrorAndDialog(activity, ServiceManager.createService(activity, IPublicService.class).medicineExt(), new OnApiCallBackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                // optJSONArray returns null when "itemList" is missing or is not an array.
                List<InsulinCategory> insulinCategories = CommonUtility.JSONObjectUtility.convertJSONArray2Array(obj.optJSONArray("itemList"), InsulinCategory.class);
                // All rows are written in one transaction, and a row with an existing key replaces
                // the stored one.
                mInsulinCategoryDao.insertOrReplaceInTx(insulinCategories);
                // On this path showUi has not run yet, so the field is still null and the list is
                // built from the rows just stored.
                if (mInsulinCategories == null || mInsulinCategories.isEmpty()) {
                    showUi();
                }
            }

        });
    }

    @Click
    public void mEffectLayoutSearch() {
        // The search row opens DrugSearchActivity_ and leaves this screen open under it.
        DrugSearchActivity_.intent(activity).start();
    }
}
