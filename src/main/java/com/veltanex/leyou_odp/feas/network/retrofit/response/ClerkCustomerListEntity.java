/*
 * Serializable reply whose list entries each carry a customer id, name, link man, mobile and
 * address as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * description:店员-客户列表<br>
 */
public class ClerkCustomerListEntity extends BaseEntity implements Serializable {

    /**
     * Stays null when the data key is absent, because no default list is assigned.
     */
    public List<ClerkCustomer> data;

    public static class ClerkCustomer implements Serializable {

        public String customerId;

        public String customerName;

        public String linkMan;

        public String mobile;

        public String address;
    }
}
