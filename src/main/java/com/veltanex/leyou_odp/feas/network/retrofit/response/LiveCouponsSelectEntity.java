/*
 * data carries coupponId, payAmount, needSubtract, couponName and winPrizeId, the same field
 * names, coupponId spelling included, that CouponInfo in LiveOrderConfirmEntity uses.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class LiveCouponsSelectEntity extends BaseEntity {

    public LiveCouponsSelect data;

    public static class LiveCouponsSelect{
        public String coupponId;
        public String payAmount;
        public String needSubtract;
        public String couponName;

        public String winPrizeId;
    }
}
