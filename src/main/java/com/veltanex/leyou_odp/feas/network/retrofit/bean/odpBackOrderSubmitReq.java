/*
 * Request for submitting a return order, with four codes and types set in the constructor plus a
 * list of SKU entries.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

import com.veltanex.leyou_odp.feas.network.retrofit.requst.SettlementSkuReq;

import java.util.ArrayList;
import java.util.List;

public class odpBackOrderSubmitReq {

    public String backGoodsType;
    public String backOrderCode;
    //退货类型
    public String backType;
    public String orderCode;

    /**
     * Starts as an empty list, not null, so callers can add items directly and an order with none
     * still holds an empty list.
     */
    public List<SettlementSkuReq> backOrderSkuList=new ArrayList<>();




    /**
     * The constructor leaves backOrderSkuList at its empty starting value.
     */
    public odpBackOrderSubmitReq(String backGoodsType, String backOrderCode, String backType, String orderCode) {
        this.backGoodsType = backGoodsType;
        this.backOrderCode = backOrderCode;
        this.backType = backType;
        this.orderCode = orderCode;
    }
}
