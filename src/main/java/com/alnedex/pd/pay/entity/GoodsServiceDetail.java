/*
 * Serializable line item of an order, describing one goods or service entry with its prices,
 * quantity, flags, service billing count and the doctor the order belongs to. Its fields have
 * plain getters and setters, except that two price getters convert the stored value.
 */
package com.alnedex.pd.pay.entity;

import java.io.Serializable;

public class GoodsServiceDetail implements Serializable {
    private int id;//订单详情ID
    private int orderId;//订单ID
    private int goodsId;//商品ID
    private String goodsName;//商品名称
    private String subject;//商品 名称
    private String thumbnailImage;//压缩后的商品图片
    /**
     * Kept in cents. getSalePrice divides by 100 while setSalePrice stores its argument unchanged,
     * so setter input is cents and getter output is yuan.
     */
    private float salePrice;//售价，单位（分）
    /**
     * getRealPrice returns this value exactly as stored, with no division by 100.
     */
    private float realPrice;//实际价格
    private int goodsNumber;//商品数量
    /**
     * Converted by getMarketPrice the same way as salePrice; for example, a stored 12800 reads
     * back as 128.0.
     */
    private float marketPrice;//商品原价
    /**
     * isReal, isGift and isService are plain int flags; the code shown attaches no meaning to
     * particular values.
     */
    private int isReal;//是否是实物
    private int isGift;//是否是赠品
    private int isService;//是否是服务
    private int serviceBillingNum;//服务计费次数
    private int serviceType;//服务类型
    private long doctorId;//订单所属医生ID
    /**
     * Boxed, unlike the other numeric fields, so it is null until set. Unboxing that null into an
     * int throws NullPointerException.
     */
    private Integer serviceTagType;

    public Integer getServiceTagType() {
        return serviceTagType;
    }

    public void setServiceTagType(Integer serviceTagType) {
        this.serviceTagType = serviceTagType;
    }

    public int getServiceBillingNum() {
        return serviceBillingNum;
    }

    public void setServiceBillingNum(int serviceBillingNum) {
        this.serviceBillingNum = serviceBillingNum;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * For example, a stored 1999 returns 19.99 within float precision.
     */
    public float getSalePrice() {
        return salePrice / 100;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public int getIsReal() {
        return isReal;
    }

    public int getIsGift() {
        return isGift;
    }

    public int getIsService() {
        return isService;
    }

    public float getMarketPrice() {
        return marketPrice / 100;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
