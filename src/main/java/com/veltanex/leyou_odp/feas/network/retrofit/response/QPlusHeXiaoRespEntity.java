/*
 * Models a redemption-check reply: data holds the coupon details, start and end times as text, and
 * the availableRedeemCities list.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Q+核销对象
 */

public class QPlusHeXiaoRespEntity extends  BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String koId;
        public String type;
        public String description;
        public String status;
        public String userId;
        public String name;
        public String coupon;
        /**
         * This flag is kept as text, so callers compare strings rather than test a boolean.
         */
        public String isNeedBarCode;
        public String  redeemStartTime;   //核销开始时间
        public String  redeemEndTime;     //核销结束时间
        public List<String> availableRedeemCities;

    }
}
