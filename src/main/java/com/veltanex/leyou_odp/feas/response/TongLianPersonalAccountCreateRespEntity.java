/*
 * Carries the result of creating a personal account in data, whose only field is bizUserId, kept
 * as a String.
 */
package com.veltanex.leyou_odp.feas.response;

public class TongLianPersonalAccountCreateRespEntity extends BaseEntity {

    /**
     * data : {"bizUserId":"0000000000000000000000000000000000000000"}
     */

    public DataBean data;


    public static class DataBean {
        /**
         * bizUserId : 0000000000000000000000000000000000000000
         */

        public String bizUserId;
    }
}
