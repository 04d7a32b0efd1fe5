/*
 * Maps one order's detail reply into a DataBean made of three parts: nybCustomer for the buyer's
 * address and contact, nybOrders for the order header with its times, money, status, payment and
 * delivery fields, and detailList for the ordered goods lines. Every value except nybPayOrderId
 * arrives as a String, so callers parse amounts and prices themselves. Each DetailListBean repeats
 * the orderId of its header, which ties the lines to nybOrders.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class CdpOrderDetailRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {

        public NybCustomerBean nybCustomer;
        public NybOrdersBean nybOrders;
        /**
         * This remarks is read from its own key, separate from nybOrders.remarks, orderRemark and
         * each line's remarks.
         */
        public String remarks;
        /**
         * Holds one entry per ordered good and stays null when the key is missing, because no
         * default list is assigned.
         */
        public List<DetailListBean> detailList;

        public static class NybCustomerBean {

            public String address;
            public String customerId;
            public String customerName;
            public String mobile;
        }

        public static class NybOrdersBean {

            public String acceptTime;
            public String cancelTime;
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
             * Typed as Object rather than String, so whatever JSON value arrives is kept in a
             * generic form, and callers must check its runtime type before using it.
             */
            public Object nybPayOrderId;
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
            public String payStatusName;
            public String payableOrderMoney;
            public String paymentTime;
            public String paymentType;
            public String paymentTypeName;
            public String remarks;
            public String sendFee;
            public String sendTime;
            public String updateTime;
            public String userRole;
        }

        public static class DetailListBean {
            /**
             * amount : 2
             * brandId :
             * brandName :
             * createTime : 2020-01-03T14:40:00
             * factPrice : 4.70
             * goodsFlavor : 草莓味
             * goodsPacking : 马口铁,纸
             * goodsPrice : 5.00
             * goodsRemark :
             * goodsSpecifications : 6.5G*DEFAULT
             * id : 45446
             * isDel : 否
             * nybGoodsId : 1744612705
             * nybGoodsTitle : 达利园和路雪冰激凌
             * orderId : A1824684118
             * payMoney : 9.40
             * remarks :
             * shelvesId :
             * unitId :
             * updateTime : 3月执
             */

            public String amount;
            public String brandId;
            public String brandName;
            public String createTime;
            public String factPrice;
            public String goodsFlavor;
            /**
             * goodsImage is not in the sample above and stays null when the reply omits it.
             */
            public String goodsImage;
            public String goodsPacking;
            public String goodsPrice;
            public String goodsRemark;
            public String goodsSpecifications;
            public String id;
            public String isDel;
            public String nybGoodsId;
            public String nybGoodsTitle;
            public String orderId;
            /**
             * In the sample, payMoney equals amount times factPrice rather than goodsPrice: 2 ×
             * 4.70 = 9.40, not 2 × 5.00 = 10.00. Any check or display of the line total should use
             * factPrice.
             */
            public String payMoney;
            public String remarks;
            public String shelvesId;
            public String unitId;
            public String updateTime;
        }
    }
}
