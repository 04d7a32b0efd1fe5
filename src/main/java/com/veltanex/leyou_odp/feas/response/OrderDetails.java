/*
 * Serializable order detail record held in OrderDetailsEntity.data, with customer, payment,
 * coupon, rebate, gift and delivery fields plus product and free-product lines. Nearly every value
 * is a String; isHaveCoupon is the only primitive and defaults to false.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

public class OrderDetails implements Serializable {

    public String id;
    public String orderNum;
    public String address;
    public String couponType;
    public String createTime;
    public String status;
    public String gsbRemark;
    public String totlePrice;   //实付经销商价格
    public String cusName;
    public String deliveryName; //配送人
    public String customerId;
    public String deliveryPhone;    //配送人
    public String linkMan;
    public String message;
    public String mobile;
    public String mrebatePrice;
    public String payPrice;
    public String prebateCount;
    public String sendName;
    public String totleVigour;  //总瓶量
    public String ydMobile;
    public String ydName;
    public String mrebateCount;
    public String prebatePrice;
    public String proNum;
    public String payType;
    public String gsbAmt;
    public String gsbFreeProAmt;
    /**
     * Primitive boolean, so it reads false when the response omits it.
     */
    public boolean isHaveCoupon;
    public String zkMoney;  //支付金额
    public String payChannel; //支付渠道 1福利券  2现金支付   3抵现金
    public String couponMoney;
    public String totleFreeProAmt;
    public String totleProAmt;
    public String payStatus;
    public String payName;
    public String totleFreeGsbAmt;
    public String remark;
    public String totalWeight;

    public List<DetailList> detailList;
    /**
     * FreeProsList is Serializable, so this list keeps the record serializable as long as the List
     * implementation is.
     */
    public List<FreeProsList> freeProsList;
}
