/*
 * Response listing flash-sale activities. Each activity has a date, start and end times, a status
 * and a list of SkuList entries whose prices, stock and limits are all strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class FlashSaleEntity extends BaseEntity {
    public List<FlashSale> data;
    public static class FlashSale {
        public String date;
        public String startTime; // 活动开始时间
        public String endTime;   // 活动结束时间
        public String id;
        public String name;
        /**
         * A string code, so compare it as text; an absent value is null and matches none of the
         * listed states.
         */
        public String activityStatus;    // 0：未开始；1：开始中；2：已结束
        /**
         * Qualified as FlashSale.SkuList, the same nested type declared just below.
         */
        public List<FlashSale.SkuList> skuList;
        public static class SkuList {
            public String id;
            public String productId; // 商品id
            public String skuName; //商品名称
            public String sku; // 爱加商品Id
            public String skuPackage; //商品大小
            public String odpPrice; // 商品金额
            public String price; // 闪购价
            public String inventory; // 标准品库存
            public String currentInventory; // 当前库存
            public String picture; // 商品主图
            public String skuBrand; //商品品牌
            public String spec;
            public String taste;
            public String activityId;
            /**
             * A string, so parse it before any numeric use.
             */
            public String limitation;
        }
    }
}
