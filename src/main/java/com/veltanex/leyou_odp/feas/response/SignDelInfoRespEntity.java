/*
 * Carries data with two String fields, xname and yname; the sample gives 2 and 3.
 */
package com.veltanex.leyou_odp.feas.response;

public class SignDelInfoRespEntity extends BaseEntity {

    /**
     * data : {"xname":"2","yname":"3"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * xname : 2
         * yname : 3
         */

        public String xname;
        public String yname;
    }
}
