package com.alnedex.pd.record.content.food;

import java.io.Serializable;

/**
 * One food of a meal record: the food id and weight in grams, its name and picture, and the
 * carbohydrate and energy of that weight. mealSource tells where it was picked (0 food library,
 * 2 my foods).
 */
public class FoodMealBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String weight;
    private String name;
    private String picture;
    private String carbohydratePer;
    private String energyKal;
    private int mealSource;

    public FoodMealBean(int id, String weight) {
        this.id = id;
        this.weight = weight;
    }

    public String getWeight() {
        return weight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCarbohydratePer() {
        return carbohydratePer;
    }

    public void setCarbohydratePer(String carbohydratePer) {
        this.carbohydratePer = carbohydratePer;
    }

    public String getEnergyKal() {
        return energyKal;
    }

    public void setEnergyKal(String energyKal) {
        this.energyKal = energyKal;
    }

    public void setMealSource(int mealSource) {
        this.mealSource = mealSource;
    }
}
