/*
 * Wraps a list of product name records. Each ProductName holds identifiers (id, skuId, proId,
 * miniProgramId), display text and a brandDtoList of id/name pairs, and every value, flags
 * included, is kept as a String.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 产品名称列表
 */
public class ProductNameEntity extends BaseEntity {
    public List<ProductName> result;

    public class ProductName {
        public String id;
        public String skuId;
        public String url;
        public String proId;
        public String name;
        public String price;//平台统一价格
        public String num;
        public String picture;
        public String unCode;//商品码
        public String spec;//规格
        public String taste;//口味
        public String brand;//品牌
        public String type;//类型： 1.第三方渠道 2.E分销平台
        public String title;//福利标签
        public String content;//销售文案
        public String vigour;//活性指数
        public String miniProgramId;//默认拉起小程序产品id
        /**
         * BrandDtoList is an inner class, so creating an entry with new needs an enclosing
         * ProductNameEntity instance.
         */
        public List<BrandDtoList> brandDtoList;
        public String homePages;//是否推荐
    }

    public class BrandDtoList {
        public String id;
        public String name;
    }
}
