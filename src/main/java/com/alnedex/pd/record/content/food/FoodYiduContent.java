/*
 * Typed counterpart of a meal record: whole-number calories, double sugar, an integer situation
 * code, and the meal items held directly as a FoodMealBean list rather than JSON text. All of
 * these are exposed through plain getters and setters.
 */
package com.alnedex.pd.record.content.food;

import java.util.List;

public class FoodYiduContent {
    private String                         meal_name;

    private int                            meal_cal;

    private double                         meal_sugar;

    private int                            meal_situation;

    /**
     * Null until setMeals is called; getMeals returns this same stored list reference.
     */
    private List<FoodMealBean>   meals;

    public String getMeal_name() {
        return meal_name;
    }

    public void setMeal_name(String meal_name) {
        this.meal_name = meal_name;
    }

    public int getMeal_cal() {
        return meal_cal;
    }

    public void setMeal_cal(int meal_cal) {
        this.meal_cal = meal_cal;
    }

    public double getMeal_sugar() {
        return meal_sugar;
    }

    public void setMeal_sugar(double meal_sugar) {
        this.meal_sugar = meal_sugar;
    }

    public int getMeal_situation() {
        return meal_situation;
    }

    public void setMeal_situation(int meal_situation) {
        this.meal_situation = meal_situation;
    }

    public List<FoodMealBean> getMeals() {
        return meals;
    }

    public void setMeals(List<FoodMealBean> meals) {
        this.meals = meals;
    }

}
