/*
 * Holds the detail response for a product group. result carries one ProductGroupDetails with the
 * group's own pricing and status, its member products, the channel list and a channelPrice map
 * keyed by channel id. The nested channel types repeat those in ProductDetailsEntity but are
 * separate classes, so values cannot be assigned across the two without copying.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;
import java.util.Map;

/**
 * description : 产品组详情
 */
public class ProductGroupDetailsEntity extends BaseEntity {
    public ProductGroupDetails result;

    public class ProductGroupDetails {
        public String odpProId;
        public String productGroupId;
        public String price;
        public String packing;
        public String spec;
        public String taste;
        public String brand;
        public String picture;
        public String amount;
        public String channel;
        public String status;
        public String up;
        public String down;
        public String price1;
        public String price2;
        public String price3;

        /**
         * Group members; each entry carries only an id, a name and a status, with no prices.
         */
        public List<Products> products;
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

    public static class Products {
        /**
         * 组内商品关系id
         */
        public String productId;
        public String name;
        public String status;
    }
}
