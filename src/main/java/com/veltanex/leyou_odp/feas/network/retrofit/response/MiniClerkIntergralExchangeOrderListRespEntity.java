/*
 * Holds a list of points-exchange orders whose DataBean repeats the detail response's fields.
 * cancelTime and createTime are longs, but deliverTime and completeTime are strings here.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class MiniClerkIntergralExchangeOrderListRespEntity extends BaseEntity {

    public List<DataBean> data;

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
         * A String here but a long in the detail bean, so an unset value is null rather than 0.
         */
        public String completeTime;
        public String num;
    }
}
