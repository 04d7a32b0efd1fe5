/*
 * Response listing companies plus a web URL. ListBean is nested directly in the entity and carries
 * company fields and a local isChosen flag.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FaDaDaCompanyInfoRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public List<ListBean> list;
        public String webUrl;
    }

    public static class ListBean implements Serializable{

        public String companyName;
        public String adminAccount;
        public String creditNo;
        public String mobile;
        public String verifiedStatus;
        public String customerId;
        /**
         * Initialized to false for each entry unless the response sets it.
         */
        public boolean isChosen = false;
    }
}
