/*
 * Carries a coupon type string and a number string, both set by its constructor.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

public class CouponNumEvent {
    public String type;
    public String num;
    public CouponNumEvent(String type, String num) {
        this.type = type;
        this.num = num;
    }
}
