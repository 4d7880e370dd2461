/*
 * Shows one food tile with its picture, a name labelled per 100 grams, and its energy and
 * carbohydrate figures, and opens the food's detail screen when tapped. The food given to setData
 * is kept so the click handler, attached by FoodDetailsItemView_, can pass it to
 * FoodDetailActivity_.
 */
package com.alnedex.pd.view.foodplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.food.activity.FoodDetailActivity_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class FoodDetailsItemView extends LinearLayout {
    @ViewById
    ImageLoaderView mImg;
    @ViewById
    TextView        mTextName;
    @ViewById
    TextView        mTextCal;
    @ViewById
    View            mLeftView;
    /**
     * Null until setData runs, so a tap before that passes null to the detail screen.
     */
    Food mFood;

    public FoodDetailsItemView(Context context) {
        super(context);
    }

    public FoodDetailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_food_details_item, this);
    }
    
    public void setData(Food data) {
        mFood = data;
        mImg.loadImage(data.getPicture());
        mTextName.setText(CommonUtility.formatString(data.getName(), "（100克）"));
        mTextCal.setText(CommonUtility.formatString(data.getEnergyKal(), "大卡", data.getCarbohydratePer(), "克糖"));
    }
    
    /**
     * Called by FoodCategoryDetailsItemView only on the first tile of a row.
     */
    public void setLeftViewHide(){
        mLeftView.setVisibility(View.GONE);
    }
    
    @Click
    public void mRootView(){
        FoodDetailActivity_.intent(getContext()).mFood(mFood).start();
    }

}
