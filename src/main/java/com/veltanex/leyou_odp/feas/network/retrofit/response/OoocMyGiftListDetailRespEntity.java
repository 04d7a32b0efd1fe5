/*
 * Holds the detail of one gift or coupon entry in data. DataBean is Serializable and keeps every
 * field as a string, including the numeric status and type codes.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class OoocMyGiftListDetailRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean implements Serializable{

        /**
         * releaseStatus : 2
         * name : 对账中心每满一千减一百
         * remark : 结算后可使用
         * customerScanTime : 2020-11-06
         * couponType : 2
         * source : 来源：垫款首单立减五百奖励
         */

        public String releaseStatus;
        public String name;
        public String remark;
        public String customerScanTime;
        public String couponType;
        public String source;
    }
}
