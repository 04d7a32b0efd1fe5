/*
 * Response with one order's settlement figures: a Serializable DataBean of string fields for order
 * code, the amount values, settlement time and serial number.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 *
 * @Description:     // 补货分销订单详情
 */

public class DtcOrderReplenishmentDetailButieRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String orderCode;        //订单编号
        /**
         * Parsing these two amounts as numbers needs a check for the placeholder first, or it
         * fails on orders without that value.
         */
        public String secondStringMoney;  //二串金额（无二串则为"——"，有二串则为具体数值）
        public String distributionMoney;  //分销金额（无分销则为"——"，有分销则为具体数值）
        public String settleMoney;        //结算金额
        public String settleTime;  //结算时间
        public String settleNo;      //结算流水号

    }

}
