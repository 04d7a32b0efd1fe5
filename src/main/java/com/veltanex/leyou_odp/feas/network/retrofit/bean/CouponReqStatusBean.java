/*
 * Carries four string filters for a coupon request, status, type, expiry type and issue type, set
 * together in the constructor.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

public class CouponReqStatusBean {

    public String couponStatus;

    public String couponType;
    public String expiredType;
    public String issueType;



    public CouponReqStatusBean(String couponStatus, String couponType, String expiredType, String issueType) {
        this.couponStatus = couponStatus;
        this.couponType = couponType;
        this.expiredType = expiredType;
        this.issueType = issueType;
    }

    /**
     * Prints each field wrapped in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "CouponReqStatusBean{" + "couponStatus='" + couponStatus + '\'' + ", couponType='" + couponType + '\'' + ", expiredType='" + expiredType + '\'' + ", issueType='" + issueType + '\'' + '}';
    }
}
