/*
 * Wraps a rebate list in data; each RebateList holds total, used and unused amounts, dates,
 * status, type and unit as Strings, plus pros.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 返利明细
 */
public class RebateListEntity extends BaseEntity {
    public List<RebateList> data;

    public static class RebateList {
        public String tplvd;
        public String tplvn;
        public String tpStatus;
        public String eftdat;
        public String totalAmt;
        public String usedAmt;
        public String unUsedAmt;
        public String expireDate;
        public String unit;
        public String tpType;
        /**
         * SKU id/name pairs attached to this rebate; the list may be empty or null when none are
         * sent.
         */
        public List<Pros> pros;
    }

    public static class Pros {
        public String skuId;
        public String skuName;
    }
}
