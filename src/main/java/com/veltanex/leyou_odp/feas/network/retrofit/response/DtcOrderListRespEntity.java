/*
 * Response for an order list: data is a list of Serializable DataBean summaries. Each holds
 * customer, price and status strings, order and after-sales codes, and items typed with the
 * settlement entity's OrderItemListBean.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description:     // 订单列表
 */

public class DtcOrderListRespEntity extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String createTime;
        public String actualPrice;
        public String customerId;
        public String customerName;
        public String customerAddress;
        public String linkMan;
        public String customerPhone;
        /**
         * For this bean to serialize with its items, OrderItemListBean has to remain Serializable,
         * which it currently is.
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;
        public String orderStatus;
        public String payStatus;
        public String payType;
        public String backOrderCode; //售后编码
        public String orderCode;    //订单编码
        public String isDelivery;
        public String backOrderType;  // 1、年货节活动取消退货 2、年货节活动全额退货 3、年货节活动部分退货（保留双方协商赠品） 4、年货节活动部分退货（扣除赠品）
        public String factoryCode;

    }

}
