/*
 * Response listing customer records, each a Serializable bean of string fields for ids, contact
 * details, codes, operation type and audit status. Both the outer entity and each record are
 * Serializable, so the whole response can be serialized along with its list.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class DeviceAlreadyPutInCustomerEntity extends BaseEntity implements Serializable{
    public List<DeviceAlreadyPutInCustomer> data ;

    public static class DeviceAlreadyPutInCustomer implements Serializable {
        public String id;
        public String createTime;
        public String customerId;
        public String customerName;
        public String linkMan;
        public String mobile;
        public String address;
        public String smallCode;
        public String smallName;
        public String smallPhone;
        public String operationType;
        public String auditStatus;
    }
}
