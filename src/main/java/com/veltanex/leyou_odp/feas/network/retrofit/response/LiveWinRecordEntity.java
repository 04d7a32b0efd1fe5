package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class LiveWinRecordEntity extends BaseEntity{

    /**
     * status : {"code":"0","message":"成功","key":""}
     * data : [{"customerId":"kehuId","joinTime":"2018-08-11","customerName":"123","prizeName":"123","couponType":"图片 或者是 优惠券名称","isGivePrize":"是否已经发放 Y是 N否","num":"123"}]
     */


    public List<LiveWinRecordList> data;


    /**
     * One prize record. isGivePrize is Y when the prize was issued, N when it was not.
     */
    public static class LiveWinRecordList {
        /**
         * customerId : kehuId
         * joinTime : 2018-08-11
         * customerName : 123
         * prizeName : 123
         * couponType : 图片 或者是 优惠券名称
         * isGivePrize : 是否已经发放 Y是 N否
         * num : 123
         */

        public String customerId;
        public String joinTime;
        public String customerName;
        public String prizeName;
        public String couponType;
        public String isGivePrize;
        public String num;

    }
}
