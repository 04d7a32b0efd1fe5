/*
 * Holds one customer's delivery details for settlement, namely id, name, phone, region, address
 * and contact, all strings in a single serializable nested bean.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class NewDsdOrderSettleDeliveryInfoRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String  customerId;
        public String  customerName;
        public String  customerPhone;
        public String  customerRegion;
        public String  customerAddress;
        public String  customerContact;
    }
}
