/*
 * Response of a wallet binding verification step: data carries a bizUserId, a trace number, a
 * transaction time and an isBind flag, all strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class ActWalletBindCaptchaRespEntity extends BaseEntity {


    /**
     * data : {"tranceNum":"202107281106247294665470","transDate":"2021-07-28 11:06:23","isBind":"F"}
     */

    public DataBean data;

    /**
     * bizUserId is not among the sample keys, so it stays null when the server omits it.
     */
    public static class DataBean implements Serializable {
        /**
         * tranceNum : 202107281106247294665470
         * transDate : 2021-07-28 11:06:23
         * isBind : F
         */

        public String bizUserId;
        public String tranceNum;
        public String transDate;
        public String isBind;
    }
}
