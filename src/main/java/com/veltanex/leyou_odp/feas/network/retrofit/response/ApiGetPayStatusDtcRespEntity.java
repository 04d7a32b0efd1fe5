/*
 * Payment status response whose data wraps one status string.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class ApiGetPayStatusDtcRespEntity extends BaseEntity {

    /**
     * data : {"status":"true"}
     */
    public DataBean data;

    /**
     * status is text, not a boolean, so test it by string comparison.
     */
    public static class DataBean {
        /**
         * status : true
         */
        public String status;
    }
}
