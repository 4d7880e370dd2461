/*
 * Models one meal record with string fields. The meal items and custom items are stored as JSON
 * text, which the list getters parse and the list setters rebuild with Gson. The calorie and sugar
 * getters truncate their numbers to whole values for display. Two static helpers pick a default
 * meal situation from the current hour and map a situation code to a second integer code.
 * Situation codes 1 to 6 use the same digits as the matching BloodSugarContent constants.
 */
package com.alnedex.pd.record.content.food;

import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class FoodContent {

    /**
     * JSON array text of FoodMealBean items. setMeals(String) stores it unchanged, while
     * setMeals(List) serializes a list into it.
     */
    public String          meals;
    public String          meal_name;
    public String          meal_cal;
    public String          meal_sugar;
    public String          meal_situation;
    public String          customMeals;

    public static final String             BREAKFAST      = "1";
    public static final String             LUNCH          = "3";
    public static final String             DINNER         = "5";
    public static final String             AFTER_BREAKFAST         = "2";
    public static final String             AFTER_LUNCH             = "4";
    public static final String             AFTER_DINNER            = "6";

    public String getStrCal(){
        // Parses the value as a double and truncates toward zero before formatting, so "123.9"
        // becomes 123. A value isNull reports gives "0", and non-numeric text throws.
        return CommonUtility.Utility.isNull(meal_cal)? "0" : CommonUtility.formatString(((int)Double.parseDouble(meal_cal)));
    }

    public String getStrSugar(){
        return CommonUtility.Utility.isNull(meal_sugar)? "0" : CommonUtility.formatString(((int)Double.parseDouble(meal_sugar)));
    }

    public String getMeal_name() {
        return meal_name;
    }

    public void setMeal_name(String meal_name) {
        this.meal_name = meal_name;
    }

    public String getMeal_cal() {
        return meal_cal;
    }

    public void setMeal_cal(String meal_cal) {
        this.meal_cal = meal_cal;
    }

    public String getMeal_sugar() {
        return meal_sugar;
    }

    public void setMeal_sugar(String meal_sugar) {
        this.meal_sugar = meal_sugar;
    }

    public String getMeal_situation() {
        return meal_situation;
    }

    public void setMeal_situation(String meal_situation) {
        this.meal_situation = meal_situation;
    }

    public void setMeals(String meals) {
        this.meals = meals;
    }

    /**
     * Parses meals on every call, so changes to the returned list are not written back. Any parse
     * failure, including null text, yields an empty list.
     */
    public ArrayList<FoodMealBean> getMeals(){
        ArrayList<FoodMealBean> arrayList;
        try {
            arrayList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(new JSONArray(meals), FoodMealBean.class);
        }catch (Exception e){
            e.printStackTrace();
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    public void setMeals(List<FoodMealBean> meals){
        this.meals =  CommonUtility.JSONObjectUtility.GSON.toJson(meals);
    }

    /**更具时间获取默认饮食时机**/
    public static String getRcdFoodSituation() {
        // Every hour from 0 to 23 falls in exactly one branch; for example, 15:00 gives
        // AFTER_LUNCH and 21:00 gives AFTER_DINNER.
        Calendar calendar =  Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String situation = BREAKFAST;
        if(0 <= hour && hour  < 9){
            situation = BREAKFAST;
        }else if(9 <= hour && hour  < 11){
            situation = AFTER_BREAKFAST;
        }else if(11 <= hour && hour  < 14){
            situation = LUNCH;
        }else if(14 <= hour && hour  < 17){
            situation = AFTER_LUNCH;
        }else if(17 <= hour && hour  < 20){
            situation = DINNER;
        }else if(20 <= hour && hour  < 24){
            situation =AFTER_DINNER;
        }
        return situation;
    }

    /**获取早餐，中饭，晚餐的int值**/
    public static Integer getFoodCommonType(String foodSituation){
        int result = 0;
        // Main-meal codes 1, 3 and 5 map to 1, 2 and 4; the after-meal codes 2, 4 and 6 all map to
        // 8; any other number maps to 0. Non-numeric input throws NumberFormatException.
        switch (Integer.parseInt(foodSituation)){
            case 1:
                result = 1;
                break;
            case 2:
            case 4:
            case 6:
                result = 8;
                break;
            case 3:
                result = 2;
                break;
            case 5:
                result = 4;
                break;
        }
        return result;
    }

    public void setCustomMeals(List<FoodMealBean> customMeals) {
        // A null or empty list is stored as null, which getCustomMeals turns back into an empty
        // list.
        if(customMeals==null || customMeals.isEmpty()){
            this.customMeals = null;
        }else{
            this.customMeals = CommonUtility.JSONObjectUtility.GSON.toJson(customMeals);
        }
    }

    public ArrayList<FoodMealBean> getCustomMeals() {
        ArrayList<FoodMealBean> arrayList;
        if(TextUtils.isEmpty(customMeals)){
            arrayList = new ArrayList<>();
        }else {
            try {
                arrayList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(new JSONArray(customMeals), FoodMealBean.class);
            }catch (Exception e){
                e.printStackTrace();
                arrayList = new ArrayList<>();
            }
        }
        return arrayList;
    }
}
