/*
 * Holds a list of orders for a clerk's cash-in view. Each order carries status codes, amounts,
 * contact details and two nested lists: line items and product pictures. Nearly every value is a
 * string, so amounts must be parsed before any arithmetic; createTime is the exception and is a
 * long. DataBean and both nested beans implement Serializable, so one order and its lists can go
 * where Java serialization is required, provided the List instances are serializable too.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MiniClerkCashInOrdersListRespEntity extends BaseEntity{

    public List<DataBean> data;

    public static class DataBean implements Serializable{
        public String id;
        public String orderNum;
        public String status;
        public String customerId;
        public String address;
        public String cancelType;// 取消订单原因(0:超时自动取消,1:协助下单取消)
        public String linkMan;
        public String linkMobile;
        public String sendMobile;
        public String sendName;
        public String statusName;
        public String proAmt;
        public String proNum;
        public String freeAmt;
        public String remark;
        public String totlePrice;// 订单总金额(商品金额+运费)
        public String payStatus;// 支付状态(0:未支付,1为已支付,2为已退款)
        /**
         * Numeric, unlike the string timestamps in the other response beans, and 0 when unset.
         */
        public long createTime;// 创建时间
        public String couponMoney;//优惠卷金额
        public String score;//积分
        public String isYdOrder;//是否是运动订单,是的话传1
        public String wlStatus;//1.待发货|外部状态 2.已发货-1.自取|外部状态 2.已发货-2.配送中|外部状态 3.已完成
        /**
         * Separate from isHaveCoupon below. Each flag is set only from its own key and stays false
         * when that key is missing.
         */
        public boolean haveCoupon;//true表示有红包
        public String receiveRed;//是否领取(0未领取1领取)
        public String payPrice;//商品支付金额
        public String parentCustomerId;// 父客户,非易捷用户时使用
        public String payType;//0全部, 1在线支付, 2线下支付
        public String distanceTag;//是否有领取距离限制,1有,0没有
        public String activityLabel;//是否参加活动,1表示参加
        public String cusName;
        public String ydName;
        public String ydMobile;
        public String payChannel;
        public String isReg;
        public String dispatchType;//配送方式1->自提,2->配送
        public String employeeId;
        public boolean isHaveCoupon;
        public String employeeCanCancel;//是否可以取消当前订单,0可以;1不可以
        public List<OrderDetailDtosBean> orderDetailDtos;
        public List<OrderProPicDtosBean> orderProPicDtos;

        /**
         * Its fields are private and no accessors are declared, so no other class can read them
         * directly.
         */
        public static class OrderDetailDtosBean implements Serializable {

            private String id;
            private String spec;
            private String price;
            private String name;
            private String brand;
            private String picture;
            private String amt;
            private String totalprice;
            private String taste;
            private String vigour;
            private String totalVigour;
            private String isGift;
            private String unit;
            private String packing;

        }

        public static class OrderProPicDtosBean implements Serializable{
            public String id;
            public String picture;
        }
    }
}
