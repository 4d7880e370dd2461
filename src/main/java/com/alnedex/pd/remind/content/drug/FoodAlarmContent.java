/*
 * Carries a diet calculation result. It holds a total heat value, a list of reference proportions
 * per nutrient category, and a list of food categories with dosage, advice and their Food entries.
 * Each proportion entry turns its stored colour and percent strings into an Android colour int and
 * into degrees of a full circle.
 */
package com.alnedex.pd.remind.content.drug;

import android.graphics.Color;
import android.text.TextUtils;

import com.alnedex.pd.db.entity.Food;

import java.io.Serializable;
import java.util.List;

/**手算结果*/
public class FoodAlarmContent implements Serializable{

    /**
     * Kept as text exactly as set; no parsing happens in this class.
     */
    private String totalHeat;
    /**
     * category_name : 蛋白质
     * percent :  10%
     * color : #31c1f1
     * 参考比例
     */
    private List<ReferenceScaleBean> referenceScale;
    /**
     * categoryName : 主食
     * dosage : 200
     * advice : 小碗米饭
     * dictFoods : 主食对象
     * 食物种类列表信息
     */
    private List<DietCategoriesBean> dietCategories;

    public String getTotalHeat() {
        return totalHeat;
    }

    public void setTotalHeat(String totalHeat) {
        this.totalHeat = totalHeat;
    }

    public List<ReferenceScaleBean> getReferenceScale() {
        return referenceScale;
    }

    public void setReferenceScale(List<ReferenceScaleBean> referenceScale) {
        this.referenceScale = referenceScale;
    }

    public List<DietCategoriesBean> getDietCategories() {
        return dietCategories;
    }

    public void setDietCategories(List<DietCategoriesBean> dietCategories) {
        this.dietCategories = dietCategories;
    }

    /**
     * 参考比例
     * category_name : 蛋白质
     * percent :  10%
     * color : #31c1f1
     */

    public static class ReferenceScaleBean {
        private String categoryName;
        private String percent;
        private String color;

        public ReferenceScaleBean(String category_name, String percent, String color) {
            this.categoryName = category_name;
            this.percent = percent;
            this.color = color;
        }

        /**
         * An empty or null colour falls back to white. Any other text goes to Color.parseColor,
         * which throws IllegalArgumentException for a string it cannot parse.
         */
        public int getColor() {
            String strColor = "#ffffff";
            if (!TextUtils.isEmpty(color)) {
                strColor = color;
            }
            return Color.parseColor(strColor);
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String category_name) {
            this.categoryName = category_name;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        /**
         * Strips the percent sign and scales to 360 degrees, e.g. "10%" gives 36 and "25%" gives
         * 90. Empty or null gives 0, and non-numeric text makes Float.parseFloat throw
         * NumberFormatException.
         */
        public float getAngle(){
            float angle = 0;
            if(!TextUtils.isEmpty(percent)) {
                angle = (360 * Float.parseFloat(percent.replace("%", ""))/100);
            }
            return angle;
        }
    }

    /**
     * 类型
     * categoryName : 主食
     * dosage : 200
     * advice : 小碗米饭
     * dictFoods : 主食对象
     */

    public static class DietCategoriesBean {
        private String categoryName;
        private String dosage;
        private String advice;
        /**
         * Foods listed under this category, held as given.
         */
        private List<Food> dictFoods;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getDosage() {
            return dosage;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public List<Food> getDictFoods() {
            return dictFoods;
        }

        public void setDictFoods(List<Food> dictFoods) {
            this.dictFoods = dictFoods;
        }
    }
}
