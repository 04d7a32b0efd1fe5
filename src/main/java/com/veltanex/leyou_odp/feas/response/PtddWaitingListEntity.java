package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

/**
 * Both result and data hold lists of the same type; which one is filled depends on the endpoint,
 * so check both for null.
 */
public class PtddWaitingListEntity extends BaseEntity {

    /**
     * data : status(status)（待接单  已拒绝  已接单  配送中）
     * address : 天安云谷
     * orderId : 29da27ad55e44e5e9d6b019d140789d7
     * orderNum : ECC20200112001298
     * proNum : 12
     * cusName : 冰红茶
     * payPrice : 231.12
     * ordprice : 88000.00
     * zstatus : 1(DJD 待接单) 2（待配送） 3（待收货）
     * wlStatus : 物流状态（1为供应商自配 2为第三方）
     */

    public List<WaitingList> result;
    public List<WaitingList> data;

    /**
     * This class is Serializable so it can be passed between screens. Its nested OrderProPic must
     * stay Serializable too, or serialization fails.
     */
    public static class WaitingList implements Serializable {
        /**
         * This is local UI state, false by default, and is not part of the response payload.
         */
        public boolean select = false;
        /**
         * This selection flag is kept separate from select, so batch accept and single selection
         * do not interfere with each other.
         */
        public boolean isBatchAcceptSelected = false;
        public String customerId;
        public String customerName;
        public String address;
        public String street;
        public String orderId;
        public String orderNum;
        public String proNum;
        public String cusName;
        public String payPrice;
        /**
         * This field is read under this exact name; renaming it breaks mapping from the payload.
         */
        public String totlePrice;
        public String ordprice;
        /**
         * 物流状态（1为供应商自配 2为第三方）
         */
        public String wlStatus;
        /**
         * (status)（待接单  已拒绝  已接单  配送中）
         */
        public String status;
        public String statusName;
        /**
         * （1:DJD 待接单 ）（2:DTD 待发货 ）（3:DSH 待收货 ）（4:DPJ 待评价）（5:YWC 已完成）客户端显示为1:待接单 2:待发货 3:待收货 4:已完成 接口统一用数字
         */
        public String zstatus;
        /**
         * 物流方式：1.商家自配 2.普通物流
         */
        public String dispatchType;
        public String id;
        public String eccNo;
        /**
         * Both detailList and orderProPicDtos hold OrderProPic entries; either may be absent.
         */
        public List<OrderProPic> detailList;
        /**
         * 0 未接单 1 已接单
         */
        public String isYdOrder;
        /**
         * 1 已打印 0 未打印
         */
        public String isReg;
        public List<OrderProPic> orderProPicDtos;
        /**
         * 支付方式
         */
        public String payName;
        /**
         * 下单时间
         */
        public String createTime;
        /**
         * 会员主订单号
         */
        public String prosAmt;
    }

    /**
     * This class must stay Serializable because WaitingList holds lists of it.
     */
    public static class OrderProPic implements Serializable {
        public String id;
        public String picture;
    }
}
