/*
 * Event that carries one Coupon, set when it is built and readable through the public field or
 * getCoupon().
 */
package com.alnedex.pd.pay.event;

import com.alnedex.pd.pay.entity.Coupon;

/**
 * 优惠信息变化事件
 */
public class EventCoupon {

    public Coupon getCoupon() {
        return mCoupon;
    }

    public Coupon mCoupon;

    public EventCoupon(Coupon coupon) {
        mCoupon = coupon;
    }
}
