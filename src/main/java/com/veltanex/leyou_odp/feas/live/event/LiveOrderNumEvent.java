/*
 * Event object carrying one OrderNum entry of a live order list; the field is final, so the value
 * given to the constructor never changes.
 */
package com.veltanex.leyou_odp.feas.live.event;

import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveOrderListEntity;

public class LiveOrderNumEvent {
    private final LiveOrderListEntity.LiveOrderList.OrderNum orderNum;

    /**
     * 传出一个 实体
     */
    public LiveOrderNumEvent(LiveOrderListEntity.LiveOrderList.OrderNum num) {
        this.orderNum = num;
    }

    public LiveOrderListEntity.LiveOrderList.OrderNum getLiveOrderNum() {
        return orderNum;
    }
}
