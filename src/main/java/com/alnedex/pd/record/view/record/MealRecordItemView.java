/*
 * Shows a meal record row with the meal name as title, the calories with the unit 大卡, and at most
 * one picture. When the content has no meal situation, setData derives one from the hour of the
 * record's action time and writes the updated content back into the record as JSON. If the
 * record's uploaded-picture array is non-null, the picture comes from it. Otherwise it comes from
 * the first meal entry that has a picture.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.food.FoodMealBean;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EViewGroup
public class MealRecordItemView extends BaseRecordItemView {

    @ViewById
    TextView mTextValue;
    @ViewById
    TextView mTextUnit;
    @ViewById
    ImageLoaderView mImgPic;

    /**
     * The six codes "1" to "6" follow the day in order, with each main meal followed by its snack,
     * and SITUATION_HASHMAP maps each code to the title shown.
     */
    public static final String SITUATION_MORNING = "1";
    public static final String SITUATION_MORNING_MORE = "2";
    public static final String SITUATION_NOON = "3";
    public static final String SITUATION_NOON_MORE = "4";
    public static final String SITUATION_NIGHT = "5";
    public static final String SITUATION_NIGHT_MORE = "6";

    /**
     * A stored situation code that is not in this map makes get return null, so the title is set
     * to null and appears empty.
     */
    public static final HashMap<String, String> SITUATION_HASHMAP = new HashMap<String, String>();

    static {
        SITUATION_HASHMAP.put(SITUATION_MORNING, "早餐");
        SITUATION_HASHMAP.put(SITUATION_MORNING_MORE, "上午加餐");
        SITUATION_HASHMAP.put(SITUATION_NOON, "午餐");
        SITUATION_HASHMAP.put(SITUATION_NOON_MORE, "午餐加餐");
        SITUATION_HASHMAP.put(SITUATION_NIGHT, "晚餐");
        SITUATION_HASHMAP.put(SITUATION_NIGHT_MORE, "晚上加餐");
    }

    public MealRecordItemView(Context context) {
        super(context);
    }

    @Override
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_record_meal_item, this);
    }

    @Override
    @AfterViews
    void afterViews() {
    }

    @Override
    public void setData(Rcd rcd) {
        super.setData(rcd);
        FoodContent content = rcd.getContent(FoodContent.class);
        // The picture is made visible first, and every later branch sets its final visibility.
        mImgPic.setVisibility(View.VISIBLE);
        // With no stored situation, one is chosen from the hour of the record's time, not from the
        // clock. Hours 0-10 give breakfast, 11 the morning snack, 12-14 lunch, 15-16 the
        // afternoon snack, 17-20 dinner and 21-23 the evening snack. For example, 15:30 gives "4".
        // Every hour from 0 to 23 matches one branch.
        if (CommonUtility.Utility.isNull(content.meal_situation)) {
            // Joda's DateTime reads the action time in the device's default time zone, so the same
            // record can map to a different meal on a device set to another zone.
            DateTime dateTime = new DateTime(rcd.getActionTime());
            int hour = dateTime.getHourOfDay();
            String situation = "";
            if (hour >= 0 && hour <= 10) {
                situation = SITUATION_MORNING;
            } else if (10 < hour && hour <= 11) {
                situation = SITUATION_MORNING_MORE;
            } else if (11 < hour && hour <= 14) {
                situation = SITUATION_NOON;
            } else if (14 < hour && hour <= 16) {
                situation = SITUATION_NOON_MORE;
            } else if (16 < hour && hour <= 20) {
                situation = SITUATION_NIGHT;
            } else if (20 < hour && hour <= 24) {
                situation = SITUATION_NIGHT_MORE;
            }
            // Storing the chosen code in the content lets the serialization below save it with the
            // record, so the code is derived only once per record.
            content.meal_situation = situation;
        }
        String food = content.meal_cal;
        String situation = SITUATION_HASHMAP.get(content.meal_situation);
        mTextTitle.setText(situation);
        mTextValue.setText(CommonUtility.Utility.formatStr2Num(food, 1));
        mTextUnit.setText("大卡");
        // The content is written back before the picture lookup, so this JSON includes any derived
        // situation but is produced before the custom meals are appended below.
        rcd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(content));
        String[] uploadPictures = rcd.getUploadPictures();
        // A non-null uploadPictures array decides on its own: its first element is shown, and an
        // empty array hides the picture without checking the meal entries.
        if (!CommonUtility.Utility.isNull(uploadPictures)) {
            if (uploadPictures.length > 0) {
                String temp = uploadPictures[0];
                mImgPic.loadImage(temp);
                mImgPic.setVisibility(View.VISIBLE);
            } else {
                mImgPic.setVisibility(View.GONE);
            }
        } else {
            // Custom meals are appended after the regular meals, and the first entry with a
            // non-empty picture is used. For example, two regular meals without pictures followed
            // by a custom meal with one shows the custom meal's picture.
            List<FoodMealBean> foodBeans = content.getMeals();
            if (!CommonUtility.Utility.isNull(content.customMeals)) {
                foodBeans.addAll(content.getCustomMeals());
            }
            if (foodBeans.size() > 0) {
                String picturePath = "";
                for (FoodMealBean foodMealBean : foodBeans) {
                    if (!TextUtils.isEmpty(foodMealBean.getPicture())) {
                        picturePath = foodMealBean.getPicture();
                        break;
                    }
                }
                // The picture is hidden when no entry has a non-empty picture, and the same
                // happens for an empty list below.
                if (TextUtils.isEmpty(picturePath)) {
                    mImgPic.setVisibility(View.GONE);
                } else {
                    mImgPic.loadImage(picturePath);
                    mImgPic.setVisibility(View.VISIBLE);
                }
            } else {
                mImgPic.setVisibility(View.GONE);
            }
        }
        mImgIcon.loadSVGDrawable(R.raw.svg_rcd_meal);
    }
}
