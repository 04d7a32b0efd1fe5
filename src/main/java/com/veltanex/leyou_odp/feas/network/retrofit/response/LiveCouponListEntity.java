/*
 * Groups coupons into useCouponList, noUseCouponList and deadTimeCouponList, which all share the
 * LiveCouponsList element type. Each list is paired with its own String count.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播优惠券列表的实体类
 */

public class LiveCouponListEntity extends BaseEntity {


    /**
     * status : {"code":"0","message":"成功","key":""}
     */

    public LiveCouponData data;


    /**
     * LiveCouponsList implements Serializable but LiveCouponData does not, so entries can be
     * serialized one by one while the wrapper cannot.
     */
    public static class LiveCouponsList implements Serializable{

        public String isDestined;//是否指定 （Y 或 N）
        public String liveName;//具体哪个直播间的
        public String isUseWithVoucher;//是否与优惠券叠加（Y 或N）
        public String useRuleValue;//满多少钱（指的是使用规则）
        public String mainInfoId;
        public String couponId;//指的是使用优惠券的id（使用优惠券接口需要）
        public String winPrizeId;

        public String rule;//优惠券的规则
        public String title;//优惠券的标题
        public String money;//使用多少钱（指的是减去多少钱）
        public String deadTime;//截止时间
    }

    public static class LiveCouponData {
        /**
         * useConponCount : 可用优惠券数量
         * noUseConponCount : 禁用优惠券数量
         */

        public String useConponCount;
        /**
         * The counts are Strings kept separately from the lists, and nothing here keeps a count
         * equal to the size of its list.
         */
        public String noUseConponCount;
        public String deadTimeConponCount;
        public List<LiveCouponsList> useCouponList;
        public List<LiveCouponsList> noUseCouponList;
        public List<LiveCouponsList> deadTimeCouponList;

    }
}
