/*
 * Carries order counts per state in data, one String field per state code; the counts need parsing
 * before arithmetic.
 */
package com.veltanex.leyou_odp.feas.response;

public class PtddOrderNumEntity extends BaseEntity {

    /**
     * DFH : 3
     * DJD : 1
     * PSZ : 2
     */

    public DataBean data;

    public static class DataBean {
        /**
         * 待收货
         */
        public String DFH;
        /**
         * 待接单
         */
        public String DJD;
        /**
         * 配送中
         */
        public String PSZ;
    }
}
