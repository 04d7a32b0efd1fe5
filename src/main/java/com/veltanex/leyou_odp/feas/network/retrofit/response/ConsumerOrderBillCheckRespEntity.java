/*
 * Maps an order reconciliation reply. DataBean holds three summary amounts and
 * orderReconciliationDetailsList, with one entry per order giving its code, earnings, status,
 * separDate, isSepar flag, distribution amount and total. Both levels implement Serializable, so
 * DataBean can be passed along with its whole list through Java serialization.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单对账
 */
public class ConsumerOrderBillCheckRespEntity extends BaseEntity {

    /**
     * success : true
     * data : {"noTotalAmt":"3","separTotalAmt":"6.5","orderEarnings":"640.6","orderReconciliationDetailsList":[{"orderCode":"CS100000005","earnings":"6.74","orderStatus":"4","separDate":"2017-06-19 00:00:00","isSepar":"否","distrAmt":"0.01","totalAmt":"522.0","completionDate":"已完成"},{"orderCode":"EU1100000007","earnings":"141.21","orderStatus":"6","separDate":"2017-07-12 00:00:00","isSepar":"否","distrAmt":"0.16","totalAmt":"595.0","completionDate":"已完成"}]}
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * noTotalAmt : 3
         * separTotalAmt : 6.5
         * orderEarnings : 640.6
         * orderReconciliationDetailsList : [{"orderCode":"CS100000005","earnings":"6.74","orderStatus":"4","separDate":"2017-06-19 00:00:00","isSepar":"否","distrAmt":"0.01","totalAmt":"522.0","completionDate":"已完成"},{"orderCode":"EU1100000007","earnings":"141.21","orderStatus":"6","separDate":"2017-07-12 00:00:00","isSepar":"否","distrAmt":"0.16","totalAmt":"595.0","completionDate":"已完成"}]
         */


        public String noTotalAmt;

        public String separTotalAmt;

        public String orderEarnings;

        /**
         * The sample's entries also carry completionDate, which has no matching field here, so
         * that value is not kept.
         */
        public List<OrderReconciliationDetailsListBean> orderReconciliationDetailsList;

        public static class OrderReconciliationDetailsListBean implements Serializable{
            /**
             * orderCode : CS100000005
             * earnings : 6.74
             * orderStatus : 4
             * separDate : 2017-06-19 00:00:00
             * isSepar : 否
             * distrAmt : 0.01
             * totalAmt : 522.0
             * completionDate : 已完成
             */


            public String orderCode;
            public String earnings;
            public String orderStatus;
            public String separDate;
            /**
             * Kept as a String, so the server's form of the flag is stored verbatim and callers
             * compare it as text.
             */
            public String isSepar;// 是否已经分配  0否,1是
            public String distrAmt;
            /**
             * Each entry carries its own totalAmt and distrAmt, such as 522.0 and 0.01 in the
             * sample. This entity does no arithmetic, so any sum or comparison with the summary
             * amounts is left to the caller.
             */
            public String totalAmt;
        }
    }
}
