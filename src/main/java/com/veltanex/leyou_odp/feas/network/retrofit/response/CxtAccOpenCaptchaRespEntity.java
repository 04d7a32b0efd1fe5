/*
 * Maps an account opening captcha reply whose data carries signSeqNo, a sequence string returned
 * by the server.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class CxtAccOpenCaptchaRespEntity extends BaseEntity {

    /**
     * data : {"signSeqNo":"02ff8031efda47da9960c8010d3c956b"}
     * success : true
     */

    public DataBean data;

    public static class DataBean {
        /**
         * signSeqNo : 02ff8031efda47da9960c8010d3c956b
         */

        public String signSeqNo;
    }
}
