/*
 * Immutable carrier of two strings, set once in the constructor and read back through getters,
 * with no checks on either.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

/** the chosen coupon ids (comma separated) and the kind of coupon, posted on EventBus. */
public class SelectCouponColaEvent {
    private final String id;
    private final String type;

    public SelectCouponColaEvent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
