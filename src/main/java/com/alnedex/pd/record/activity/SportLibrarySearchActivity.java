/*
 * Live search over the locally stored sports, used as a result screen. Each text change runs
 * filterData, which clears and refills mSearchData from a name LIKE query and switches between the
 * list, the no-data view and nothing at all. afterView must run first, because it sets up the DAO
 * and gives the adapter that same list. Tapping an item returns it to the caller; cancel returns
 * 1, which SportLibraryActivity ignores.
 */
package com.alnedex.pd.record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.Sport;
import com.alnedex.pd.db.entity.SportDao;
import com.alnedex.pd.record.adapter.SportAdapter;
import com.alnedex.pd.view.empty.SearchNoDataView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * Searches the local Sport table by name substring. It returns the chosen sport under
 * "identity_key" with result PDConstants.IDENTITY_RESULT_CODE_CONTENT_CHOOSE.
 */
@EActivity
public class SportLibrarySearchActivity extends PDBaseActivity {
    @ViewById
    EditText mEditSearch;
    @ViewById
    View mLayoutCleanEdit;
    @ViewById
    SearchNoDataView mSearchNoDataView;
    @ViewById
    ListView mListViewSportLibrary;
    SportAdapter mSportAdapter;
    SportDao mSportDao;
    /**
     * filterData refills this same list in place and then notifies the adapter that received it in
     * afterView.
     */
    List<Sport> mSearchData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_library_search);
    }

    @AfterViews
    public void afterView() {
        mSportDao = mApplication.getDaoSession().getSportDao();
        mSportAdapter = new SportAdapter(activity);
        mListViewSportLibrary.setAdapter(mSportAdapter);
        mSportAdapter.updateData(mSearchData);
        mSearchNoDataView.setEmptyText("没有找到相关内容");
    }

    @AfterTextChange
    public void mEditSearch(Editable editable, TextView textView) {
        filterData(editable.toString());
        // The keyboard is shown again after every change so it stays up while the user types.
        CommonUtility.UIUtility.showKeyboard(mEditSearch);
    }

    @Click
    public void mLayoutCancel() {
        // Result 1 is the code SportLibraryActivity treats as a cancel.
        setResult(1);
        finish();
    }

    @ItemClick
    public void mListViewSportLibrary(Sport item) {
        // If building the result throws, the error is only logged and the screen still finishes
        // with no result set, which the caller receives as RESULT_CANCELED.
        try {
            Intent data = new Intent();
            data.putExtra("identity_key", item);
            setResult(PDConstants.IDENTITY_RESULT_CODE_CONTENT_CHOOSE, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Click
    public void mLayoutCleanEdit() {
        // Clearing the text triggers the text-change handler, so filterData("") hides the list,
        // the no-data view and this button.
        mEditSearch.setText("");
    }

    public void filterData(String query) {
        mSearchData.clear();
        // In the empty branch the cleared list is not sent to the adapter, but the list view is
        // hidden anyway.
        if (TextUtils.isEmpty(query)) {
            mLayoutCleanEdit.setVisibility(View.GONE);
            mListViewSportLibrary.setVisibility(View.GONE);
            mSearchNoDataView.setVisibility(View.GONE);
        } else {
            mLayoutCleanEdit.setVisibility(View.VISIBLE);
            // The query is wrapped in %, so "run" becomes "%run%" and matches any name containing
            // it; any % or _ typed by the user also acts as a wildcard.
            List<Sport> Sports = mSportDao.queryBuilder().where(SportDao.Properties.Name.like(CommonUtility.formatString("%", query, "%"))).list();
            mSearchData.addAll(Sports);
            if (mSearchData.size() <= 0) {
                mListViewSportLibrary.setVisibility(View.GONE);
                mSearchNoDataView.setVisibility(View.VISIBLE);
            } else {
                mListViewSportLibrary.setVisibility(View.VISIBLE);
                mSearchNoDataView.setVisibility(View.GONE);
            }
            // Guards against a text change arriving before afterView has created the adapter.
            if (!CommonUtility.Utility.isNull(mSportAdapter))
                mSportAdapter.notifyDataSetChanged();
        }
    }
}
