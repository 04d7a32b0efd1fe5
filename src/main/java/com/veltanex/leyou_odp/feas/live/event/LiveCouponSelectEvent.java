/*
 * Event object that carries one selected LiveCouponsSelect entry to subscribers; the constructor
 * stores it and the getter returns that same reference.
 */
package com.veltanex.leyou_odp.feas.live.event;

import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsSelectEntity;

public class LiveCouponSelectEvent {
    private LiveCouponsSelectEntity.LiveCouponsSelect liveCouponsSelect;

    public LiveCouponSelectEvent(LiveCouponsSelectEntity.LiveCouponsSelect liveCouponsSelect) {
        this.liveCouponsSelect = liveCouponsSelect;
    }

    public LiveCouponsSelectEntity.LiveCouponsSelect getLiveCouponsSelect() {
        return liveCouponsSelect;
    }
}
