/*
 * Holds four coupon counts by status, unused, used, expired and voided, as plain ints set in one
 * constructor call.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

public class CouponPackageStatusCount {


    /**
     * 未使用优惠券
     */
    public int noUseNum;
    /**
     * 已使用优惠券
     */
    public int useNum;


    /**
     * 已过期优惠券
     */
    public int expireNum;


    /**
     * 已作废优惠券
     */
    public int wastedNum;

    /**
     * Arguments follow the field order.
     */
    public CouponPackageStatusCount(int noUseNum, int useNum,int expireNum,int wastedNum) {
        this.noUseNum = noUseNum;
        this.useNum = useNum;
        this.expireNum=expireNum;
        this.wastedNum=wastedNum;
    }
}
