/*
 * Renders one food search result and handles taps on it. setData stores the food and keyword and
 * highlights the keyword in the name with a colored font tag. It also loads the food picture,
 * passes the recommendation button to Food.operateData and shows an energy and carbohydrate
 * summary line. The click listener opens the food detail screen, posts a SearchHistory event on
 * the default EventBus and records a click report. It depends on setData having run first.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.SearchHistory;
import com.alnedex.pd.event.EventTypeSearchHistory;
import com.alnedex.pd.food.activity.FoodDetailActivity_;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class FoodSearchItemView extends LinearLayout {

    @ViewById
    ImageLoaderView mImgFoodIcon;

    @ViewById
    EffectColorButton mEffectBtnRecommendPoint;

    @ViewById
    TextView mTextFoodName;

    @ViewById
    TextView mTextFoodSubContent;

    /**
     * Filled by setData and read by the click listener; a tap before setData finds them null.
     */
    private Food mFood;
    private String mKeyWord;

    public FoodSearchItemView(Context context) {
        super(context);
    }

    public FoodSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.item_search_food, this);
    }

    @AfterViews
    public void initAfterViews() {
        setOnClickListener(new myClickListener());
    }


    public void setData(Food pFood, String pWord) {
        mKeyWord = pWord;
        mFood = pFood;
        // highlight the search keyword in the food name
        String keyWord = CommonUtility.formatString("<font color='#FD133F'>", mKeyWord, "</font>");
        // Every literal, case-sensitive occurrence of the keyword is wrapped; a null keyword makes
        // replace throw.
        String text = pFood.getName().replace(mKeyWord, keyWord);
        // The font tags become colored spans through Html.fromHtml; other markup in the name is
        // interpreted too.
        mTextFoodName.setText(Html.fromHtml(text));
        mImgFoodIcon.loadImage(pFood.getPicture());
        Food.operateData(pFood, mEffectBtnRecommendPoint, null);
        // The summary pairs the energy and carbohydrate values with fixed unit labels in the order
        // given, ending with the per-portion note.
        mTextFoodSubContent.setText(CommonUtility.formatString(pFood.getEnergyKal(), "大卡/", pFood.getCarbohydratePer(), "克糖/", "(100克可食部分)"));

    }

    class myClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            FoodDetailActivity_.intent(getContext()).mFood(mFood).start();
            // The type value 3 matches mType in FoodSearchAllView; both time arguments receive the
            // current time in milliseconds.
            SearchHistory searchHistory = new SearchHistory(mKeyWord, 3, System.currentTimeMillis(),
                    System.currentTimeMillis(), Long.valueOf(mFood.getId().intValue()));
            EventTypeSearchHistory temp = new EventTypeSearchHistory(searchHistory);
            EventBus.getDefault().post(temp);

            // The report carries the keyword and the food id as text, so each tap is recorded with
            // the term that found it.
            PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10046", "1001",
                    13, "食物", mKeyWord, CommonUtility.formatString(mFood.getId())));
        }
    }
}
