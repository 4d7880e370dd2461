/*
 * Holds one mall product: its title and subject, thumbnail and share images, an introduction URL,
 * and float sale and market prices in yuan. Only the id can be set here; the other fields have
 * getters only.
 */
package com.alnedex.pd.mall;

import java.io.Serializable;

/**
 * 商城商品. Prices are in yuan.
 */
public class MallGoods implements Serializable {
    /**
     * A fixed id keeps serialized copies readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String subject;
    private String thumbnailImage;
    private String shareImage;
    private String intrUrl;
    private float salePrice;
    private float marketPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getIntrUrl() {
        return intrUrl;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public float getMarketPrice() {
        return marketPrice;
    }
}
