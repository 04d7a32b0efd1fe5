/*
 * Order status response with two lists, result and data, of name/time pairs sharing one
 * OrderStatus type.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 订单状态
 */
public class OrderStatusEntity extends BaseEntity {

    public List<OrderStatus> result;
    public List<OrderStatus> data;  //饮料集团状态集合

    public class OrderStatus {

        public String name;
        public String time;
    }
}
