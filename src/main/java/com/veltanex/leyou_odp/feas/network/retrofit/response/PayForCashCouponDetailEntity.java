/*
 * Holds voucher detail rows under result, each with customer, order and totals as strings. The sku
 * list reuses PayForCashCouponEntity.PayForCashCoupon.ListData.SkuList as its element type.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 代金券详情
 */
public class PayForCashCouponDetailEntity extends BaseEntity {

    public List<PayForCashCouponDetail> result;

    public static class PayForCashCouponDetail{
        public String customerId;
        public String customerName;
        public String orderId;
        public String finishTime;
        public String sumNum;
        public String sumMoney;
        public List<PayForCashCouponEntity.PayForCashCoupon.ListData.SkuList> skuList;
    }
}
