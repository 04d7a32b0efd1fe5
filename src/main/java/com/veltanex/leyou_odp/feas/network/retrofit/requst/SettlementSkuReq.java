/*
 * Request body for one SKU in a settlement, carrying its total, its per-item share and the grand
 * total as strings; the constructor fills every field at once.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.requst;

public class SettlementSkuReq {
    public String amount;               //当前sku总金额
    public String invoicePrice;         //当前sku分摊到单商品的金额
    public String invoiceTotalPrice;    //共计
    public String skuId;

    /**
     * All four parameters are Strings, so passing them in the wrong order still compiles; keep the
     * order amount, invoicePrice, invoiceTotalPrice, skuId.
     */
    public SettlementSkuReq(String amount, String invoicePrice, String invoiceTotalPrice, String skuId) {
        this.amount = amount;
        this.invoicePrice = invoicePrice;
        this.invoiceTotalPrice = invoiceTotalPrice;
        this.skuId = skuId;
    }
}
