package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Order list. Every status field is a string, so compare them as strings, for example "1", not as
 * ints.
 */
public class OrderListEntity extends BaseEntity {

    /**
     * id : 订单编号
     * orderNum : 订单编号
     * score : 积分
     * address : 收件方地址
     * createTime : 2017-10-11 10:16:08
     * status : 待支付|外部状态
     * proNum : 订单商品数量
     * totlePrice : 订单总金额(商品金额+运费)
     * sendName : 客户名
     * payStatus : 支付状态(0:未支付,1为已支付,2为已退款)
     * isSign : 是否签收 1为已签收|用于前端判断订单状态是已签收还是已完成
     * isHaveCoupon : 是否使用红包
     * clerkIsSign : 签收状态(0:未签收, 1:已签收)
     * signature : 签收电子版
     * countdown : 等待时间(秒)
     * countdownTime : 等待时间(2018年01月01日)
     * orderSource : 业务类型:1.易捷|业务类型:2.业代-订单
     * receiveRed : 是否领取 0未领取 1领取
     * payPrice : 商品支付金额
     * orderProPicDtos : 商品图片
     * cusName : 客户名
     * payType : 0线下, 1线上，2在线，3线下
     * employeeCanCancel : 是否可以取消当前订单,0可以;1不可以
     */


    public List<OrderList> data;


    /**
     * Serializable so an order can be passed to a detail screen.
     */
    public static class OrderList implements Serializable {

        public String id;
        public String orderNum;
        public String score;
        public String address;
        public String createTime;
        public String status;
        public String proNum;
        public String totlePrice;
        public String sendName;
        public String payStatus;
        public String isSign;
        public String isHaveCoupon;
        public String clerkIsSign;
        public String signature;
        /**
         * countdown is in seconds, while countdownTime is a preformatted date string. Do not treat
         * them as interchangeable.
         */
        public String countdown;
        public String countdownTime;
        public String orderSource;
        public String receiveRed;// 是否领取 0未领取 1领取
        public String payPrice;// 商品支付金额
        public List<OrderProPicDtos> orderProPicDtos;
        public String cusName;
        /**
         * Here 0 and 3 are both listed as offline, so check the payment mode against both.
         */
        public String payType;
        public String customerId;
        public String employeeCanCancel;

    }

    /**
     * Holds the picture path for one product image in the order.
     */
    public static class OrderProPicDtos implements Serializable {

        public String id;
        public String picture;
    }


}
