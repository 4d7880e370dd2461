/*
 * Shop calls: service status, order details converted to OrderDetail, the category list, comment
 * lists and labels, recommended goods by id, and coupons for a cart posted as a raw List body.
 */
package com.alnedex.pd.api;

import com.alnedex.pd.pay.entity.OrderDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 商城接口
 * */
public interface IShopService {

    /**
     * 申请开通服务
     * */
    @GET("/weitang/chatServiceRegister/list")
    Observable<JSONObject> getServiceStatus(@QueryMap Map<String, Object> queryMap);

    /**
     * 查看订单详情
     * */
    @GET("/weitang/shop/order/detail")
    Observable<OrderDetail> getOrderDetails(@QueryMap HashMap<String, Object> queryMap);


    /**
     * 获取商城分类列表
     * */
    @GET("/weitang/shop/category/list")
    Observable<JSONObject> getShopCategoryList();

    /**
     * Both comment calls take a query map whose keys are whatever the caller puts in it; Retrofit
     * rejects null values.
     */
    @GET("/weitang/shop/comment/list")
    Observable<JSONObject> getMallCommentList(@QueryMap Map<String, Object> params);

    @GET("/weitang/shop/comment/label/list")
    Observable<JSONObject> getMallCommentLabels(@QueryMap Map<String, Object> params);

    /**
     * 商品专区
     * */
    @GET("/weitang/shop/goods/recommend/{goodId}")
    Observable<JSONObject> getGoodsRecommendList(@Path("goodId") int goodId);

    /**
     * 获取优惠券列表
     * */
    @POST("/weitang/coupon/patients/for_cart")
    Observable<JSONObject> getCouponList(@Body List queryMap);
}
