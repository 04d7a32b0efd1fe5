/*
 * Models a replenishment-order detail reply: data holds customer, order and payment text fields
 * plus two item lists.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ReplenishmentDetailOdpRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String customerName;
        public String customerId;
        public String customerAddress;
        public String customerPhone;
        public String createTime;
        public String shipmentCode;
        public String replenishmentOrderCode;
        public String replenishmentOrderStatus;
        public String replenishmentType;
        public String orderCode;
        public String payNo;
        public String payChannelType;
        public String signImg;
        /**
         * Both lists reuse the order-item type of the DTC settle reply. Because this bean is
         * Serializable, that type must be Serializable too, or writing the bean fails.
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> replenishmentOrderItemList;

    }
}
