/*
 * Response model that adds to BaseEntity a data object holding the business user ID and business
 * order number of a wallet payout.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 通联钱包代付 返回实体
 */
public class TongLianWalletAdvancePayRespEntity extends BaseEntity {

    /**
     * data : {"bizUserId":"0243370k153287375660490","bizOrderNo":"DL354128"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * bizUserId : 0243370k153287375660490
         * bizOrderNo : DL354128
         */

        public String bizUserId;
        public String bizOrderNo;
    }
}
