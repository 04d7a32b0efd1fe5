/*
 * Order detail response whose data is a single OrderDetails record.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 订单详情实体
 */
public class OrderDetailsEntity extends BaseEntity {

    public OrderDetails data;


}
