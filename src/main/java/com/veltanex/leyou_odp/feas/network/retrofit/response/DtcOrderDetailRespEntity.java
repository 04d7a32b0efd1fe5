/*
 * Response with the full details of one distribution order. Its Serializable DataBean holds price,
 * customer, salesman, status and payment strings. It also holds three item lists typed with the
 * settlement entity's OrderItemListBean and a list of DistributionListBean entries for the order's
 * distribution records.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description:     // 分销订单详情
 */

public class DtcOrderDetailRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean implements Serializable {
        public String createTime;
        public String actualPrice;
        public String totalPrice;
        /**
         * Items still eligible for after-sales, using the same bean type as orderItemList and
         * oldOrderItemList.
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> canBackItemList;

        //优惠后金额
        public String preferencePrice;

        public String customerId;
        public String customerName;
        public String customerAddress;
        public String linkMan;
        public String customerPhone;
        public String userType;
        public String factoryCode;
        public String salesman;
        public String salesmanCode;
        public String salesmanPhone;
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;
        /**
         * oldOrderItemList is a separate list of the same type; nothing here links its rows to
         * those in orderItemList.
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> oldOrderItemList;
        public String productMoney;
        public String replaceMoney; //置换费用
        public String orderStatus;
        public String payStatus;
        public String payType;
        public String backOrderStatus;
        public String backOrderType;
        public String backOrderCode; //售后编码
        public String orderCode;    //订单编码
        public String discountMoney;
        public String orderRemark;
        public List<DistributionListBean> distributionList;
        /**
         * A string flag rather than a boolean, so callers compare text values.
         */
        public String isDelivery;
        public String payNo;

        /**
         * Serializable like DataBean, so a DataBean with a non-empty distributionList can itself
         * be serialized.
         */
        public static class DistributionListBean implements Serializable{
            public String createTime;
            public
            String distributionType;
            public String distributionDesc;

            public
            String orderCode;
        }

    }

}
