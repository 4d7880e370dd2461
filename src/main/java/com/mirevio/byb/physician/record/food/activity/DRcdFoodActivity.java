/*
 * Shows one meal record, passed in as the mRcd extra. After the views bind, initData reads the
 * record's FoodContent and fills in the meal situation, the action time, the calories and one line
 * per food. It then shows a single picture, and a tap opens that picture in the image pager.
 * initData and the click handler share mPicture.
 */
package com.mirevio.byb.physician.record.food.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.food.FoodMealBean;
import com.alnedex.pd.record.view.record.MealRecordItemView;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

import java.util.List;

/**
 * Shows one meal record of a patient (mRcd): the meal, its time, its calories, the foods eaten
 * and the first picture.
 */
@EActivity(R.layout.activity_rcd_food)
public class DRcdFoodActivity extends WBaseActivity {
    @Extra
    Rcd mRcd;
    @ViewById
    TextView mTextSituation;
    @ViewById
    TextView mTextTime;
    @ViewById
    TextView mTextCal;
    @ViewById
    TextView mTextFoods;
    @ViewById
    ImageLoaderView mImagePic;
    String mPicture;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("饮食记录");
        FoodContent content = mRcd.getContent(FoodContent.class);
        // meal_situation is looked up in MealRecordItemView's map, and an unknown key gives null,
        // which leaves the text empty.
        mTextSituation.setText(MealRecordItemView.SITUATION_HASHMAP.get(content.meal_situation));
        mTextTime.setText(new DateTime(mRcd.getActionTime()).toString("yyyy-MM-dd HH:mm"));
        mTextCal.setText(content.getStrCal() + "大卡");
        List<FoodMealBean> meals = content.getMeals();
        // Custom meals are appended after the standard ones, so they come last in the list.
        if (!CommonUtility.Utility.isNull(content.customMeals)) {
            meals.addAll(content.getCustomMeals());
        }
        StringBuilder foods = new StringBuilder();
        for (FoodMealBean meal : meals) {
            // A newline goes only between entries, so two foods give "A 150克\nB 50克" with no
            // trailing break.
            if (foods.length() > 0) foods.append('\n');
            foods.append(meal.getName()).append(' ').append(meal.getWeight()).append("克");
            // Only the first food that has a picture is kept, as the fallback image.
            if (mPicture == null && !TextUtils.isEmpty(meal.getPicture())) mPicture = meal.getPicture();
        }
        mTextFoods.setText(foods);
        String[] pictures = mRcd.getUploadPictures();
        // A picture uploaded with the record overrides any food picture found above, so this
        // assignment must stay after the loop.
        if (pictures != null && pictures.length > 0) mPicture = pictures[0];
        // With no picture at all, the image view keeps the visibility set in its layout.
        if (!TextUtils.isEmpty(mPicture)) {
            mImagePic.setVisibility(View.VISIBLE);
            mImagePic.loadImage(mPicture);
        }
    }

    @Click
    public void mImagePic() {
        ImagePagerActivity.go2ImageViewPager(activity, mPicture);
    }
}
