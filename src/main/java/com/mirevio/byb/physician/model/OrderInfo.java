/*
 * Groups a list of service orders with a ServiceCount summary and holds data only.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务单信息
 */

public class OrderInfo implements Serializable {
   private static final long serialVersionUID = 1L;
   public List<OrderServiceInfo> services;
   public ServiceCount count;

}
