/*
 * Holds a single int count, which defaults to 0 when unset.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 符合条件的具体月份键客户消费总量
 */
public class OrderCount {
    public int count;
}
