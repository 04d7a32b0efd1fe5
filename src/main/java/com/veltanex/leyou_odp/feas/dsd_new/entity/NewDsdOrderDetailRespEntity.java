/*
 * Holds one order's detail: status and timing, customer and salesman contacts, money totals,
 * delivery records, payment data, button flags and item lists. Delivery and item rows reuse nested
 * types from the Dtc order detail and settle response entities instead of defining their own.
 * Every money value is a string, so arithmetic needs parsing first.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewDsdOrderDetailRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {

        public String orderCode;
        public String orderStatus;
        public String hintMessage;
        public String orderType;
        public String countdownTime;
        public String createTime;
        public String deliveryTime;
        public String orderRemark;

        /** 基本信息 */
        public String customerId;
        public String customerAddress;
        public String customerName;
        public String customerPhone;
        public String salesman;
        public String salesmanPhone;
        public String salesmanCode;
        public String content;
        /**
         * isPay and isCancel are strings, while payBtn and cancelBtn below are booleans, so the
         * two pairs are tested differently.
         */
        public String isPay;
        public String isCancel;
        public String payStatus;

        /** 金额信息 */
        public String actualPrice;
        public String totalPrice;
        public String factoryCode;
        public String productMoney;
        public String preferencePrice;
        public String discountMoney;
        public String backFavorableFlag; //是否有发货信息片段（0：无退补差货物;1:有）
        public String replaceMoney;
        public String linkMan;
        public String userType;

         /** 配送信息*/
        public List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> distributionList =new ArrayList<>();

        /**支付信息*/
        public String payNo;
        public String payType;
        /**
         * 商品详情 商品详情区和订单金额总和区域显示状态，true为显示
         */
        public String confirmBtn;
        /**
         * payBtn and cancelBtn default to false, while confirmBtn above is a string that stays
         * null until set.
         */
        public boolean payBtn;
        public boolean cancelBtn;


        /**
         * 1. 原始 2: 补单
         * 退单类型  0：非退单 1：退补差 2：退货 3：退补货
         */
        public String backOrderType;

        /**
         * 退单状态 非退单:默认不传 退货和退补货: 0-待审核 1-已审核 1 -已完结 2-已取消  退补差: 0-待发货 1-已发货 1-已完结 2-已取消
         */
        public String backOrderStatus;

        /**
         * 退单单号
         */
        public String backOrderCode;

        /**
         * 订单详情信息分为商品信息和退货信息两种
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;
        /**
         * Uses the same row type as orderItemList; unlike distributionList, neither item list has
         * an initial value, so both are null until assigned.
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> oldOrderItemList;

        //红包金额
        public String rewardsFlag;
    }
}
