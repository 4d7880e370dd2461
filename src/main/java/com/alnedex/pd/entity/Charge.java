/*
 * Serializable record of a payment charge, with public fields for order number, channel, currency,
 * amounts, paid and refunded flags, and expiry and creation times. Nested types add a credential
 * that holds an order-info string, and a refunds page with a URL, a more-items flag and an untyped
 * data list.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;
import java.util.List;

public class Charge implements Serializable {
    public long         created;
    public String       app;
    public String       channel;
    public String       order_no;
    public String       client_ip;
    public int          amount;
    public int          amount_settle;
    public Object       time_paid;
    public boolean      paid;
    public boolean      refunded;
    public int          amount_refunded;
    public boolean      livemode;
    public String       subject;
    public String       body;
    public Object       description;
    public CredentialEntity credential;
    public String       id;
    public String       object;
    public String       currency;
    public long         time_expire;
    public RefundsEntity refunds;

    public static class CredentialEntity implements Serializable {

        public String object;
        public AlipayEntity alipay;

        public static class AlipayEntity implements Serializable {
            public String orderInfo;
        }
    }

    public static class RefundsEntity implements Serializable {

        public String url;
        public boolean has_more;
        public List<?> data;
        public String object;
    }
}
