/*
 * Shows the food section of a combined search result, filling the inherited container with one
 * FoodSearchItemView per Food. It follows the same pattern as the drug section: it inflates the
 * same shared layout and sets type 3 before setType(). A click on "more" opens the food search
 * screen in preview mode with the current keyword and records a click report.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.util.AttributeSet;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.food.activity.FoodSearchActivity_;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class FoodSearchAllView extends BaseSearchAllView {

    public FoodSearchAllView(Context context) {
        super(context);
    }

    public FoodSearchAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_search_all, this);
    }

    @AfterViews
    public void initAfterView() {
        // Assigned before setType() reads it; 3 matches the type FoodSearchItemView puts into
        // SearchHistory.
        mType = 3;
        setType();
    }

    @Click
    @Override
    public void mMoreView() {
        FoodSearchActivity_.intent(getContext()).mKeyword(mWord).isPreview(true).start();
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10046", "1001", 43, "食物", mWord));
    }

    public void setData(List<Food> lData) {
        mLayoutContainer.removeAllViews();
        // Same threshold as the drug section: with fewer than three foods "more" is hidden; an
        // empty list leaves only the cleared section.
        if (lData.size() < 3) {
            hindMore();
        } else
            showMore();
        for (Food mFood : lData) {
            addFoodView(mFood);
        }
    }

    private void addFoodView(Food pFood) {
        FoodSearchItemView view = FoodSearchItemView_.build(getContext());
        // Each row receives the current mWord, so the keyword must be set before setData is
        // called.
        view.setData(pFood, mWord);
        mLayoutContainer.addView(view);
    }

}
