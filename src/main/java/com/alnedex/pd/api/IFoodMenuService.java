/*
 * Food calls; the menu GET is converted straight to a FoodMenu, so the converter must handle that
 * type.
 */
package com.alnedex.pd.api;

import com.alnedex.pd.food.entity.FoodMenu;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface IFoodMenuService {
    /**
     * 获取食物菜单
     * */
    @GET("/weitang/foods/public/posts/{id}")
    Observable<FoodMenu> getFoodMenuList(@Path("id") int foodId);


    @GET("/weitang/diet/advice")
    Observable<JSONObject> getFoodAdvice();
}
