/*
 * Holds one points-exchange order with its goods, receiver, shop contact and status fields.
 * cancelTime, createTime and completeTime are longs that read 0 when unset, while deliverTime is a
 * string.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class MiniClerkIntergralExchangeOrderDetailRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {

        public String id;
        public String odpCustomerId;
        public String odpCustomerName;
        public String exchangeGoodsId;
        public String exchangeGoodsName;
        public String exchangeGoodsNum;
        public String receiverAddress;
        public String receiverProvince;
        public String receiverPerson;
        public String receiverPhone;
        public String smallCode;
        public String smallName;
        public String smallPhone;
        public String orderStatus;
        public String image;
        public String description;
        public long cancelTime;
        public long createTime;
        public String deliverTime;
        /**
         * A long here but a String in the list response's bean, so values cannot be copied between
         * the two beans without conversion.
         */
        public long completeTime;
        public String num;

    }
}
