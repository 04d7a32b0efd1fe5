/*
 * Response polled for an order's payment status; data holds a single STATUS value, kept as a
 * String.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 轮询订单支付状态
 */
public class OrderPayStatusEntity extends BaseEntity{
    /**
     * data : {"STATUS":"2"}
     * page : null
     */

    public OrderPayStatus data;

    public static class OrderPayStatus {
        /**
         * STATUS : 2
         */

        public String STATUS;
    }
}
