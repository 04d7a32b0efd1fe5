/*
 * Holds a voucher list under result: an overall sumValue and a list of entries, each naming its
 * source, sku, amounts and a nested sku list of names and counts. The detail response reuses
 * SkuList, so changing its fields changes both payloads.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 代金券列表
 */
public class PayForCashCouponEntity extends BaseEntity {

    public PayForCashCoupon result;

    public static class PayForCashCoupon{
        public String sumValue;
        public List<ListData> list;

        public static class ListData{
            public String costSource;
            public String title;
            public String money;
            public String voucherId;
            public String skuId;
            public String skuName;
            public String skuCode;
            public String zkType;
            public String sumValue;
            public String sumCount;
            public String sumMoney;
            public List<SkuList> skuList;

            public static class SkuList{
                public String skuName;
                public String sumNum;
            }
        }
    }
}
