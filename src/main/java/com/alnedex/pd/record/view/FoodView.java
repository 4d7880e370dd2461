/*
 * Shows one food entry as a long-pressable row with a name, an optional edible weight, a subline
 * of heat and sugar, and a picture. inject inflates item_food before views are bound, and
 * afterViews then shows the arrow, hides the recommend marker and registers the long-press
 * listener. setData parses the bean's strings into mSugar and mHeat, which the getters return
 * afterwards. On a patient client, a long press opens a confirmation dialog whose button passes
 * the stored bean to the registered delete listener.
 */
package com.alnedex.pd.record.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.record.content.food.FoodMealBean;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class FoodView
        extends EffectColorLinearLayout implements View.OnLongClickListener {

    /**
     * Filled by view lookup after inflation and null until then, so setData must be called on a
     * view that build has already finished.
     */
    @ViewById  TextView mTextFoodName, mTextFoodSubContent;
    @ViewById  ImageLoaderView mImgFoodIcon;
    private OnFoodDeleteListener mListener;
    /**
     * Values from the last setData, parsed to one decimal by formatStr2Float; both are 0 after a
     * parse failure.
     */
    private float mSugar, mHeat;
    /**
     * Kept so the delete callback reports the bean that is currently shown.
     */
    private FoodMealBean mFoodMealBean;


    @AfterInject
    void inject(){
        // Has to run before view binding, because the annotated fields are looked up in the layout
        // inflated here.
        CommonUtility.UIUtility.inflate(R.layout.item_food, this);
    }

    @AfterViews
    void afterViews(){
        findViewById(R.id.include_arrow_right).setVisibility(VISIBLE);
        findViewById(R.id.mEffectBtnRecommendPoint).setVisibility(GONE);

        setOnLongClickListener(this);
    }

    public FoodView(Context context) {
        super(context);
    }

    public void setData(FoodMealBean foodMealBean) {
        mFoodMealBean = foodMealBean;
        // A parse failure prints the trace and shows the name alone, with sugar and heat reset
        // to 0.
        try {
            // The weight string is cut to an int, so "150.7" gives 150. An empty string gives 0,
            // which skips every weight part, and a non-numeric string throws into the catch.
            int weight = TextUtils.isEmpty(foodMealBean.getWeight()) ? 0 : (int) Float
                    .parseFloat(foodMealBean.getWeight());
            mSugar = CommonUtility.Utility.formatStr2Float(foodMealBean.getCarbohydratePer(), 1);
            mHeat = CommonUtility.Utility.formatStr2Float(foodMealBean.getEnergyKal(), 1);
            String foodContent = "";
            // With a positive weight, the subline gains a slash and the highlighted edible weight,
            // and the name gains a small highlighted weight after four non-breaking spaces.
            if (weight > 0) {
                foodContent = CommonUtility.formatString("/", "<font color='#fc522e'>",
                        weight, "</font>克(可食用)");
                mTextFoodName.setText(Html.fromHtml(CommonUtility.formatString(foodMealBean.getName(),
                        "&nbsp;&nbsp;&nbsp;&nbsp;<small><font color='#fc522e'>", weight,
                        "</font><font color='#c1c1c1'>克</font></small>")));
            } else {
                mTextFoodName.setText(Html.fromHtml(CommonUtility.formatString(foodMealBean.getName())));
            }

            // Heat comes first, then sugar, then the optional weight part, and each number is
            // highlighted in the same color.
            String displayHeat = CommonUtility.formatString("<font color='#fc522e'>",
                    mHeat, "</font>大卡,<font color='#fc522e'>", mSugar,
                    "</font>克糖", foodContent);
            mTextFoodSubContent.setText(Html.fromHtml(displayHeat));
            mImgFoodIcon.loadImage(foodMealBean.getPicture());
        } catch (Exception e) {
            e.printStackTrace();
            mSugar = 0;
            mHeat = 0;
            // Set as plain text rather than HTML, so the name still shows when building the markup
            // failed.
            mTextFoodName.setText(foodMealBean.getName());
            mTextFoodSubContent.setText("");
            mImgFoodIcon.loadImage(foodMealBean.getPicture());
        }
    }

    public float getSugar() {
        return mSugar;
    }
    public float getHeat() {
        return mHeat;
    }
    public void setOnFoodDeleteListener(OnFoodDeleteListener listener){
        this.mListener = listener;
    }

    @Override public boolean onLongClick(View v) {
        // Only patient clients get the delete dialog, and other clients do nothing here. The
        // method returns false, so the long press is never reported as consumed.
        if (CommonUtility.isPatientClient(getContext())) {
            final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(getContext(), "确定删除吗?");
            dialogExt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A delete needs both a listener and a bound bean, and the dialog closes in
                    // either case.
                    if (!CommonUtility.Utility.isNull(mListener) && !CommonUtility.Utility.isNull(mFoodMealBean)) {
                        mListener.onDeleted(mFoodMealBean);
                    }
                    dialogExt.dismiss();
                }
            });
        }
        return false;
    }

    /**
     * Receives the bean of the row the user confirmed to delete.
     */
    public static interface OnFoodDeleteListener{
        public void onDeleted(FoodMealBean foodMealBean);
    }
}
