/*
 * Serializable pair of public int counters, creditAmount and serviceAmount, with no behaviour of
 * its own.
 */
package com.mirevio.byb.physician.personal.service.entity;

import java.io.Serializable;

public class ServiceCount implements Serializable {
    /** serialVersionUID */

    private static final long serialVersionUID = 1L;

    public int creditAmount;// 学分
    public int serviceAmount;//服务剩余订单数量
}
