/*
 * Carries a MyFood and an int action code as an event. MyFoodFragment's onEvent switches on the
 * code to add, update or remove list rows.
 */
package com.alnedex.pd.food.event;

import com.alnedex.pd.db.entity.MyFood;

public class EventMyFood {
	public static final int TYPE_CREATE = 0;
	public static final int TYPE_READ = 1;
	public static final int TYPE_UPDATE = 2;
	public static final int TYPE_DELETE = 3;
	/**
	 * MyFoodFragment posts this on an item click; its onEvent has no case for it, so there it only
	 * triggers a redraw.
	 */
	public static final int TYPE_ADD = 4;

	private MyFood myFood;
	private int type;

	public EventMyFood(int type,MyFood myFood) {
		this.type = type;
		this.myFood = myFood;
	}

	public MyFood getMyFood() {
		return myFood;
	}

	public void setMyFood(MyFood myFood) {
		this.myFood = myFood;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
