/*
 * Models a replenishment-order list reply: data is a list of entries holding order codes, type and
 * status codes, finish time, amounts and image strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ReplenishmentListOdpRespEntity extends BaseEntity {

    /**
     * data : [{"orderCode":"","replenishmentType":"1","replenishmentOrderStatus":"0","finishTime":"","amount":"","money":"","imageList":[],"shipmentNo":""}]
     * state : true
     */

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * orderCode :
         * replenishmentType : 1
         * replenishmentOrderStatus : 0
         * finishTime :
         * amount :
         * money :
         * imageList : []
         * shipmentNo :
         */

        public String orderCode;
        public String replenishmentType;
        public String replenishmentOrderStatus;
        public String finishTime;
        /**
         * In the sample these fields and finishTime are empty strings, so check for empty text as
         * well as null.
         */
        public String amount;
        public String money;
        public String shipmentNo;
        /**
         * The sample sends an empty array, which deserializes to an empty list rather than null.
         */
        public List<String> imageList;
    }
}
