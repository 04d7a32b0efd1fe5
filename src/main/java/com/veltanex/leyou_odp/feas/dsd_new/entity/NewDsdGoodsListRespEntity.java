/*
 * Holds a goods list response: an id and per-SKU rows with prices, promotion flags, selection,
 * stock and quantity, mostly as strings.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 大V客户端新版实体类
 */
public class NewDsdGoodsListRespEntity extends BaseEntity {

    public String id;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String skuId;
        public String skuName;
        public String skuImage;
        public List<String> spuSkuImageList;
        public String discountPrice;
        public String invoicePrice;
        public String priceFlag;
        public String priceCondition;
        public String priceType;
        public String id;
        public String activityNum;
        public String isSelect;//N:点击或未选中  Y:选中
        public boolean isShowRush;
        public boolean isUsePriceUp;
        public String stockFlag;
        /**
         * Defaults to true, so a row built without setting this counts as permitted.
         */
        public boolean permissionSale = true; //是否单品限定客户开通
        public String actualPrice;
        public boolean invoicePriceFlag;
        /**
         * Quantity starts as the string "0" rather than null, so a row never given an amount reads
         * as zero.
         */
        public String amount = "0";
    }
}
