/*
 * Response that adds to BaseEntity a data object carrying only the member's bizUserId string.
 */
package com.veltanex.leyou_odp.feas.response;

public class TongLianYunstMemberInfoRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {
        /**
         * bizUserId : 0243370k153285702565180
         */

        public String bizUserId;
    }
}
