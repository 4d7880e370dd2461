/*
 * Fills a detail view with one row per food item of a meal record. setData first hides the
 * description area and clears the bottom container, then lets the base class fill the common
 * fields. It then reads the record's FoodContent and joins its regular meals and custom meals into
 * mFoodList. Finally it inflates one row for each item, showing name, calories and an optional
 * picture that opens an image pager when tapped.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.food.FoodMealBean;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PatientDayMealView extends PatientDayBaseDetailView {

    ArrayList<FoodMealBean> mFoodList = new ArrayList<FoodMealBean>();

    public PatientDayMealView(Context context) {
        super(context);
    }

    public PatientDayMealView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(Rcd rcd, int type) {
        // The container is cleared before refilling because PatientDayItemRecordView caches this
        // view and reuses it for each tapped meal record.
        mLayoutDesc.setVisibility(View.GONE);
        mLinearContainerBottom.setVisibility(View.VISIBLE);
        mLinearContainerBottom.removeAllViews();
        super.setData(rcd, type);

        try {
            FoodContent foodContent = rcd.getContent(FoodContent.class);
            mFoodList = new ArrayList<FoodMealBean>();
            // Regular meals come first and custom meals are appended, so rows keep that order;
            // when neither is present no rows are added.
            if (!CommonUtility.Utility.isNull(foodContent.meals))
                mFoodList = foodContent.getMeals();
            if (!CommonUtility.Utility.isNull(foodContent.customMeals))
                mFoodList.addAll(foodContent.getCustomMeals());

            if (mFoodList.size() > 0) {
                for (FoodMealBean foodMealBean : mFoodList) {
                    View view = mLayoutInflater.inflate(R.layout.include_day_meal_item, null);
                    TextView mTextName = (TextView) view.findViewById(R.id.mTextName);
                    TextView mTextCaloric = (TextView) view.findViewById(R.id.mTextCaloric);
                    TextView mTextPic = (TextView) view.findViewById(R.id.mTextPicTips);
                    ImageLoaderView mImg = (ImageLoaderView) view.findViewById(R.id.mImg);

                    float mHeat = CommonUtility.Utility.formatStr2Float(foodMealBean.getEnergyKal(), 1);
                    mTextName.setText(Html.fromHtml(CommonUtility.formatString("名称：", foodMealBean.getName())));
                    mTextCaloric.setText(CommonUtility.formatString("热量：", mHeat, "大卡"));
                    // Rows without a picture hide the image view entirely rather than leaving an
                    // empty slot.
                    if (!TextUtils.isEmpty(foodMealBean.getPicture())) {
                        mImg.setVisibility(View.VISIBLE);
                        mImg.loadImage(foodMealBean.getPicture());
                        mImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	// Captures this row's food item, so each picture opens its own
                            	// image.
                            	ImagePagerActivity.go2ImageViewPager(PatientDayMealView.this.getContext(), foodMealBean.getPicture());
                            }
                        });
                    } else {
                        mImg.setVisibility(View.GONE);
                    }
                    mLinearContainerBottom.addView(view);
                }
            }

        } catch (Exception e) {
            // Any failure, such as missing content, is only logged; rows added before it stay in
            // the container.
            e.printStackTrace();
        }
    }
}
