/*
 * Reply whose data is a list of stores, each with its address, distance, mobile, partner and store
 * name, all as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class ChenLieCustomerRespEntity extends BaseEntity{

    public List<DataBean> data;

    public static class DataBean {

        public String address;
        public String distance;
        public String mobile;
        public String partner;
        public String storeName;
    }
}
