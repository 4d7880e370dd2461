/*
 * Pairs a FoodMealBean with an int action code for posting as an event. The codes use the same
 * values, 0 to 4, as EventMyFood, so a receiver tells the two apart by event class, not by code.
 */
package com.alnedex.pd.food.event;

import com.alnedex.pd.record.content.food.FoodMealBean;

public class EventTypeCustomFood {
	public static final int TYPE_CREATE = 0;
	public static final int TYPE_READ = 1;
	public static final int TYPE_UPDATE = 2;
	public static final int TYPE_DELETE = 3;
	public static final int TYPE_ADD = 4;

	private FoodMealBean foodMealBean;
	private int type;

	/**
	 * Both arguments are stored as given with no checks, so a null bean reaches subscribers
	 * unchanged.
	 */
	public EventTypeCustomFood(int type,FoodMealBean foodMealBean) {
		this.type = type;
		this.foodMealBean = foodMealBean;
	}

	public FoodMealBean getFoodMealBean() {
		return foodMealBean;
	}

	public void setFoodMealBean(FoodMealBean foodMealBean) {
		this.foodMealBean = foodMealBean;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
