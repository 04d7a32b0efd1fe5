/*
 * Holds a product detail response: BaseEntity supplies the shared envelope, and result carries one
 * ProductDetails. In ProductDetails, channels lists the sales channels, and channelPrice maps each
 * channel's id from that list to its own up, down, status and four price strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;
import java.util.Map;

/**
 * description : 产品详情
 */
public class ProductDetailsEntity extends BaseEntity {
    public ProductDetails result;

    /**
     * Non-static inner class, so code outside an instance of this entity cannot build one with a
     * plain new. Every value, prices included, is a String and must be parsed before arithmetic.
     */
    public class ProductDetails {
        public String productId;
        public String odpProId;
        public String status;
        public String up;
        public String down;
        public String amount;
        public String picture;
        public String brand;
        public String spec;
        public String taste;
        public String packing;
        public String price;
        public String price1;
        public String price2;
        public String price3;

        /**
         * 产品通路
         */
        public List<TreeSelectItem> channels;
        /**
         * 各渠道对应价格，Map的key对应渠道的id
         */
        public Map<String, ChannelPriceDto> channelPrice;
    }

    public static class TreeSelectItem {
        public String label;
        public String id;
    }

    public static class ChannelPriceDto {
        public String up;
        public String down;
        public String status;
        public String price;
        public String price1;
        public String price2;
        public String price3;
    }
}
