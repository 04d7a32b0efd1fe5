/*
 * Models a submission reply whose data holds a status code and a failure reason; the reason is
 * null in the sample, where status is "0".
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class TongLianCompanyAccountInfoSubRespEntity extends BaseEntity {


    /**
     * data : {"status":"0","failReason":null}
     * state : true
     */

    public DataBean data;

    public static class DataBean {
        /**
         * status : 0
         * failReason : null
         */

        public String status;
        public String failReason;


    }
}
