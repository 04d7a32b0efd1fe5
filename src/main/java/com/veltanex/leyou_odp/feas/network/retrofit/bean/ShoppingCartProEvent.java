/*
 * Serializable holder for one cart line's goods id and amount, both kept as Strings; amount has a
 * setter but no getter in this class.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

import java.io.Serializable;

/**
 * One cart good handed to the order submit (sent as JSON in "colaGoodsList"): its id and amount.
 */
public class ShoppingCartProEvent implements Serializable {

    private String goodsId;
    private String amount;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
