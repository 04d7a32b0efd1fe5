/*
 * Maps a customer application query into CustomerQueryInfo rows. applyType and status are numeric
 * codes carried as strings, so compare them as text, for example "2" rather than 2.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class CustomerQueryEntity extends BaseEntity {

    public List<CustomerQueryInfo> data;

    public class CustomerQueryInfo {

        public String streetCk;
        public String partner;
        public String street;
        public String telnumbermb;
        public String appDate;
        public String applyType;    // 1新客户，2异区,3私库
        public String busort1;
        public String status;   // 1审核中,2审核通过,3审核驳回
        public String id;
        public String storeName;

    }
}
