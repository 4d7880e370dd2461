/*
 * Shows one share of a reference scale: a color swatch, its percentage and its category name.
 * afterInject inflates the layout. FoodCategoryProportionView_ binds the annotated fields
 * afterwards and then calls initAfterView, which is currently empty.
 */
package com.alnedex.pd.view.foodplan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.remind.content.drug.FoodAlarmContent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup()
public class FoodCategoryProportionView extends LinearLayout{
    @ViewById
    EffectColorButton mColor;
    @ViewById
    TextView mTextPercent;
    @ViewById
    TextView mTextName;
    
    public FoodCategoryProportionView(Context context) {
        super(context);
    }

    public FoodCategoryProportionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject(){
        CommonUtility.UIUtility.inflate(R.layout.view_food_category_proportion, this);
    }
    
    @AfterViews
    public void initAfterView(){
        
    }
    
    
    /**
     * Expects a non-null bean and bound fields. The single category color is passed as both
     * entries of the color array.
     */
    public void setData(FoodAlarmContent.ReferenceScaleBean data){
        mColor.setBgColor(new int[]{data.getColor(),data.getColor()});
        mTextPercent.setText(data.getPercent());
        mTextName.setText(data.getCategoryName());
    }
}
