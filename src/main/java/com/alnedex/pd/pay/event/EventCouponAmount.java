package com.alnedex.pd.pay.event;

/**
 * 优惠券价格变动
 */
public class EventCouponAmount {
}
