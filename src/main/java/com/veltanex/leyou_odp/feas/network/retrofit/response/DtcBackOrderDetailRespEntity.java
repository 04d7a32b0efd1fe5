/*
 * Response with the details of one after-sales order: a Serializable DataBean of customer, price,
 * status and code strings. It also holds two item lists that reuse the settlement entity's
 * OrderItemListBean, so item rows have one shape across the order screens.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description:     // 售后单详情
 */

public class DtcBackOrderDetailRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean implements Serializable {
        public String createTime;
        public String actualPrice;
        public String customerId;
        public String customerName;
        public String customerAddress;
        public String linkMan;
        public String customerPhone;
        /**
         * Both lists are typed with DtcOrderSettleRespEntity.DataBean.OrderItemListBean, so any
         * field added there appears here too and must stay Serializable for this bean to
         * serialize.
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> backOrderSkuList;
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainProductList;
        public String backOrderStatus;
        public String backOrderCode; //售后编码
        public String orderCode;    //订单编码
        public String payStatus;    //退款状态 （0=待退款，1=已退款）
        public String backOrderReasonType;  // 1、年货节活动取消退货 2、年货节活动全额退货 3、年货节活动部分退货（保留双方协商赠品） 4、年货节活动部分退货（扣除赠品）

    }

}
