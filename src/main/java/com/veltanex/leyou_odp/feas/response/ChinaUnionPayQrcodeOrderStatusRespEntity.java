package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;

public class ChinaUnionPayQrcodeOrderStatusRespEntity extends BaseEntity {


    public ResultBean result;

    /**
     * Both WAIT_BUYER_PAY and USER_PAYING mean the payment is still in progress.
     */
    public static class ResultBean implements Serializable {
        /**
         * status : SUCCESS 支付宝支付结功WECHAT_SUCCESS 微信支付结果SALE_SUCCESS 银联支付结果WAIT_BUYER_PAY 支付中 USER_PAYING 支付中 WAITINGPAY 待支付CLOSED 支付关闭REFUND 已退款
         */

        public String status;
    }
}
