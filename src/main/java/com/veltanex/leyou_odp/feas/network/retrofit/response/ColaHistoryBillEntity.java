/*
 * Maps a history bill reply into a list of ColaHistoryBill rows, each with a creation time, order
 * id, status and trade number.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class ColaHistoryBillEntity extends BaseEntity {

    /**
     * data : [{"createTime":"2017-06-13 16:50:54","orderId":"nm20600897446","orderStatus":"9","tradeNum":"111111"}]
     * success : true
     */

    public List<ColaHistoryBill> data;


    public static class ColaHistoryBill {
        /**
         * createTime : 2017-06-13 16:50:54
         * orderId : nm20600897446
         * orderStatus : 9
         * tradeNum : 111111
         */

        public String createTime;
        public String orderId;
        /**
         * A numeric code kept as a String, 9 in the sample, so compare it as text.
         */
        public String orderStatus;
        public String tradeNum;
    }

}
