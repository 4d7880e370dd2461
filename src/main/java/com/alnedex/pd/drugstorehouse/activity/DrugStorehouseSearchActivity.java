/*
 * Medicine search screen. Each non-empty text change queries visible medicines whose general or
 * business name contains the text, ordered by Seq. It then shows either the results or the no-data
 * view. Empty text shows instead up to five of the newest type-2 history keywords as tags. Picking
 * a result stores the current keyword in history, opens the detail screen and logs the action. A
 * keyword passed in as an extra is put into the edit box after the watcher is attached, so it
 * triggers a search straight away.
 */
package com.alnedex.pd.drugstorehouse.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.FlowLayout;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.SearchHistory;
import com.alnedex.pd.db.entity.SearchHistoryDao;
import com.alnedex.pd.drugstorehouse.adapter.DrugSearchAdapter;
import com.alnedex.pd.view.TagView;
import com.alnedex.pd.view.TagView_;
import com.alnedex.pd.view.empty.SearchNoDataView;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @Description 搜索的页面
 * @fileName DrugStorehouseSearchActivity.java
 */
@EActivity
public class DrugStorehouseSearchActivity extends PDBaseActivity implements TRecyclerAdapter.OnItemClickListener {
    @ViewById
    FlowLayout mAddHistory;
    @ViewById
    CleanableEditText mEditSearch;
    @ViewById
    FlexLayout mLayoutSearchHistory;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView mTextSearch;
    /**
     * Optional starting keyword from the intent. It is overwritten by every non-empty text change,
     * so it holds the last non-empty query that onItemClick saves.
     */
    @Extra
    String mKeyWord;
    @ViewById
    LinearLayout mLayoutCleanEdit;
    @ViewById
    SearchNoDataView mSearchNoDataView;

    SearchHistoryDao mSearchHistoryDao;
    List<SearchHistory> mSearchHistory = new ArrayList<SearchHistory>();
    /**
     * Refilled in place by the text watcher, followed by notifyDataSetChanged on the adapter that
     * was given this list.
     */
    List<Medicine> mMedicines = new ArrayList<Medicine>();
    DrugSearchAdapter mAdapter;
    private MedicineDao mMedicineDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here so the injected views exist before the @AfterViews method runs.
        setContentView(R.layout.activity_drug_storehouse_search);
    }

    @AfterViews
    public void initView() {
        mSearchHistoryDao = mApplication.getDaoSession().getSearchHistoryDao();
        mMedicineDao = mApplication.getDaoSession().getMedicineDao();
        findViewById(R.id.mLayoutCancel).setOnClickListener(this);
        findViewById(R.id.mLayoutDeleteHistory).setOnClickListener(this);
        mLayoutCleanEdit.setOnClickListener(this);


        mAdapter = new DrugSearchAdapter(activity);
        mAdapter.updateData(mMedicines);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // History is shown before the watcher is attached. The watcher is attached before the
        // prefilled setText below, so that setText runs a search.
        addHistory();
        mEditSearch.addCustomTextChangedListener(new SearchTextChangedListener());
        CommonUtility.UIUtility.showKeyboard(mEditSearch);
        if (!TextUtils.isEmpty(mKeyWord)) {
            mAdapter.updateWord(mKeyWord);
            mEditSearch.setText(mKeyWord);
            CommonUtility.UIUtility.setEditTextSection2End(mEditSearch);
        }
    }


    private void getHistoryData() {
    }

    private void addHistory() {
        //查找历史记录
        mSearchHistory = mSearchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.Type.eq(2)).orderDesc(SearchHistoryDao.Properties._id).limit(5).list();
        if (mSearchHistory.size() > 0) {
            mLayoutSearchHistory.setVisibility(View.VISIBLE);
            mAddHistory.removeAllViews();
            // One LayoutParams object with 10dp right and top margins is shared by every tag added
            // in the loop.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
            for (SearchHistory searchHistory : mSearchHistory) {
                final String keyword = searchHistory.getKeyword();
                // Empty keywords are skipped, so fewer than five tags may appear.
                if (!TextUtils.isEmpty(keyword)) {
                    TagView childView = TagView_.build(activity);
                    childView.setData(keyword, false, getResources().getDimensionPixelOffset(R.dimen.size_dp_20), getResources().getDimensionPixelOffset(R.dimen.size_sp_15));
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the text fires the watcher, so tapping a tag runs the search
                            // for that keyword.
                            mEditSearch.setText(keyword);
                            CommonUtility.UIUtility.setEditTextSection2End(mEditSearch);
                        }
                    });
                    mAddHistory.addView(childView, params);
                }
            }
        } else {
            mLayoutSearchHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position) {
        // The Medicine is read from the item view's tag. A null result means nothing is recorded
        // or opened.
        Medicine medicine = (Medicine) CommonUtility.UIUtility.getObjFromView(vh.itemView);
        if (!CommonUtility.Utility.isNull(medicine)) {
            // The old entry for this keyword is deleted before the new one is inserted. Within
            // this screen that keeps at most one type-2 row per keyword, so unique() finds no more
            // than one match.
            SearchHistory searchHistory = mSearchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.Keyword.eq(mKeyWord), SearchHistoryDao.Properties.Type.eq(2)).unique();
            if (!CommonUtility.Utility.isNull(searchHistory)) {
                mSearchHistoryDao.delete(searchHistory);
            }
            // Arguments are the keyword, type 2, the current time twice, and the medicine id
            // narrowed to int and then boxed as Long.
            mSearchHistoryDao.insertOrReplace(new SearchHistory(mKeyWord, 2, System.currentTimeMillis(), System.currentTimeMillis(), Long.valueOf(medicine.getId().intValue())));
            MedicineDetailActivity_.intent(activity).mMedicine(medicine).start();
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10121", "1001",
                    318, CommonUtility.formatString(medicine.getId())));
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mLayoutCancel) {
            finish();
        } else if (v.getId() == R.id.mLayoutDeleteHistory) {
            // Deletes every type-2 history row with raw SQL, then clears the tags, the in-memory
            // list and the history panel to match.
            StringBuffer sql = new StringBuffer();
            sql.append("delete from ").append(mSearchHistoryDao.getTablename()).append(" where ").
                    append(SearchHistoryDao.Properties.Type.columnName).append(" ='").append(2).append("'");
            mSearchHistoryDao.getDatabase().execSQL(sql.toString());
            mAddHistory.removeAllViews();
            mSearchHistory.clear();
            mLayoutSearchHistory.setVisibility(View.GONE);
        } else if (v.getId() == R.id.mLayoutCleanEdit) {
            // Clearing the text fires the watcher's empty branch, which brings the history back
            // and hides the results.
            mEditSearch.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10121", "1000", 88));
    }

    class SearchTextChangedListener implements BaseEditText.CustomTextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                // mKeyWord is updated before the query, so a later item click saves the text that
                // produced the visible results.
                mKeyWord = s.toString();
                mAdapter.updateWord(mKeyWord);
                mLayoutCleanEdit.setVisibility(View.VISIBLE);

                mMedicines.clear();
                // The search text is wrapped in % on both sides for LIKE. For example, typing
                // "met" matches any general or business name containing "met", among rows where
                // IsView is 1.
                mMedicines.addAll(mMedicineDao.queryBuilder()
                        .where(MedicineDao.Properties.IsView.eq(1))
                        .whereOr(
                                MedicineDao.Properties.GeneralName.like(CommonUtility.formatString("%",
                                        s.toString(), "%")),
                                MedicineDao.Properties.BusinessName.like(CommonUtility.formatString("%",
                                        s.toString(), "%")))
                        .orderAsc(MedicineDao.Properties.Seq).list());
                // The history panel is hidden whether results were found or not. Only the result
                // list and the no-data view swap places.
                if (mMedicines.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLayoutSearchHistory.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    mSearchNoDataView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mLayoutSearchHistory.setVisibility(View.GONE);
                    mSearchNoDataView.setVisibility(View.VISIBLE);
                }
            } else {
                // History is re-queried here, so keywords saved by earlier result taps show up
                // when the box is emptied.
                addHistory();
                mRecyclerView.setVisibility(View.GONE);
                mLayoutCleanEdit.setVisibility(View.GONE);
                mSearchNoDataView.setVisibility(View.GONE);
            }
        }
    }

}
