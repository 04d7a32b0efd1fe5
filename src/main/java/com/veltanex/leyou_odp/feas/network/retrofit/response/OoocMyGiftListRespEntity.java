/*
 * Holds a list of gift or coupon entries. Each DataBean is Serializable and keeps its id, name,
 * scan date, type, source and status as strings. Unlike the detail response, entries here carry an
 * id but no remark.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class OoocMyGiftListRespEntity extends BaseEntity{


    public List<DataBean> data;

    public static class DataBean implements Serializable{

        /**
         * id : 58888c134cff4e64a5464b6d885f8519
         * releaseStatus : 2
         * name : 对账中心每满一千减一百
         * customerScanTime : 2020-11-06
         * couponType : 2
         * source : 来源：垫款首单立减五百奖励
         */

        public String id;

        public String name;

        public String customerScanTime;
        public String couponType;
        public String source;
        public String releaseStatus;// 领取状态,1经销商可领取, 2不可领取, 3已领取
    }

}
