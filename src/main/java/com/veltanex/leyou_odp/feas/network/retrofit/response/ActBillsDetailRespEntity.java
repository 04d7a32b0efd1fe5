/*
 * Response for a single bill record: a BaseEntity plus one data object holding the record's id,
 * type, order numbers, money, status text, time and note, all as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class ActBillsDetailRespEntity extends BaseEntity {

    /**
     * data : {"id":"17723","type":"1","orderNo":"WDC680036BT104","money":"0.20","statusMsg":"成功","time":"2021-08-07 15:16:34","bak":"","cxtOrderNo":"CXTFINA143750361725"}
     */

    public DataBean data;

    /**
     * Serializable, so the whole record can travel through Java serialization. money is a decimal
     * string such as 0.20 and must be parsed before any arithmetic.
     */
    public static class DataBean implements Serializable {
        /**
         * id : 17723
         * type : 1
         * orderNo : WDC680036BT104
         * money : 0.20
         * statusMsg : 成功
         * time : 2021-08-07 15:16:34
         * bak :
         * cxtOrderNo : CXTFINA143750361725
         */

        public String id;
        public String type;
        public String orderNo;
        public String money;
        public String statusMsg;
        public String time;
        public String bak;
        public String cxtOrderNo;
    }
}
