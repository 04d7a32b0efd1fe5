/*
 * Maps a reply of per-status order counts. Each upper-case JSON key is bound to a lower-case
 * String field through SerializedName, so counts such as 20 or 4 arrive as text and need parsing.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class ConsumerOrderReddotRespEntity extends BaseEntity {


    /**
     * data : {"YWC":"20","YQX":"17","PSZ":"4","DQD":"10","DPS":"12","YJS":"15"}
     * success : true
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * YWC : 20
         * YQX : 17
         * PSZ : 4
         * DQD : 10
         * DPS : 12
         * YJS : 15
         */

        @SerializedName("YWC")
        public String ywc;
        @SerializedName("YQX")
        public String yqx;
        @SerializedName("PSZ")
        public String psz;
        @SerializedName("DQD")
        public String dqd;
        @SerializedName("DPS")
        public String dps;
        @SerializedName("YJS")
        public String yjs;
    }
}
