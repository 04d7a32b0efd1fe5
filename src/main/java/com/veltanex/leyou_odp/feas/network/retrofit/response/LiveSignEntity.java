package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class LiveSignEntity extends BaseEntity{

    /**
     * status : {"code":"0","message":"成功","key":""}
     * data : {"mainInfoId":"","prize_type":"奖品类型 IMG：图片 COUPON：优惠券","prize_info":"奖品信息 图片时有 COUPON：优惠券的优惠金额","correlationId":"图片时有优惠券时无"}
     */

    public LiveSignData data;


    /**
     * Sign-in prize: an image prize or a coupon, as prize_type says.
     */
    public static class LiveSignData {
        /**
         * mainInfoId :
         * prize_type : 奖品类型 IMG：图片 COUPON：优惠券
         * prize_info : 奖品信息 图片时有 COUPON：优惠券的优惠金额
         * correlationId : 图片时有优惠券时无
         */

        public String mainInfoId;
        public String prizeType;
        public String prizeInfo;
        public String correlationId;
        public String couponId;

    }
}
