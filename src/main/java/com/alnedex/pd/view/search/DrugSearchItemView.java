/*
 * Renders one medicine search result and handles taps on it. setData stores the medicine and
 * keyword and shows the name with each occurrence of the keyword wrapped in a colored font tag. It
 * also rebuilds a row of TagViews for whichever of three text properties are non-empty. The click
 * listener, attached once views are bound, opens the medicine detail screen, posts a SearchHistory
 * event on the default EventBus and records a click report. It relies on setData having been
 * called first.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.SearchHistory;
import com.alnedex.pd.drugstorehouse.activity.MedicineDetailActivity_;
import com.alnedex.pd.event.EventTypeSearchHistory;
import com.alnedex.pd.view.TagView;
import com.alnedex.pd.view.TagView_;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class DrugSearchItemView extends LinearLayout {
    @ViewById
    TextView mDrugName;
    @ViewById
    LinearLayout mShortStrength;
    @ViewById
    EffectColorButton mInsulinEfficacy;

    /**
     * Set by setData and read later by the click listener; both stay null until setData runs.
     */
    private Medicine mMedicine;
    private String mKeyWord;

    public DrugSearchItemView(Context context) {
        super(context);
    }

    public DrugSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.item_search_drug, this);
    }

    @AfterViews
    public void initAfterViews() {
        setOnClickListener(new myClickListener());
    }

    public void setData(Medicine pMedicine, String pWord) {
        mMedicine = pMedicine;
        mKeyWord = pWord;
        // highlight the search keyword in the medicine name
        String keyWord = CommonUtility.formatString("<font color='#FD133F'>", pWord, "</font>");
        // String.replace swaps every literal, case-sensitive match: with keyword "ab", the name
        // "abcab" gets two highlighted runs. A null keyword throws here.
        String text = pMedicine.getMedicineName().replace(pWord, keyWord);
        // Html.fromHtml turns the font tags into colored spans, so any markup already present in
        // the name is interpreted as well.
        mDrugName.setText(Html.fromHtml(text));
        // Cleared first, so reusing this view for another medicine drops the earlier tags.
        mShortStrength.removeAllViews();
        // One params object is shared by every tag: wrap-content size with a right margin of the
        // size_dp_10 dimension.
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        // Tags are added in a fixed order and only for non-empty values, so a medicine shows
        // between zero and three tags.
        if (!TextUtils.isEmpty(pMedicine.getMedicareDrug2String())) {
            TagView view = TagView_.build(getContext());
            view.setSearchData(pMedicine.getMedicareDrug2String());
            mShortStrength.addView(view, params);
        }

        if (!TextUtils.isEmpty(pMedicine.getPrescriptionDrug2String())) {
            TagView view = TagView_.build(getContext());
            view.setSearchData(pMedicine.getPrescriptionDrug2String());
            mShortStrength.addView(view, params);
        }
        if (!TextUtils.isEmpty(pMedicine.getOrigin())) {
            TagView view = TagView_.build(getContext());
            view.setSearchData(pMedicine.getOrigin());
            mShortStrength.addView(view, params);
        }
    }

    class myClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            MedicineDetailActivity_.intent(getContext()).mMedicine(mMedicine).start();
            // The type value 2 matches mType in DrugSearchAllView; both time arguments receive the
            // current time in milliseconds.
            SearchHistory searchHistory = new SearchHistory(mKeyWord, 2, System.currentTimeMillis(),
                    System.currentTimeMillis(), Long.valueOf(mMedicine.getId().intValue()));
            EventTypeSearchHistory temp = new EventTypeSearchHistory(searchHistory);
            // Posted after the detail screen has been started; any EventTypeSearchHistory
            // subscribers receive the record.
            EventBus.getDefault().post(temp);
            PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10046", "1001",
                    13, "药品", mKeyWord, CommonUtility.formatString(mMedicine.getId())));
        }
    }
}
