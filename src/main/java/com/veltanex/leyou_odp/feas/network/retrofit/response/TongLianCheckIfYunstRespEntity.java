/*
 * Models the CheckIfYunst reply: data holds customer, factory, store and org ids, the member and
 * biz user ids, and the bind, audit and two OCR comparison codes, all as text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class TongLianCheckIfYunstRespEntity extends BaseEntity {

    /**
     * state : true
     * data : {"customerId":"537","customerName":"消息1区","factoryCode":"1000","storeId":"6","vkorg":"9502","memberInfoId":"8b16f9936ca214e5016d067310162524","bizUserId":"9508830964091","isBindPhone":"0","auditStatus":"2","ocrRegnumComparisonResult":"0","ocrIdcardComparisonResult":"0"}
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * customerId : 537
         * customerName : 消息1区
         * factoryCode : 1000
         * storeId : 6
         * vkorg : 9502
         * memberInfoId : 8b16f9936ca214e5016d067310162524
         * bizUserId : 9508830964091
         * isBindPhone : 0
         * auditStatus : 2
         * ocrRegnumComparisonResult : 0
         * ocrIdcardComparisonResult : 0
         */

        public String customerId;
        public String customerName;
        public String factoryCode;
        public String storeId;
        public String vkorg;
        public String memberInfoId;
        public String bizUserId;
        /**
         * These code flags are kept as text, so sample values such as "0" and "2" are compared as
         * strings, not numbers.
         */
        public String isBindPhone;
        public String auditStatus;
        /**
         * These are the same two OCR comparison codes that the ComOcrStatus reply carries.
         */
        public String ocrRegnumComparisonResult;
        public String ocrIdcardComparisonResult;

    }
}
