package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * Customer orders; every status stays a raw code string, as listed on DataBean.
 */
public class CustomerOrderListEntity extends BaseEntity {

    public List<DataBean> data;

    /** the old (SJHS) order list answers its orders under result. */
    public List<CustomerOrderList> result;

    /** one customer order of the old (SJHS) order list; createTime is in milliseconds. */
    public static class CustomerOrderList {
        public String outOrderNo;
        public String name;
        public String phone;
        public String address;
        public String amount;
        public String createTime;
        public OrderColaRelation orderColaRelation;
        public List<OrderProduct> orderProducts;
    }

    /** the distributor's side of an order: orderStatus 0 waiting, 1 accepted, 2 delivering, other done. */
    public static class OrderColaRelation {
        public String orderStatus;
        public String distance;
        public String distributionPhone;
        public String distributionPerson;
    }

    /**
     * One product line of an order; all prices and weights arrive as strings.
     */
    public static class OrderProduct {
        public String amount;
        public String barcodeid;
        public String createTime;
        public String id;
        public String imcost;
        public String norprice;
        public String orderNo;
        public String outOrderNo;
        public String outProductCode;
        public String price;
        public String productCode;
        public String productName;
        public String purdiscvalue;
        public String updateTime;
        public String viewsalevalue;
        public String weight;
    }

    /**
     * orderStatus uses 3 for created but 2 for delivering, so the codes do not follow workflow
     * order.
     */
    public class DataBean {
        /**
         * distrPerCode : 派单员编码
         * distrPerName : 派单员名称
         * orderStatus : 订单状态  3创建 2 配送中 4 已签收; 5已取消 6全部退货;  7部分退货
         * distrStatus : 派接单状态 0待接单  1接单 2拒绝
         * separStatus : 分单状态 0未分单 1分单失败 2 分单成功
         * intercept : 是否拦截订单   0不拦截   1拦截
         * subsidyStatus : 补货单状态   0 待定
         * isSepar : 是否已分单
         * orderTime : 下单时间
         */

        public String updateTime;
        public String agentPayOrderNo;
        public String orderEarnings;
        public String vkorgLong;
        public String createTime;
        public String orderNum;
        public String distrPerCode;
        public String id;
        public String customerId;
        public String province;
        public String customerPhone;
        public String subsidySerialNum;
        public String postPhone;
        public String district;
        public String distrPerName;
        public String postName;
        public String customerName;
        public String postAddress;
        public String subsidyCode;
        public String isDel;
        public String city;
        public String orderStatus;
        public String distrStatus;
        public String totalWeight;
        public String distrAmt;
        public String vkorg;
        public String distrCode;
        public String separStatus;
        public String distrSerialNum;
        public String totalAmt;
        public String intercept;
        public String subsidyStatus;
        public String isSepar;
        public String orderTime;
        public String distrPerPhone;
        /**
         * Picture URLs of the order; this may be null when the server leaves it out.
         */
        public List<String> pictureList;

        public String orderCode;
        public String ident;
        //消费者自付合计
        public String consumerAmt;

        /**
         * Coordinates stay strings and must be parsed before they go to a map.
         */
        public String lng;
        public String lat;
        //订单撤销时间标示
        public String timeout;
        //是否显示退单
        public String orderCancel;
        //退单 是否已被申请
        public String orderRejection;
        //退单 截止时间
        public String countdownTime;
        //订单完成时间
        public String finishTime;

        public String remarks;
    }
}
