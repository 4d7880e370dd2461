/*
 * Read-only order detail: the id, order number, title, total in yuan, buyer memo and thumbnail
 * image, with getters only. It is serializable with a fixed version id, so the fields stay
 * compatible across serialized copies.
 */
package com.alnedex.pd.pay.entity;

import java.io.Serializable;

/**
 * 订单详情 (the "domain" of the order detail); totalPayee is in yuan.
 */
public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String orderNo;
    private String orderTitle;
    private float totalPayee;
    private String buyerwMemo;
    private String thumbnailImage;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public float getTotalPayee() {
        return totalPayee;
    }

    public String getBuyerwMemo() {
        return buyerwMemo;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }
}
