/*
 * Response whose data is a primitive long, so it reads 0 when absent.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 订单创建时间
 */
public class OrderEndTimeEntity extends BaseEntity {

    public long data;      //第一次进入APP时间

}
