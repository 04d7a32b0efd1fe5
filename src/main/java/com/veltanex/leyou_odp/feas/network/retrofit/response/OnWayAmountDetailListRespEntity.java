/*
 * Holds a list of in-transit payment records. Each record keeps its order references, an amount,
 * status and type codes, and a user name, all as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class OnWayAmountDetailListRespEntity extends BaseEntity{

    public List<DataBean> data;

    public static class DataBean {

        public String orderCode;
        public String customerId;
        public String bizOrderNo;
        public String yunstOrderNo;
        public String amount;
        public String orderStatus;
        public String orderType;
        public String createTime;
        public String userName;
    }
}
