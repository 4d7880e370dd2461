/*
 * Renders one diet category as a name, dosage and advice text above a horizontal row of food
 * tiles. afterInject inflates the item layout into this LinearLayout. The annotated fields are
 * filled in only afterwards, by FoodCategoryDetailsItemView_, so setData works only on an instance
 * created through that subclass, either by its build methods or by XML inflation. setData then
 * rebuilds the row with one FoodDetailsItemView_ per food, in list order.
 */
package com.alnedex.pd.view.foodplan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.overscroll.ext.OverHorizontalScrollView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.remind.content.drug.FoodAlarmContent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 营养详细
 */
@EViewGroup
public class FoodCategoryDetailsItemView extends LinearLayout {
    @ViewById
    TextView         mTextFoodCategoryName;
    @ViewById
    TextView         mTextDosage;
    @ViewById
    TextView         mTextAdvice;
    @ViewById
    LinearLayout     mLinearHorizontal;
    @ViewById
    OverHorizontalScrollView mOverHorizontalScrollView;

    public FoodCategoryDetailsItemView(Context context) {
        super(context);
    }

    public FoodCategoryDetailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_food_category_details_item, this);
    }

    /**
     * data must be non-null. A null or empty food list leaves the row empty, while the three texts
     * are still set.
     */
    public void setData(FoodAlarmContent.DietCategoriesBean data) {
        mTextFoodCategoryName.setText(data.getCategoryName());
        mTextDosage.setText(data.getDosage());
        mTextAdvice.setText(data.getAdvice());
        // The row is cleared first, so a recycled view shows no foods of an earlier category; only
        // a non-empty food list rebuilds it.
        mLinearHorizontal.removeAllViews();
        if (data.getDictFoods() != null && data.getDictFoods().size() > 0) {
            int index = 0;
            for (Food food : data.getDictFoods()) {
                FoodDetailsItemView foodDetailsItemView = FoodDetailsItemView_.build(getContext());
                foodDetailsItemView.setData(food);
                // Only index 0 hides its left view: with three foods, tile 0 hides it and tiles 1
                // and 2 keep theirs.
                if(index == 0){
                    foodDetailsItemView.setLeftViewHide();
                }
                index++;
                mLinearHorizontal.addView(foodDetailsItemView);
            }
        }
    }
}
