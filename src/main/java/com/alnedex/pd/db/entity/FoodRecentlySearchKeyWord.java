/*
 * Stores one recently searched food keyword with its row key, and can look up the food whose name
 * matches that keyword.
 */
package com.alnedex.pd.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "FOOD_RECENTLY_SEARCH_KEY_WORD".
 */
public class FoodRecentlySearchKeyWord implements Serializable {

    private Long _id;
    private String foodKeyWord;

    public FoodRecentlySearchKeyWord() {
    }

    public FoodRecentlySearchKeyWord(Long _id) {
        this._id = _id;
    }

    public FoodRecentlySearchKeyWord(Long _id, String foodKeyWord) {
        this._id = _id;
        this.foodKeyWord = foodKeyWord;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFoodKeyWord() {
        return foodKeyWord;
    }

    public void setFoodKeyWord(String foodKeyWord) {
        this.foodKeyWord = foodKeyWord;
    }
    
    /**
     * Matches Name by exact equality with foodKeyWord and returns the first row the query yields,
     * or null when nothing matches; with several foods of the same name, no ordering is set, so
     * which one comes first is not fixed.
     */
    public Food getFoodByKeyword(FoodDao foodDao){
    	List<Food> list = foodDao.queryBuilder().where(FoodDao.Properties.Name.eq(foodKeyWord)).list();
    	if(list == null || list.isEmpty()){
    		return null;
    	}
    	return list.get(0);
    }
}
