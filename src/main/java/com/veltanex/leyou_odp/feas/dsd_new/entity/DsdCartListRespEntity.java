/*
 * Holds a cart list response: an id and a list of per-SKU cart rows that carry prices, promotion
 * flags, quantity, selection and stock state. Numbers and most flags are strings, while display
 * and permission switches are booleans.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class DsdCartListRespEntity extends BaseEntity {
    public String id;
    public List<DataBean> data;

    /**
     * One cart row, serializable so it can be stored or passed on by Java serialization.
     */
    public static class DataBean implements Serializable{
        public String id;
        public String skuId;
        public String skuName;
        public String skuImage;
        public String discountPrice;
        public String priceFlag;
        public String flagName;
        public String priceCondition;
        public String priceType;
        public String activityNum;
        public String amount;
        public String isSelect;
        public boolean isShowRush;
        public boolean isUsePriceUp;
        public boolean permissionSale; //是否单品限定客户开通
        public String actualPrice;
        public String actualTotalPrice;
        public String invoicePrice;
        public String invoiceTotalPrice;
        public boolean invoicePriceFlag;
        public boolean isSpecialPrice;
        /**
         * Typed as Object, unlike the List<String> of the same name in the settle entity's SKU
         * rows, so a reader must check its type before use.
         */
        public Object productCodeList; //特殊商品信息
        public boolean isLink;
        // 库存标识 库存标识 0:无货 1:有货 2:紧张 3:到货通知
        public String stockFlag;
        public String stockFlagFromSettleApi; //结算页的商品库存标识
    }
}
