/*
 * Holds one reconciliation record with order, shipment and customer identifiers and summary
 * figures as strings. Its three item lists all reuse
 * DtcOrderSettleRespEntity.DataBean.OrderItemListBean as their element type.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class OdpBhdzListDetailEntity extends BaseEntity {

    public OdpBhdzListDetail data;


    /**
     * Non-static inner class, so constructing one directly needs an enclosing
     * OdpBhdzListDetailEntity instance.
     */
    public class OdpBhdzListDetail {

        public String orderCode;
        public String distributionOrderCode;
        public String shipmentNo;
        public String customerId;
        public String customerName;
        public String distributionMoney;
        public String distributionNum;
        public String replenishmentNum;
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> distributionCouponDetailsVoList;
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> replenishmentOrderItemVoList;
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemVoList;

    }

}
