/*
 * Batch-print order response: result and data are two lists of the same ResultBean type. Each
 * ResultBean is one order with customer, payment, status and delivery fields, coupon data and two
 * child lists: OrderDetailDtosBean product lines and OrderProPicDtosBean pictures. Every nested
 * class is static and Serializable, so one order and its lines can be serialized on their own.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

/**
 * 订单批量打印
 */
public class OrderBatchPrintRespEntity extends BaseEntity  {

    public List<ResultBean> result;
    public List<ResultBean> data;

    public static class ResultBean implements Serializable{

        /**
         * Both flags start false in every new bean.
         */
        public boolean select = false;
        public boolean isHaveCoupon = false;

        public String address;  //地址
        public String cusName;  //客户名
        public String customerId;//客户id
        public String dispatchType;//是否路由（01是 00否）
        public String id;
        public String isReg;
        public String linkMan;
        public String linkMobile;
        public String orderNum;
        public String payPrice;
        public String payStatus;
        public String payType;
        public String proNum;
        public String remark;

        /**
         * Primitive long, unlike the String fields around it, so it reads 0 when unset rather than
         * null.
         */
        public long createTime;     //下单时间
        public String status;
        public String statusName;
        public String totlePrice;
        public String ydName;

        public String distanceTag;// 0业务员距离订单用户在1公里内，1 业务员距离订单用户大于1公里
        public String wlStatus;//是否轨迹查看，1查看轨迹与0无资格（与是否制定OA服务有关系）

        public String isYdOrder;    //是否易淘直达订单1是 其他否

        public String score;       //订单积分

        //优惠券
        public String receiveRed;   //优惠券id
        /**
         * A double defaulting to 0.0, while the other money fields here, such as payPrice and
         * totlePrice, are Strings.
         */
        public double couponMoney;  //优惠券金额

        /**
         * Product lines of this order; each OrderDetailDtosBean is Serializable like the bean
         * holding it.
         */
        public List<OrderDetailDtosBean> orderDetailDtos;
        public List<OrderProPicDtosBean> orderProPicDtos;

        public String sendName;   //配送人
        public String sendMobile; //配送人电话
        public String parentCustomerId; //父客户id

        public static class OrderDetailDtosBean implements Serializable{

            public String amt;//箱数
            public String brand;//品牌
            public String id;
            public String isGift;//是否赠品 0不是1是
            public String name;
            public String packing;//最小包装
            public String picture;
            public String price;
            public String spec;//规格
            public String taste;
            public String totalVigour;//总量
            public String totalprice;//总价
            public String unit;//最小单位
            public String vigour;//瓶量
        }

        public static class OrderProPicDtosBean implements Serializable{

            public String id;
            public String picture;
        }
    }
}
