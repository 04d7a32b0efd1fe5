/*
 * Models a stock-return list reply: data is a list of return orders whose customer, order code,
 * status, pay status and type fields are all text, each passable as a Serializable object.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class StockBackListRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String createTime;
        public String linkMan;
        public String backOrderCode;
        public String customerAddress;
        public String customerId;
        public String customerName;
        public String customerPhone;
        public String backOrderStatus;
        public String orderCode;
        public String payStatus;
        public String backOrderType;
    }
}
