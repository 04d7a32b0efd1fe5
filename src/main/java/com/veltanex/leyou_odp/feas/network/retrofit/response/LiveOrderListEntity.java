package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc： 直播的订单列表
 */
public class LiveOrderListEntity extends BaseEntity {


    /**
     * status : {"code":"0","message":"成功","key":""}
     * data : {"orderStatusAndNum":{"ALL":"全部的订单条数","DFK":"待付款的订单条数","ZBZ":"直播中的订单条数","YWC":"已完成的订单条数","YQX":"已取消的订单条数"},"list":[{"id":"订单id","customerId":"客户id","customerName":"客户店名","status":"状态 1代表待付款 2代表已付款 3已取消",},{"id":"订单id","customerId":"客户id","customerName":"客户店名","status":"状态 1代表待付款 2代表已付款 3已取消",}]}
     */

    public LiveOrderList data;

    /**
     * Order list with per-status counts.
     */
    public static class LiveOrderList implements Serializable {

        public OrderNum orderStatusAndNum;

        public List<LiveOrderListData> list;

        /**
         * Field names match the upper-case JSON keys exactly; renaming them breaks parsing.
         */
        public static class OrderNum implements Serializable {
            /**
             * ALL : 全部的订单条数
             * DFK : 待付款的订单条数
             * ZBZ : 直播中的订单条数
             * YWC : 已完成的订单条数
             * YQX : 已取消的订单条数
             */

            public String ALL;
            public String DFK;
            public String ZBZ;
            public String YWC;
            public String YQX;
        }

        public static class LiveOrderListData implements Serializable {
            /**
             * id : 订单id
             * customerId : 客户id
             * customerName : 客户店名
             * status : 状态 1代表待付款 2代表已付款 3已取消
             */

            public String id;
            public String customerId;
            public String customerName;
            /**
             * 1 means awaiting payment, 2 paid, 3 cancelled.
             */
            public String status;
            public String picture;
            public String amt;
            public String createTime;
            public String payPrice;
            public String countdownTime;
        }
    }
}
