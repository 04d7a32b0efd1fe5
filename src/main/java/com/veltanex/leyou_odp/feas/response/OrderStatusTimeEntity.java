/*
 * Response whose data is one order time as a String.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 订单时间
 */
public class OrderStatusTimeEntity extends BaseEntity {

    public String data;
}
