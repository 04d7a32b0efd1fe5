/*
 * Summarises claimed performance red packets: card count, claim count and total claimed amount.
 * All three are strings, such as "1", "7" and "83.59" in the sample.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class YeYunRedPocketSumInfoRespEntity extends BaseEntity {

    /**
     * data : {"cardCount":"1","totalClaimCount":"7","totalClaimAmount":"83.59"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * cardCount : 1
         * totalClaimCount : 7
         * totalClaimAmount : 83.59
         */

        public String cardCount; //银行卡数量
        public String totalClaimCount;//总领取数量
        public String totalClaimAmount;//总领取金额
    }
}
