/*
 * Holds pay channel codes and a single OrderInfo in domain, on top of the shared PDCommonEntity
 * base. It adds a WAP Alipay code beside the two codes Order also defines.
 */
package com.alnedex.pd.pay.entity;

import com.alnedex.pd.entity.PDCommonEntity;

/**
 * 支付宝，微信支付信息
 */
public class OrderDetail extends PDCommonEntity {

    public static final String PAY_CHANNEL_WX = "wx";
    public static final String PAY_CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_ALIPAY_WAP = "alipay_wap";
    private OrderInfo domain;

    public OrderInfo getDomain() {
        return domain;
    }

    public void setDomain(OrderInfo domain) {
        this.domain = domain;
    }
}
