/*
 * Describes one order: LiveDsdOrderDetail carries ids, contact details, amounts and status codes
 * as Strings, and livePro holds the product as OrderProData. productList breaks that product into
 * OrderProList name and amount pairs.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class LiveDsdOrderDetailEntity extends BaseEntity {

    /**
     * status : {"code":"0","message":"成功","key":""}
     * data : {"id":"NO_20180801","proType":1,"customerId":"customerId","customerName":"示例商店","address":"示例地址","linkMan":"赵一","mobile":"13800000000","totalPrice":"19900","derated":"-20","deratedNum":"订单折扣 如:9.9折则为9.9","payType":"支付方式1代表微信","payPrice":"实付款 19980（单位分）","remark":"说点什么","payStatus":"1","status":"1-代付款","livePro":{"productList":[{"proName":"name","proAmt":"amt"}],"price":"998","name":"name","picture":"url","proType":"类型 1 直播商品 2 优惠券 3充值卡","amt":"20"}}
     */

    public LiveDsdOrderDetail data;

    /**
     * This class and both classes nested in it are non-static inner classes, so each instance is
     * bound to an instance of the class around it.
     */
    public class LiveDsdOrderDetail {

        public String id;//订单id
        public String proType;//商品类型 1 代表直播商品 2代表优惠券 3代表充值卡
        public String customerId;//客户Id
        public String customerName;//客户名字
        public String address;
        public String linkMan;
        public String mobile;
        /**
         * totalPrice, payPrice and the codes below are Strings, so arithmetic and status checks
         * need parsing or text comparison.
         */
        public String totalPrice;
        public String deratedNum;// 订单折扣 如:9.9折则为9.9
        public String payType;//支付方式1代表微信
        public String payPrice;//支付方式1代表微信实付款
        public String remark;//备注
        public String payStatus;//支付状态 1-代付款
        public String status;//订单状态 1-待发货

        public OrderProData livePro;
        public class OrderProData{
            public String name;
            public String picture;//照片
            public String proType;//产品类型 1直播商品 2优惠券 3充值卡
            public String price;//商品价格
            public String amt;//商品数量
            /**
             * proName and proAmt are both Strings, so amounts need parsing before summing.
             */
            public List<OrderProList> productList;

            public class OrderProList{
                public String proName;
                public String proAmt;
            }
        }

    }
}
