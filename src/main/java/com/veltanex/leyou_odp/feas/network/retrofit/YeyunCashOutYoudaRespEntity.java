/*
 * Response entity for a cash-out call whose data holds one order record, with amounts and times
 * all kept as strings, next to BaseEntity's fields.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class YeyunCashOutYoudaRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String orderId;
        public String name;
        public String time;
        public String totalMoney;
        public String cardInfo;
        public String taskNumber;
        public String orderNum;
        public String requestTime;
    }
}
