/*
 * Models an OCR-status reply: data holds an authType code and two OCR comparison result codes, all
 * as text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class TongLianComOcrStatusRespEntity extends BaseEntity {


    /**
     * state : true
     * data : {"authType":"01","ocrRegnumComparisonResult":"0","ocrIdcardComparisonResult":"0"}
     */

    public DataBean data;

    /**
     * authType keeps its leading zero, e.g. "01", because it is text.
     */
    public static class DataBean {
        /**
         * authType : 01
         * ocrRegnumComparisonResult : 0
         * ocrIdcardComparisonResult : 0
         */

        public String authType;
        public String ocrRegnumComparisonResult;
        public String ocrIdcardComparisonResult;
    }
}
