/*
 * Wraps a list of rebate uses in data; each row gives a use date, eccNum, SKU id and name, and the
 * amount used, all as Strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 返利已使用
 */
public class RebateDetailUsedEntity extends BaseEntity {
    public List<RebateDetailUsed> data;

    public static class RebateDetailUsed {
        public String useDate;
        public String eccNum;
        public String skuId;
        public String skuName;
        public String useAmt;
    }
}
