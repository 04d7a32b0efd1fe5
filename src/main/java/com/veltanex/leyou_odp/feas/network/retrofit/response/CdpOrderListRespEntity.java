/*
 * Maps an order list reply. data.list holds OrderBean rows, and each row wraps the order header in
 * nybOrders together with a list of image strings and a remainingTime count. The header fields
 * largely share their keys with the order detail reply and are all strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class CdpOrderListRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {
        public List<OrderBean> list;

        public static class OrderBean {

            public OrderBeanData nybOrders;

            /**
             * Image strings for the order, null rather than an empty list when the key is missing.
             */
            public List<String> imageList;

            /**
             * The only numeric field in the row. A missing key leaves it at 0.
             */
            public long remainingTime;

            public static class OrderBeanData {

                public String acceptTime;
                public String cancelTimel;
                public String cdpAddress;
                public String cdpCustomerId;
                public String cdpCustomerName;
                public String cdpId;
                public String cdpLinkMan;
                public String cdpStoreId;
                public String createTime;
                public String factOrderMoney;
                public String finishTime;
                public String id;
                public String isDel;
                public String nonce;
                public String nybCustomerId;
                public String nybId;
                /**
                 * Typed as String here, whereas the detail reply keeps the same key as Object.
                 */
                public String nybPayOrderId;
                public String orderAddress;
                public String orderAmount;
                public String orderCancelReason;
                public String orderLinkMan;
                public String orderLinkPhone;
                public String orderMan;
                public String orderMoney;
                public String orderRemark;
                public String orderSkuAmount;
                public String orderStatus;
                public String orderTime;
                public String orderType;
                public String payStatus;
                public String payableOrderMoney;
                public String paymentTime;
                public String paymentType;
                public String remarks;
                public String sendFee;
                public String sendTime;
                public String updateTime;
                public String userRole;
            }
        }
    }
}
