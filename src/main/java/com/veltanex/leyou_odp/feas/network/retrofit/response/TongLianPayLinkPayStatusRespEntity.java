/*
 * Models a pay-link status reply: data holds the link id, an orderStatus code and a payInfo
 * result, all as text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class TongLianPayLinkPayStatusRespEntity extends BaseEntity {

    /**
     * data : {"id":"806","orderStatus":"8","payInfo":"SUCCESS"}
     * state : true
     */

    public DataBean data;

    public static class DataBean {
        /**
         * id : 806
         * orderStatus : 8
         * payInfo : SUCCESS
         */

        public String id;
        /**
         * A numeric code kept as text, e.g. "8".
         */
        public String orderStatus;
        public String payInfo;
    }
}
