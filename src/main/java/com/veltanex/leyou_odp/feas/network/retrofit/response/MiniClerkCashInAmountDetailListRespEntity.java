/*
 * Response holder for a clerk's cash-in amount summary. data carries the totals as strings plus a
 * list of per-order entries, and every field is public with no logic, so callers read values
 * directly.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MiniClerkCashInAmountDetailListRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean implements Serializable{

        public String orderAmount;
        public String orderCount;
        /**
         * Stays null when the payload has no list, so check it before iterating.
         */
        public List<ListBean> list;

        public static class ListBean implements Serializable{

            public String orderId;
            public String clerkId;
            public String payType;
            public String orderMoney;
            public String createTime;
            public String updateTime;
            public String clerkName;
            public String isReg;

        }
    }
}
