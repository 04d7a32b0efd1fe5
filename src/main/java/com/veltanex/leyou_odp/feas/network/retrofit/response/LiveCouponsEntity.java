/*
 * Splits coupons into usAbleCoupons and noUsAbleCoupons, each with a String count. Entries use
 * Coupons, which repeats the coupon fields of LiveCouponListEntity and adds two local values.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 可用与不可用的优惠券
 */
public class LiveCouponsEntity extends BaseEntity {

    public LiveCoupons data;

    /**
     * Coupons is Serializable and LiveCoupons is not. isChoose reads false until set, and
     * noUseReason stays null unless filled.
     */
    public static class Coupons implements Serializable{
        public String isDestined;
        public String liveName;
        public String isUseWithVoucher;
        public String useRuleValue;
        public String mainInfoId;
        public String couponId;
        public String winPrizeId;
        public String rule;
        public String title;
        public String money;
        public String deadTime;

        //自己定义的字段(是否选中的状态)
        public boolean isChoose;

        //不可用的优惠券原因
        public String noUseReason;

    }

    public static class LiveCoupons{
        public String usableCount;
        public String noUsableCount;
        public List<Coupons> usAbleCoupons;
        public List<Coupons> noUsAbleCoupons;
    }
}
