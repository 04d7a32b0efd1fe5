/*
 * Holds order counts per status as ints in DataBean. A count missing from the payload stays 0, so
 * a zero cannot tell a missing count from an empty status.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class OrderNumRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        /**
         * 待付款
         */
        public int DFK;
        /**
         * 待发货
         */
        public int DFH;
        /**
         * 配送中
         */
        public int PSZ;
        /**
         * 待进店
         */
        public int DJD;
        /**
         * 已完成
         */
        public int YWC;
    }

}
