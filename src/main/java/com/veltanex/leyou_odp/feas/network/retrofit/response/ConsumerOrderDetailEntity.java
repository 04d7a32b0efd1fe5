package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
* 订单详情
*/
public class ConsumerOrderDetailEntity extends BaseEntity {

    public DataBean data;

    /**
     * Order detail. intercept "1" means the order is already intercepted, so the intercept call
     * should not be made again.
     */
    public static class DataBean implements Serializable{
        /**
         * distrPerCode : 123456
         * orderCode : NM0000001
         * postAddress : 地址
         * lat : 31.231397
         * remarks : 备注
         * intercept : 拦截状态  1表示已拦截 0表示未拦截 如果已经拦截，那么就不需要再次调用拦截的接口
         * orderRejection : 订单驳回
         * lng : 121.498637
         * ident : 订单标识
         * refundReason : 退单原因
         * totalAmt : 2819
         * instructions : 订单状态变化说明
         * postName : 测试姓名
         * capacityCompensation : 运力补贴
         * isRefund : 是否申请退单  0 未申请  1  已申请
         * distrPerName : 测试配送员
         * orderEarnings : 比例情况 0比例  1非比例
         * countdownTime : 倒计时时间
         * countdownStatus : 倒计时状态
         * distrAmt : 29370
         * orderStatus : 1
         * distrPerPhone : 人配送员电话
         */


        public String distrPerCode;
        public String orderCode;
        public String postAddress;
        public String lat;
        public String remarks;
        /**
         * Intercept code: 1 means intercepted, 0 means not.
         */
        public String intercept;
        public String orderRejection;
        public String lng;
        public String ident;
        public String postPhone;
        public String refundReason;
        public String totalAmt;
        public String instructions;
        public String postName;
        public String capacityCompensation;
        /**
         * Refund code: 0 means no refund was requested, 1 means one was requested.
         */
        public String isRefund;
        public String distrPerName;
        /**
         * orderEarnings tells whether the order is proportional: 0 for proportional, 1 for
         * non-proportional.
         */
        public String orderEarnings;
        public String countdownTime;
        public String distrAmt;
        public String orderStatus;
        public String distrPerPhone;
        public String orderStatusText;
        public List<OrderskuDtoListBean> orderskuDtoList;

        /**
         * One SKU line of the order. In the sample, sumAmt 378 equals skuPrice 189 times skuAmt 2.
         */
        public static class OrderskuDtoListBean implements Serializable{
            /**
             * skuPrice : 189
             * sumAmt : 378
             * skuName : 贡斯兰
             * skuAmt : 2
             * skuId : 10101010000001
             */

            public String skuPrice;
            public String skuPicture;
            public String sumAmt;
            public String skuName;
            public String skuAmt;
            public String skuId;
        }
    }
}
