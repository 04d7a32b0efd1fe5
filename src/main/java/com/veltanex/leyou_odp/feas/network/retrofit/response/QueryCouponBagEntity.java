/*
 * Models a coupon-bag query reply: data is a list of coupons with ids, validity dates, status, and
 * threshold and discount amounts as text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class QueryCouponBagEntity extends BaseEntity {


    /**
     * data : [{"customerId":"8888","id":"8a80de5e76fa870101783b0b0f6c0044","number":"5662650011838646","productGroupCode":"gfds","expirationDate":"2021-01-19","effectiveDate":"2021-01-18","status":"0","couponType":"ZRBQ","thresholdValue":"100.00","discountValue":"15.00","couponSourceType":"ZRB"}]
     * state : true
     */

    public List<QueryCouponBag> data;

    /**
     * couponName is absent from the sample and stays null when the reply omits it.
     */
    public static class QueryCouponBag {

        public String customerId;
        public String id;
        public String number;
        public String productGroupCode;
        public String couponName;
        public String expirationDate;
        public String effectiveDate;
        public String status;
        public String couponType;
        /**
         * Decimal text, e.g. threshold "100.00" and discount "15.00" in the sample. Parse these
         * before comparing, because as strings "9.00" sorts after "15.00".
         */
        public String thresholdValue;
        public String discountValue;
        public String couponSourceType;

        public boolean isShowList = false; //list是否展开
    }
}
