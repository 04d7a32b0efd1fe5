/*
 * Models a sign-status refresh reply whose data carries a single isSign code as text, e.g. "0" in
 * the sample.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class SignStatusRefreshRespEntity extends BaseEntity {

    /**
     * data : {"isSign":"0"}
     * state : true
     */

    public DataBean data;

    public static class DataBean {
        /**
         * isSign : 0
         */

        public String isSign;


    }
}
