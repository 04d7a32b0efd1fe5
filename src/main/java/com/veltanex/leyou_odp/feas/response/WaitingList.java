/*
 * One order row of a waiting list, read as an element of WaitingListEntity; every field is a
 * string except distanceTag, the two picture lists and select.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class WaitingList {

    public String id;
    public String statusName;
    public String street;
    public String address;
    public String dispatchType;
    public String activityLabel;
    public String payChannel;
    public String payPrice;
    public String isReg;
    public String customerName;
    public String cusName;
    public String totlePrice;
    public String prosAmt;
    public String updateTime;
    public String createTime;
    public String proNum;
    public String customerId;
    public String ordprice;
    public int distanceTag;
    public String activitySeckillOrderFlag;
    public String payStatus;
    public String payType;
    public String orderNum;
    public String eccNo;
    public String orderId;
    public String wlStatus;
    public String zstatus;
    public String status;
    public String countdownTime;
    public List<OrderProPic> orderProPicDtos;
    public List<OrderProPic> detailList;
    /**
     * Starts false on each new instance; it is a plain mutable flag, and nothing in this class
     * resets it.
     */
    public boolean select = false;

    /**
     * Shared element type for both orderProPicDtos and detailList, each entry pairing a picture
     * string with an id.
     */
    public static class OrderProPic {
        /**
         * picture :
         * id : 16
         */

        public String picture;
        public String id;
    }
}
