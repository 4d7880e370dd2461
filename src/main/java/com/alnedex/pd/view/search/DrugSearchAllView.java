/*
 * Shows the drug section of a combined search result: a title row, a "more" control and a
 * container holding one DrugSearchItemView row per Medicine. The fields mWord, mType and
 * mLayoutContainer and the helpers setType, hindMore and showMore are inherited from
 * BaseSearchAllView. This subclass inflates the shared layout and sets its type before setType()
 * runs. A click on "more" opens the drug search screen with the current keyword and records a
 * click report.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.SearchHistory;
import com.alnedex.pd.drugstorehouse.activity.DrugStorehouseSearchActivity_;
import com.alnedex.pd.drugstorehouse.activity.MedicineDetailActivity_;
import com.alnedex.pd.event.EventTypeSearchHistory;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class DrugSearchAllView extends BaseSearchAllView {


    public DrugSearchAllView(Context context) {
        super(context);
    }

    public DrugSearchAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @AfterInject
    public void afterInject() {
        // Runs before any view lookup, so the shared layout must contain every id the binding
        // subclass reads: mMoreView, mTextTitle, mTextMore and mLayoutContainer.
        CommonUtility.UIUtility.inflate(R.layout.view_search_all, this);
    }

    @AfterViews
    public void initAfterView() {
        // Must be assigned before setType(), which reads it; 2 is the same type number
        // DrugSearchItemView puts into SearchHistory.
        mType = 2;
        setType();
    }

    @Click
    @Override
    public void mMoreView() {
        // mWord must already hold the current keyword; it is passed on unchanged as the new
        // screen's search word.
        DrugStorehouseSearchActivity_.intent(getContext()).mKeyWord(mWord).start();
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10046", "1001", 43, "药物", mWord));
    }

    public void setData(List<Medicine> lData) {
        // Clears the rows from any earlier call, so repeated calls replace the list rather than
        // append to it.
        mLayoutContainer.removeAllViews();
        // Fewer than three rows hides the "more" control: two medicines hide it, three or more
        // show it; an empty list leaves the section empty with "more" hidden, and a null list
        // throws.
        if (lData.size() < 3) {
            hindMore();
        } else
            showMore();
        for (Medicine mMedicine : lData) {
            addDrugView(mMedicine);
        }
    }

    private void addDrugView(Medicine pMedicine) {
        DrugSearchItemView view = DrugSearchItemView_.build(getContext());
        view.setData(pMedicine, mWord);
        mLayoutContainer.addView(view);
    }

    class myClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Medicine medicine = (Medicine) CommonUtility.UIUtility.getObjFromView(v);
            MedicineDetailActivity_.intent(getContext()).mMedicine(medicine).start();
            SearchHistory searchHistory = new SearchHistory(mWord, 2, System.currentTimeMillis(),
                    System.currentTimeMillis(), Long.valueOf(medicine.getId().intValue()));
            EventTypeSearchHistory temp = new EventTypeSearchHistory(searchHistory);
            EventBus.getDefault().post(temp);
        }
    }
}
