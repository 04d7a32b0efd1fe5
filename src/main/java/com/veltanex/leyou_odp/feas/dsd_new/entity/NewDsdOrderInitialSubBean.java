/*
 * Carries one SKU line submitted at order initialisation, with every field set by its single
 * constructor.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

public class NewDsdOrderInitialSubBean { //订单初始化 提交的数据类
    public String skuId;
    public String amount;
    public String invoicePrice;
    public String invoiceTotalPrice;
    public boolean isSpecialPrice;

    /**
     * invoicePrice comes before invoiceTotalPrice and both are strings, so swapping the two
     * arguments still compiles.
     */
    public NewDsdOrderInitialSubBean(String skuId, String amount, String invoicePrice, String invoiceTotalPrice, boolean isSpecialPrice) {
        this.skuId = skuId;
        this.amount = amount;
        this.invoicePrice = invoicePrice;
        this.invoiceTotalPrice = invoiceTotalPrice;
        this.isSpecialPrice = isSpecialPrice;
    }
}
